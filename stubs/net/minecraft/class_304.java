// Stand-in for Minecraft's key binding (intermediary name): counts the presses the client delivers.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    public final int keyCode;
    int presses;

    public class_304(String translationKey, class_3675.class_307 type, int keyCode, String category) {
        this.translationKey = translationKey;
        this.keyCode = keyCode;
    }

    /** True once for each press, which it uses up. */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
