// Stand-in for Minecraft's player entity (intermediary name): a profile and a plain display name.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1297 {
    private final GameProfile profile;

    public class_1657(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_2561 method_5476() {
        return class_2561.method_43470(profile.getName());
    }
}
