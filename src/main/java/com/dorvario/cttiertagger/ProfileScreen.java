/*
 * Draws a 340×240 panel centred on screen with the player's name, rank and points, region, and a
 * two-column grid of each non-null gamemode tier with an item icon. Every drawing call goes
 * through helpers that swallow throwables, and larger blocks are wrapped as well. A failing call
 * therefore drops only its own element while the rest of the frame still renders. All text depends
 * on getRenderer, which caches the first non-null class_327 found from three sources; if none is
 * found, text is skipped silently.
 */
package com.dorvario.cttiertagger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class ProfileScreen extends class_437 {
    /**
     * The panel size; every position below is derived from these two values and the screen size.
     */
    private static final int W = 340;
    private static final int H = 240;

    private final PlayerData data;
    private final class_1657 player;
    /**
     * Cached text renderer, resolved lazily.
     */
    private class_327 resolvedRenderer;

    public ProfileScreen(PlayerData data, class_1657 player) {
        super(class_2561.method_43470("CT TierTagger — " + data.name));
        this.data   = data;
        this.player = player;
    }

    @Override public boolean method_25421() { return false; }

    /** Force fully opaque ARGB for any color. */
    private static int opaque(int color) { return color | 0xFF000000; }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The background pass blurs/dims; wrap it so the rest of the panel
        // always draws even if that call fails.
        try {
            super.method_25420(ctx, mouseX, mouseY, delta);
        } catch (Throwable t) {
            // If the background pass fails, a translucent dark fill over the whole screen takes
            // its place.
            safeFill(ctx, 0, 0, field_22789, field_22790, 0x44000000);
        }

        // Example: a screen 854 wide gives cx = (854 − 340) / 2 = 257. A screen narrower than the
        // panel makes cx negative, and the panel spills past the edges.
        int cx = (field_22789 - W) / 2;
        int cy = (field_22790 - H) / 2;

        // ── Panel background ──
        safeFill(ctx, cx, cy, cx + W, cy + H, 0xAA0A0C10);
        // Border
        safeBorder(ctx, cx, cy, W, H, 0x55FFFFFF);

        // ── Player head ──
        int headSize = 48;
        // Centres the 48-pixel head: (340 − 48) / 2 = 146 pixels from the panel's left edge.
        int headX = cx + (W - headSize) / 2;
        int headY = cy + 12;
        try {
            drawHeadSafe(ctx, headX, headY, headSize);
        } catch (Throwable t) {
            log(t, "head");
            safeFill(ctx, headX, headY, headX + headSize, headY + headSize, 0xFF8B6914);
        }

        // Text lines start 6 pixels below the head, and each following line moves down by a fixed
        // step.
        int textY = headY + headSize + 6;
        drawCenteredSafe(ctx, class_2561.method_43470(data.name).method_27694((class_2583 style) -> style.method_10982(true)), cx + W / 2, textY, opaque(0xFFFFFF));
        textY += 12;
        drawCenteredSafe(ctx, class_2561.method_43470(data.getRankName() + "  •  " + data.calculatePoints() + " pts"),
                cx + W / 2, textY, opaque(data.getRankColor()));
        textY += 11;
        String regionFull;
        try {
            // Switching on a null region throws, and the catch turns it into the text "null"
            // through String.valueOf.
            regionFull = switch (data.region) {
                case "AS" -> "Asia (AS)";
                case "EU" -> "Europe (EU)";
                case "NA" -> "North America (NA)";
                default   -> data.region;
            };
        } catch (Throwable t) {
            regionFull = String.valueOf(data.region);
        }
        drawCenteredSafe(ctx, class_2561.method_43470("Region: " + regionFull), cx + W / 2, textY, opaque(0xAAAAAA));
        textY += 14;
        // Separator
        safeFill(ctx, cx + 15, textY, cx + W - 15, textY + 1, 0x33FFFFFF);
        textY += 12;

        // ── Tiers grid ──
        try {
            // Only entries with a non-null tier enter the grid, in the map's iteration order.
            List<Map.Entry<String, String>> earned = new ArrayList<>();
            if (data.tiers != null) {
                for (Map.Entry<String, String> entry : data.tiers.entrySet()) {
                    if (entry.getValue() != null) earned.add(entry);
                }
            }

            if (earned.isEmpty()) {
                drawCenteredSafe(ctx, class_2561.method_43470("No tiers yet"), cx + W / 2, textY + 4, opaque(0x7A8A9A));
            } else {
                for (int i = 0; i < earned.size(); i++) {
                    try {
                        var entry = earned.get(i);
                        // Even indices go in the left column and odd ones in the right, and each
                        // pair shares an 18-pixel row. Example: i = 3 is in the right column with
                        // a row offset of 18.
                        boolean isLeftColumn = (i % 2 == 0);
                        int startX = isLeftColumn ? cx + 20 : cx + (W / 2) + 15;
                        int rowOffset = (i / 2) * 18;
                        int itemRenderY = textY + rowOffset;

                        // The icon is drawn 4 pixels above the text row. A failed icon leaves the
                        // label and tier text of that row intact.
                        class_1799 iconStack = getGamemodeIcon(entry.getKey());
                        try {
                            if (!iconStack.method_7960()) {
                                ctx.method_51427(iconStack, startX, itemRenderY - 4);
                            }
                        } catch (Throwable ignored) { /* icon skip is non-fatal */ }

                        String tier = entry.getValue();
                        int tColor = opaque(PlayerData.getTierColor(tier));
                        String displayText = entry.getKey() + ": ";
                        // The label starts 22 pixels right of the icon's x, leaving room for the
                        // icon.
                        int leftEdge = startX + 22;

                        drawLeftViaCenter(ctx, class_2561.method_43470(displayText), leftEdge, itemRenderY, opaque(0xFFFFFF));
                        // The tier is placed right after the label by measuring the label's width.
                        // Without a renderer the width is 0, but then both draws are skipped
                        // anyway.
                        int labelWidth = getRenderer() != null
                                ? getRenderer().method_1727(displayText)
                                : 0;
                        drawLeftViaCenter(ctx, class_2561.method_43470(tier), leftEdge + labelWidth, itemRenderY, tColor);
                    } catch (Throwable rowErr) {
                        // A failure in one row is logged with its index, and the remaining rows
                        // still draw.
                        log(rowErr, "tier-row-" + i);
                    }
                }
            }
        } catch (Throwable t) {
            log(t, "tiers-block");
        }

        // ── Footer hint ──
        drawCenteredSafe(ctx, class_2561.method_43470("ESC to close"), cx + W / 2, cy + H - 12, opaque(0x777777));
    }

    // ── Renderer resolution (multi-strategy) ───────────────────────────────

    private class_327 getRenderer() {
        // The renderer is cached after the first success. A null result is not cached, so every
        // call retries all three sources until one succeeds.
        if (resolvedRenderer != null) return resolvedRenderer;
        // 1) The screen's own text renderer field
        try {
            var direct = this.field_22793;
            if (direct != null) { resolvedRenderer = direct; return resolvedRenderer; }
        } catch (Throwable ignored) {}
        // 2) The client's text renderer
        try {
            resolvedRenderer = class_310.method_1551().field_1772;
            if (resolvedRenderer != null) return resolvedRenderer;
        } catch (Throwable ignored) {}
        // 3) Fallback: scan declared fields for one that holds a TextRenderer
        try {
            // Scans only fields declared directly on class_437 and reads them from this instance,
            // making private ones accessible.
            for (Field f : class_437.class.getDeclaredFields()) {
                if (class_327.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    Object val = f.get(this);
                    if (val != null) {
                        resolvedRenderer = (class_327) val;
                        return resolvedRenderer;
                    }
                }
            }
        } catch (Throwable ignored) {}
        return null;
    }

    // ── Drawing helpers (never crash the render loop) ──────────────────────

    private void drawLeftViaCenter(class_332 ctx, class_2561 text, int leftX, int y, int color) {
        // Draws through the centred-text call by moving the centre right by half the text width,
        // so the text's left edge lands at leftX.
        var tr = getRenderer();
        if (tr == null) return;
        try {
            int w = tr.method_27525(text);
            ctx.method_27534(tr, text, leftX + w / 2, y, color);
        } catch (Throwable ignored) {}
    }

    private void drawCenteredSafe(class_332 ctx, class_2561 text, int centerX, int y, int color) {
        var tr = getRenderer();
        if (tr == null) return;
        try {
            ctx.method_27534(tr, text, centerX, y, color);
        } catch (Throwable ignored) {}
    }

    private void safeFill(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        try { ctx.method_25294(x1, y1, x2, y2, color); } catch (Throwable ignored) {}
    }

    private void safeBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        try { ctx.method_49601(x, y, w, h, color); } catch (Throwable ignored) {}
    }

    private void drawHeadSafe(class_332 ctx, int headX, int headY, int headSize) {
        // Draws a placeholder rather than a skin: a dark square with a border, a fill inset by 3
        // pixels, and an item icon centred on it.
        int centerX = headX + headSize / 2;
        int centerY = headY + headSize / 2;

        // Dark base square
        safeFill(ctx, headX, headY, headX + headSize, headY + headSize, opaque(0x1A2E33));
        // Outline border
        safeBorder(ctx, headX, headY, headSize, headSize, opaque(0x00E5FF));
        // Inner fill
        safeFill(ctx, headX + 3, headY + 3, headX + headSize - 3, headY + headSize - 3, opaque(0x0F1B1E));
        
        try {
            // Draw an item icon in the center
            var icon = new class_1799(class_1802.field_8367);
            // Calculate true centered coordinates of drawing a 16x16 item stack
            int iconX = centerX - 8;
            int iconY = centerY - 8;
            ctx.method_51427(icon, iconX, iconY);
        } catch (Throwable ignored) {}
    }

    /**
     * Logs with the named section, so a failure can be traced to the part of the frame that
     * dropped.
     */
    private void log(Throwable t, String where) {
        CTTierTagger.LOGGER.error("[CTTierTagger] render failed at: " + where, t);
    }

    private class_1799 getGamemodeIcon(String mode) {
        // Tests are substring matches in order, so earlier checks win. "crystalsmp" and "diasmp"
        // are caught before the generic "smp", and "nethpot" before the generic "pot". Example:
        // "nethpot" gets field_8436, not field_8574. Null and unmatched modes share the fallback
        // item.
        if (mode == null) return new class_1799(class_1802.field_8407);
        String lower = mode.toLowerCase();
        if (lower.contains("crystalsmp") || lower.contains("crystalpvp")) return new class_1799(class_1802.field_8301);
        if (lower.contains("sword"))  return new class_1799(class_1802.field_8802);
        if (lower.contains("axe"))    return new class_1799(class_1802.field_8556);
        if (lower.contains("mace"))   return new class_1799(class_1802.field_49814);
        if (lower.contains("cartpvp")) return new class_1799(class_1802.field_8045);
        if (lower.contains("diasmp"))  return new class_1799(class_1802.field_8477);
        if (lower.contains("smp"))     return new class_1799(class_1802.field_22020);
        if (lower.contains("uhc"))     return new class_1799(class_1802.field_8463);
        if (lower.contains("nethpot")) return new class_1799(class_1802.field_8436);
        if (lower.contains("diapot") || lower.contains("pot")) return new class_1799(class_1802.field_8574);
        if (lower.contains("fish"))    return new class_1799(class_1802.field_8378);
        if (lower.contains("archery")) return new class_1799(class_1802.field_8102);
        return new class_1799(class_1802.field_8407); // Fallback icon
    }
}
