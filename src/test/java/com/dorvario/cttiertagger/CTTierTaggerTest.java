package com.dorvario.cttiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.standin.StandInLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import rankingapi.StandInRankingApi;

/** The mod as the stand-in loader starts it, with the mixin applied and the cache loaded from the stand-in API. */
class CTTierTaggerTest {
    private static final class_310 client = class_310.method_1551();
    private static HttpServer api;

    @BeforeAll
    static void startMod() throws Exception {
        api = StandInRankingApi.start(0, Path.of("stubs/players.json"));
        // The property is set before the entrypoints run, so the mod's first fetch goes to this
        // server's port. Port 0 above lets the OS pick a free port.
        System.setProperty("ct-tiertagger.apiUrl", "http://127.0.0.1:" + api.getAddress().getPort() + "/api/players");
        StandInLoader.runEntrypoints(CTTierTaggerTest.class.getClassLoader());
        // Polls up to 100 times at 50 ms, about five seconds, until KiwiFox is cached. It stops
        // early once KiwiFox appears and carries on either way.
        for (int i = 0; i < 100 && PlayerDataCache.getInstance().getPlayer("KiwiFox") == null; i++) Thread.sleep(50);
    }

    @AfterAll
    static void stopApi() {
        api.stop(0);
    }

    @AfterEach
    void closeScreen() {
        client.method_1507(null);
    }

    private static class_1657 player(String name) {
        return new class_1657(new GameProfile(UUID.randomUUID(), name));
    }

    private static class_437 pressProfileKey(class_239 crosshair) {
        client.field_1765 = crosshair;
        // The key is registered with code 84, as asserted below. The press only raises the key's
        // count, and the mod uses it up when tick runs the end-tick listeners.
        client.pressKey(84);
        client.tick();
        // Holds the screen open after the tick, or null if none was opened.
        return client.field_1755;
    }

    private static List<String> render(String name) {
        // Opens the screen directly with the cached data instead of going through the key.
        client.method_1507(new ProfileScreen(PlayerDataCache.getInstance().getPlayer(name), player(name)));
        return client.render();
    }

    private static void assertDrawn(List<String> lines, String... endings) {
        for (String ending : endings) {
            // Draw lines end with the colour and text, as in "#FFFFFFFF {bold}Steve", so matching
            // on endings skips the coordinates in front.
            assertTrue(lines.stream().anyMatch(line -> line.endsWith(ending)), ending + " in " + lines);
        }
    }

    @Test
    void nametagGainsStarAndBestTierUnlessUnknownTierlessOrInChat() {
        // Ranked players get a gold star and their best tier in that tier's colour. Nobody is not
        // in the API data and KiwiFox has no tiers, so both names stay plain.
        assertEquals("{gold}⭐ {red}[HT1] Steve", player("Steve").method_5476().toString());
        assertEquals("{gold}⭐ {green}[LT4] alex", player("alex").method_5476().toString());
        assertEquals("Nobody", player("Nobody").method_5476().toString());
        assertEquals("KiwiFox", player("KiwiFox").method_5476().toString());

        // With the chat screen open, even a ranked player's name is left plain.
        client.method_1507(new class_408());
        assertEquals("Steve", player("Steve").method_5476().toString());
    }

    @Test
    void profileKeyOpensTheScreenOnlyForAKnownPlayerAimedAtWithNoScreenOpen() {
        class_304 key = client.keys.stream()
                .filter(k -> k.translationKey.equals("key.ct-tiertagger.open_profile")).findFirst().orElseThrow();
        assertEquals(84, key.keyCode);

        // No hit, a hit on a non-player entity and a hit on an unknown player each leave no screen
        // open.
        assertNull(pressProfileKey(null));
        assertNull(pressProfileKey(new class_3966(new class_1297())));
        assertNull(pressProfileKey(new class_3966(player("Nobody"))));
        class_408 chat = new class_408();
        client.method_1507(chat);
        // A screen that is already open, here chat, is not replaced.
        assertSame(chat, pressProfileKey(new class_3966(player("Steve"))));

        client.method_1507(null);
        class_437 screen = pressProfileKey(new class_3966(player("Steve")));
        assertInstanceOf(ProfileScreen.class, screen);
        assertEquals("CT TierTagger — Steve", screen.title.toString());
        assertFalse(screen.method_25421());
    }

    @Test
    void profileScreenDrawsNameRankRegionEarnedTiersAndHint() {
        List<String> steve = render("Steve");
        // Steve has HT1 and LT3, which make 66 points (see PlayerDataTest) and so Iron. Each tier
        // value is its own draw call after its mode label.
        assertDrawn(steve, "#FFFFFFFF {bold}Steve", "#FFD8D8D8 Iron  •  66 pts", "Region: Europe (EU)",
                "#FFFFFFFF sword: ", "#FFFFAA00 HT1", "#FFFFFFFF axe: ", "#FFFFAAFF LT3", "#FF777777 ESC to close");
        // Steve's mace mode is present with a null tier, and it is not drawn.
        assertFalse(steve.stream().anyMatch(line -> line.contains("mace")));
        assertFalse(steve.stream().anyMatch(line -> line.contains("No tiers yet")));

        // Having no tiers means 0 points, which gives the Coal rank colour 0x3B3B3B and the
        // empty-tiers message.
        assertDrawn(render("KiwiFox"), "#FF3B3B3B Coal  •  0 pts", "Region: Asia (AS)", "No tiers yet", "ESC to close");
    }
}
