// Stand-in for Minecraft's screen (intermediary name).
package net.minecraft;

public class class_437 {
    public final class_2561 title;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public boolean method_25421() {
        return true;
    }

    /**
     * Draws nothing, unlike Minecraft's screen, which draws its widgets.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
