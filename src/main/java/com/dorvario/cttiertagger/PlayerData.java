/*
 * Holds one player's name, region and gamemode-to-tier map, and derives a ranking from the tiers.
 * Tiers are compared by weight, where lower is better: HT1 is 0 through LT5 at 9, and any other
 * string is 99. Fixed points per tier are summed, and the total picks the rank name, which in turn
 * picks the rank colour.
 */
package com.dorvario.cttiertagger;

import java.util.Map;

public class PlayerData {
    public final String name;
    public final String region;
    public final Map<String, String> tiers;

    public PlayerData(String name, String region, Map<String, String> tiers) {
        this.name = name;
        this.region = region;
        this.tiers = tiers;
    }

    /**
     * An unknown tier string gets 99, so it loses to any known tier but still beats the starting
     * Integer.MAX_VALUE. If it is the only non-null value, it is returned.
     */
    private static int tierWeight(String tier) {
        return switch (tier) {
            case "HT1" -> 0;
            case "LT1" -> 1;
            case "HT2" -> 2;
            case "LT2" -> 3;
            case "HT3" -> 4;
            case "LT3" -> 5;
            case "HT4" -> 6;
            case "LT4" -> 7;
            case "HT5" -> 8;
            case "LT5" -> 9;
            default -> 99;
        };
    }

    /**
     * Returns the value with the smallest weight. On a tie the first entry seen wins, so the
     * result depends on the map's iteration order. The result is null when the map is empty or
     * every value is null. Example: {sword: LT3, mace: HT2} has weights 5 and 2, giving "HT2".
     */
    public String getHighestTier() {
        String best = null;
        int bestW = Integer.MAX_VALUE;
        for (var e : tiers.entrySet()) {
            if (e.getValue() == null) continue;
            int w = tierWeight(e.getValue());
            if (w < bestW) { bestW = w; best = e.getValue(); }
        }
        return best;
    }

    /**
     * Same scan as getHighestTier, but returns the gamemode key of the best tier instead of the
     * tier itself.
     */
    public String getHighestTierMode() {
        String bestMode = null;
        int bestW = Integer.MAX_VALUE;
        for (var e : tiers.entrySet()) {
            if (e.getValue() == null) continue;
            int w = tierWeight(e.getValue());
            if (w < bestW) {
                bestW = w;
                bestMode = e.getKey();
            }
        }
        return bestMode;
    }

    /**
     * Null and unknown tiers add nothing. Example: HT2 + LT3 + LT5 = 30 + 6 + 1 = 37.
     */
    public int calculatePoints() {
        return tiers.values().stream()
                .filter(v -> v != null)
                .mapToInt(v -> switch (v) {
                    case "HT1" -> 60;
                    case "LT1" -> 45;
                    case "HT2" -> 30;
                    case "LT2" -> 20;
                    case "HT3" -> 10;
                    case "LT3" -> 6;
                    case "HT4" -> 4;
                    case "LT4" -> 3;
                    case "HT5" -> 2;
                    case "LT5" -> 1;
                    default -> 0;
                }).sum();
    }

    /**
     * Thresholds are tested from the highest down, so the first one met wins. Example: 37 points
     * gives Copper and 9 gives Coal.
     */
    public String getRankName() {
        int pts = calculatePoints();
        if (pts >= 400) return "Netherite";
        if (pts >= 250) return "Diamond";
        if (pts >= 100) return "Gold";
        if (pts >= 50)  return "Iron";
        if (pts >= 20)  return "Copper";
        if (pts >= 10)  return "Emerald";
        return "Coal";
    }

    /**
     * The colour is keyed on the strings from getRankName, so renaming a rank there sends it to
     * the default colour here.
     */
    public int getRankColor() {
        return switch (getRankName()) {
            case "Netherite" -> 0x4C4A4F;
            case "Diamond"   -> 0x4AEDD9;
            case "Gold"      -> 0xFFD700;
            case "Iron"      -> 0xD8D8D8;
            case "Copper"    -> 0xC06C42;
            case "Emerald"   -> 0x17DD62;
            default          -> 0x3B3B3B;
        };
    }

    /**
     * Null gets the same grey as LT5, and unknown strings get white.
     */
    public static int getTierColor(String tier) {
        if (tier == null) return 0xAAAAAA;
        return switch (tier) {
            case "HT1" -> 0xFFAA00;
            case "LT1" -> 0xFFFF55;
            case "HT2" -> 0xFF5555;
            case "LT2" -> 0xFFAAAA;
            case "HT3" -> 0xFF55FF;
            case "LT3" -> 0xFFAAFF;
            case "HT4" -> 0x55FFFF;
            case "LT4" -> 0x5555FF;
            case "HT5" -> 0x55FF55;
            case "LT5" -> 0xAAAAAA;
            default    -> 0xFFFFFF;
        };
    }
}
