// Stand-in for Fabric API's key binding helper: adds the key to the stand-in client's keys.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 key) {
        class_310.method_1551().keys.add(key);
        return key;
    }
}
