// Stand-in for Minecraft's text renderer (intermediary name): 6 px a character.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) {
        return 6 * text.length();
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.plain());
    }
}
