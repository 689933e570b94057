/*
 * Takes the shared cache through failed fetches, then a good one, then failed fetches again, each
 * time pointing it at a URL through the system property. The order matters because the cache is
 * process-wide. The first test needs it still empty, and the last needs the players that the
 * second test loaded.
 */
package com.dorvario.cttiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import rankingapi.StandInRankingApi;

/** Runs first of all test classes, as the cache is process-wide and starts empty. */
@Order(1)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayerDataCacheTest {
    private static HttpServer api;
    private static String apiBase;
    private static String closedAddress;
    private final PlayerDataCache cache = PlayerDataCache.getInstance();

    @BeforeAll
    static void startApi() throws IOException {
        api = StandInRankingApi.start(0, Path.of("stubs/players.json"));
        apiBase = "http://127.0.0.1:" + api.getAddress().getPort();
        // Binding port 0 and then closing the socket gives a loopback port with no listener, so a
        // fetch there has its connection refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedAddress = "http://127.0.0.1:" + socket.getLocalPort() + "/api/players";
        }
    }

    @AfterAll
    static void stopApi() {
        api.stop(0);
    }

    /** Schedules a fetch from this address and gives it a second to land. */
    private void fetchFrom(String url) throws InterruptedException {
        System.setProperty("ct-tiertagger.apiUrl", url);
        cache.startRefreshTask();
        Thread.sleep(1000);
    }

    @Test
    @Order(1)
    void failedFetchesBeforeAGoodOneFindNothing() throws InterruptedException {
        // Covers two kinds of failure: a wrong path on the running server, then an address where
        // nothing listens.
        fetchFrom(apiBase + "/api/unknown");
        fetchFrom(closedAddress);
        assertNull(cache.getPlayer("Steve"));
    }

    @Test
    @Order(2)
    void loadsPlayersWithRegionAndTiersLookedUpIgnoringCase() throws InterruptedException {
        fetchFrom(apiBase + "/api/players");
        // Looking up "sTEVE" finds Steve, so lookup ignores case while the stored name keeps its
        // original case.
        PlayerData steve = cache.getPlayer("sTEVE");
        assertEquals("Steve", steve.name);
        assertEquals("EU", steve.region);
        assertEquals("HT1", steve.tiers.get("sword"));
        // mace stays in the map as a key with a null value instead of being dropped.
        assertTrue(steve.tiers.containsKey("mace"));
        assertNull(steve.tiers.get("mace"));
        assertEquals("NA", cache.getPlayer("Alex").region);
    }

    @Test
    @Order(3)
    void failedFetchAfterAGoodOneKeepsThePlayers() throws InterruptedException {
        fetchFrom(apiBase + "/api/unknown");
        fetchFrom(closedAddress);
        // Steve is still found after both failures, so a failed fetch keeps the players already
        // loaded.
        assertEquals("EU", cache.getPlayer("steve").region);
    }
}
