// Stand-in for Minecraft's client (intermediary name): ticks, key presses, the current screen and its draw calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_239 field_1765;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final List<class_304> keys = new ArrayList<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        if (screen != null) {
            screen.field_22789 = 854;
            screen.field_22790 = 480;
            screen.field_22793 = field_1772;
        }
        field_1755 = screen;
    }

    /** One game tick, ending with the END_CLIENT_TICK listeners. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoke(this);
    }

    /** Delivers one press of the key with this code to the registered keys. */
    public void pressKey(int keyCode) {
        for (class_304 key : keys) {
            if (key.keyCode == keyCode) key.presses++;
        }
    }

    /** Renders the current screen; returns its draw calls, one a line. */
    public List<String> render() {
        class_332 context = new class_332();
        field_1755.method_25394(context, 0, 0, 0);
        return context.lines;
    }
}
