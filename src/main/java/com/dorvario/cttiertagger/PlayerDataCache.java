/*
 * Keeps every player's tier data in memory, keyed by lowercased name, and refreshes it from a JSON
 * endpoint every five minutes on one daemon thread. Each fetch builds a complete new map and swaps
 * it in with a single volatile write. Readers on the client thread therefore see either the whole
 * old map or the whole new one. A failed or non-200 fetch leaves the previous map in place.
 */
package com.dorvario.cttiertagger;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PlayerDataCache {
    private static final String API_URL = "https://ranking-api.example/api/players";
    private static final PlayerDataCache INSTANCE = new PlayerDataCache();
    private static final Gson GSON = new Gson();

    /**
     * Volatile so that the reference swap made on the refresh thread becomes visible to
     * client-thread readers.
     */
    private volatile Map<String, PlayerData> cache = new ConcurrentHashMap<>();
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "CTTierTagger-Refresh");
                // A daemon thread does not keep the JVM alive at shutdown.
                t.setDaemon(true);
                return t;
            });

    private PlayerDataCache() {}

    public static PlayerDataCache getInstance() { return INSTANCE; }

    public void startRefreshTask() {
        // The first fetch starts immediately. Each call to this method adds another repeating task
        // on the same single thread.
        scheduler.scheduleAtFixedRate(this::fetchData, 0, 5, TimeUnit.MINUTES);
    }

    private void fetchData() {
        HttpURLConnection conn = null;
        try {
            CTTierTagger.LOGGER.info("[CTTierTagger] Fetching tier data...");
            // The endpoint can be replaced through the ct-tiertagger.apiUrl system property.
            conn = (HttpURLConnection) new URL(System.getProperty("ct-tiertagger.apiUrl", API_URL)).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("User-Agent", "CTTierTagger/1.0");

            // Any non-200 response is skipped without logging, and the old map is kept.
            if (conn.getResponseCode() == 200) {
                // Expects a top-level array of objects with name, region and tiers. A missing
                // field or wrong shape throws, which drops the whole batch in the catch below.
                JsonArray array = GSON.fromJson(new InputStreamReader(conn.getInputStream()), JsonArray.class);
                Map<String, PlayerData> fresh = new ConcurrentHashMap<>();
                for (JsonElement el : array) {
                    JsonObject obj = el.getAsJsonObject();
                    String name = obj.get("name").getAsString();
                    String region = obj.get("region").getAsString();
                    Map<String, String> tiers = new HashMap<>();
                    for (var entry : obj.getAsJsonObject("tiers").entrySet()) {
                        // JSON null tiers are kept as null values, which PlayerData skips when
                        // ranking and scoring.
                        tiers.put(entry.getKey(),
                                entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
                    }
                    // The lowercased key makes lookups case-insensitive. When two entries share a
                    // name, the later one overwrites the earlier.
                    fresh.put(name.toLowerCase(), new PlayerData(name, region, tiers));
                }
                cache = fresh;
                CTTierTagger.LOGGER.info("[CTTierTagger] Loaded {} players.", cache.size());
            }
        } catch (Exception e) {
            // Catching here matters: a scheduled fixed-rate task that throws is not run again, so
            // an uncaught error would end all future refreshes.
            CTTierTagger.LOGGER.error("[CTTierTagger] Fetch failed: {}", e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public PlayerData getPlayer(String name) {
        // A null name throws here, so callers check for null before calling.
        return cache.get(name.toLowerCase());
    }
}
