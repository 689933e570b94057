// Stand-in for Minecraft's draw context (intermediary name): writes each draw call as one line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> lines = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        lines.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        lines.add(String.format("border %d,%d %dx%d #%08X", x, y, width, height, color));
    }

    /**
     * The renderer is ignored and centerX is recorded as given. Minecraft draws the text starting
     * from centerX minus half its width.
     */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        lines.add(String.format("text centred %d,%d #%08X %s", centerX, y, color, text));
    }

    public void method_51427(class_1799 stack, int x, int y) {
        lines.add(String.format("item %d,%d %s", x, y, stack));
    }
}
