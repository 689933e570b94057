// Stand-in for Minecraft's text style (intermediary name): only boldness.
package net.minecraft;

public class class_2583 {
    public static final class_2583 EMPTY = new class_2583(false);
    public final boolean bold;

    private class_2583(boolean bold) {
        this.bold = bold;
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(Boolean.TRUE.equals(bold));
    }
}
