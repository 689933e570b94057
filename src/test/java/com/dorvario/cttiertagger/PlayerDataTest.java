/*
 * Checks the values PlayerData derives from a tier map: the best tier and its mode, the points
 * total, the rank name and colour, and the static tier colour. Every case is built through
 * withTiers, whose insertion-ordered map fixes which modeN name each tier gets.
 */
package com.dorvario.cttiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PlayerDataTest {
    /** One mode per tier, named mode0, mode1, ... in the given order. */
    private static PlayerData withTiers(String... tiers) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < tiers.length; i++) map.put("mode" + i, tiers[i]);
        return new PlayerData("Steve", "EU", map);
    }

    @Test
    void bestTierAndItsModeSkipNullsAndRankUnknownTiersLast() {
        // The null in mode0 is skipped and XX9 is unknown. HT2 beats LT3, so the result is HT2
        // from mode2.
        PlayerData data = withTiers(null, "LT3", "HT2", "XX9");
        assertEquals("HT2", data.getHighestTier());
        assertEquals("mode2", data.getHighestTierMode());
        // LT1 beats HT2, so a lower tier number wins even against the HT prefix.
        assertEquals("LT1", withTiers("HT2", "LT1").getHighestTier());
        assertEquals("mode0", withTiers("HT1", "LT1").getHighestTierMode());

        PlayerData unknownOnly = withTiers(null, "XX9");
        // When no known tier exists, the unknown tier is still returned, along with its mode.
        assertEquals("XX9", unknownOnly.getHighestTier());
        assertEquals("mode1", unknownOnly.getHighestTierMode());

        // An all-null map and an empty map both give null.
        assertNull(withTiers(null, null).getHighestTier());
        assertNull(withTiers().getHighestTier());
        assertNull(withTiers().getHighestTierMode());
    }

    @Test
    void pointsSumKnownTiersOnly() {
        // HT1 and LT3 make 66 points, and neither the null nor XX9 adds anything.
        assertEquals(66, withTiers("HT1", "LT3", null, "XX9").calculatePoints());
        assertEquals(75, withTiers("LT1", "HT2").calculatePoints());
        assertEquals(0, withTiers().calculatePoints());
    }

    @Test
    void rankThresholdsAreInclusiveWithTheirColours() {
        // Netherite and Diamond sets differ only in the last tiers, HT3 against LT3 plus LT4, so
        // they sit just either side of the Netherite threshold.
        assertEquals("Netherite", withTiers("HT1", "HT1", "HT1", "HT1", "HT1", "HT1", "HT2", "HT3").getRankName());
        assertEquals("Diamond", withTiers("HT1", "HT1", "HT1", "HT1", "HT1", "HT1", "HT2", "LT3", "LT4").getRankName());
        assertEquals("Diamond", withTiers("HT1", "HT1", "HT1", "HT1", "HT3").getRankName());
        assertEquals("Gold", withTiers("HT1", "HT2", "HT3").getRankName());
        assertEquals("Iron", withTiers("HT2", "LT2").getRankName());
        // Four tiers give Copper while a single HT3 gives Emerald, so Emerald sits below Copper in
        // this ladder.
        assertEquals("Copper", withTiers("HT2", "HT3", "LT3", "LT4").getRankName());
        assertEquals("Copper", withTiers("LT2").getRankName());
        assertEquals("Emerald", withTiers("HT3").getRankName());
        assertEquals("Coal", withTiers("HT4", "LT4", "HT5").getRankName());

        // The colour follows the rank: Netherite 0x4C4A4F, Iron at 66 points 0xD8D8D8, and Coal
        // with no tiers 0x3B3B3B.
        assertEquals(0x4C4A4F, withTiers("HT1", "HT1", "HT1", "HT1", "HT1", "HT1", "HT2", "HT3").getRankColor());
        assertEquals(0xD8D8D8, withTiers("HT1", "LT3").getRankColor());
        assertEquals(0x3B3B3B, withTiers().getRankColor());
    }

    @Test
    void tierColoursGreyForNullAndWhiteForUnknown() {
        assertEquals(0xFFAA00, PlayerData.getTierColor("HT1"));
        assertEquals(0x5555FF, PlayerData.getTierColor("LT4"));
        assertEquals(0xFFFF55, PlayerData.getTierColor("LT1"));
        // null gives grey and an unrecognised tier gives white.
        assertEquals(0xAAAAAA, PlayerData.getTierColor(null));
        assertEquals(0xFFFFFF, PlayerData.getTierColor("XX9"));
    }
}
