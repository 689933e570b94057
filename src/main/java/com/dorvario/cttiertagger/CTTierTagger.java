/*
 * Registers an open-profile key binding, starts the background tier refresh, and on each client
 * tick opens a ProfileScreen for the player under the crosshair when that key was pressed. The
 * binding is built at runtime. It searches class_304's public constructors for a four-argument
 * layout and builds whatever category object the last parameter needs. If nothing fits, it falls
 * back to a direct constructor that takes a String category. getCustomNametag and the tick handler
 * both read the shared PlayerDataCache singleton, so nametags and the screen show whatever the
 * last successful fetch loaded.
 */
package com.dorvario.cttiertagger;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_3966;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CTTierTagger implements ClientModInitializer {
    public static final String MOD_ID = "ct-tiertagger";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Assigned during onInitializeClient. It stays null if every registration path fails, and the
     * tick handler checks for that before polling it.
     */
    public static class_304 openProfileKey;

    /**
     * Cross-version: get player name from GameProfile
     */
    public static String getProfileName(GameProfile profile) {
        // Tries a name() accessor, then getName(), each through reflection so whichever exists at
        // runtime is used. The direct call runs only when both reflective attempts throw. A null
        // profile yields null, which callers treat as no tag.
        if (profile == null) return null;
        try {
            return (String) GameProfile.class.getMethod("name").invoke(profile);
        } catch (Exception e) {
            try {
                return (String) GameProfile.class.getMethod("getName").invoke(profile);
            } catch (Exception ex) {
                return profile.getName();
            }
        }
    }

    @Override
    public void onInitializeClient() {
        // Adapt to whichever KeyBinding constructor layout is present at runtime
        boolean registered = false;
        try {
            for (Constructor<?> c : class_304.class.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                // Accepts only a constructor whose first three parameters are String,
                // class_3675.class_307 and int. The type of the fourth parameter decides how the
                // category is built below.
                if (c.getParameterCount() == 4 && params[0] == String.class && params[1] == class_3675.class_307.class && params[2] == int.class) {
                    Class<?> categoryClass = params[3];
                    Object categoryObj = null;
                    // For a non-String category type, a static one-argument factory returning that
                    // type is tried first. The first one that succeeds wins, and a failing one is
                    // skipped by its own catch.
                    if (categoryClass != String.class) {
                        // Try a static factory on the category class
                        for (Method m : categoryClass.getDeclaredMethods()) {
                            if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == categoryClass && m.getParameterCount() == 1) {
                                try {
                                    m.setAccessible(true);
                                    if (m.getParameterTypes()[0] == String.class) {
                                        categoryObj = m.invoke(null, MOD_ID);
                                        break;
                                    } else {
                                        // likely Identifier param, try create identifier via reflection
                                        Object id;
                                        // Identifier.of is tried first, and the two-String
                                        // constructor is used only when of throws. If both fail,
                                        // the exception reaches the catch below and the next
                                        // factory is tried.
                                        try {
                                            id = Class.forName("net.minecraft.util.Identifier").getMethod("of", String.class, String.class).invoke(null, MOD_ID, "main");
                                        } catch (Exception e) {
                                            id = Class.forName("net.minecraft.util.Identifier").getConstructor(String.class, String.class).newInstance(MOD_ID, "main");
                                        }
                                        categoryObj = m.invoke(null, id);
                                        break;
                                    }
                                } catch (Exception ignored) {}
                            }
                        }
                        // Runs only when no factory produced a category. It tries each
                        // one-argument declared constructor in turn, with String or identifier
                        // arguments built the same way.
                        if (categoryObj == null) {
                            for (Constructor<?> cc : categoryClass.getDeclaredConstructors()) {
                                try {
                                    cc.setAccessible(true);
                                    if (cc.getParameterCount() == 1) {
                                        if (cc.getParameterTypes()[0] == String.class) {
                                            categoryObj = cc.newInstance(MOD_ID);
                                            break;
                                        } else {
                                            Object id;
                                            try {
                                                id = Class.forName("net.minecraft.util.Identifier").getMethod("of", String.class, String.class).invoke(null, MOD_ID, "main");
                                            } catch (Exception e) {
                                                id = Class.forName("net.minecraft.util.Identifier").getConstructor(String.class, String.class).newInstance(MOD_ID, "main");
                                            }
                                            categoryObj = cc.newInstance(id);
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {}
                            }
                        }
                    } else {
                        // When the fourth parameter is a plain String, a category key string is
                        // passed directly.
                        categoryObj = "category." + MOD_ID;
                    }
                    // If no category object could be built, this constructor is skipped and the
                    // outer loop moves on, so registered stays false.
                    if (categoryObj != null) {
                        c.setAccessible(true);
                        // Uses the same name, key type and key code as the static fallback; only
                        // the category argument differs.
                        openProfileKey = (class_304) c.newInstance("key." + MOD_ID + ".open_profile", class_3675.class_307.field_1668, 84, categoryObj);
                        KeyBindingHelper.registerKeyBinding(openProfileKey);
                        registered = true;
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            // Any throwable in the search is logged, and initialization continues to the fallback
            // instead of aborting.
            LOGGER.error("Keybinding layout adaptation failed, using static fallback execution", t);
        }

        // If this direct constructor also throws, the error is dropped, openProfileKey can remain
        // null, and the key simply never fires.
        if (!registered) {
            try {
                openProfileKey = new class_304("key." + MOD_ID + ".open_profile", class_3675.class_307.field_1668, 84, "category." + MOD_ID);
                KeyBindingHelper.registerKeyBinding(openProfileKey);
            } catch (Throwable ignored) {}
        }

        // Starts the refresh at once, so data can arrive before the first key press; until then
        // every lookup misses.
        PlayerDataCache.getInstance().startRefreshTask();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (openProfileKey == null) return;
            // Polled once per tick. A screen opens only when client.field_1755 is null, the
            // crosshair hit is a class_1657, and the cache holds that name. Players absent from
            // the data get no screen.
            if (openProfileKey.method_1436()) {
                class_239 crosshair = client.field_1765;
                if (crosshair instanceof class_3966 hit) {
                    class_1297 hitEntity = hit.method_17782();
                    if (hitEntity instanceof class_1657 target) {
                        if (client.field_1755 == null) {
                            String name = getProfileName(target.method_7334());
                            if (name != null) {
                                PlayerData pd = PlayerDataCache.getInstance().getPlayer(name);
                                if (pd != null) {
                                    client.method_1507(new ProfileScreen(pd, target));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Prepends a star and the bracketed highest tier to the vanilla name. A null player or
     * profile, an unreadable name, a cache miss or no non-null tier each return vanillaName
     * unchanged. Example: tiers {sword: LT2, axe: HT3} gives "⭐ [LT2] " plus the name, with the
     * tier coloured by the digit 2.
     */
    public static class_2561 getCustomNametag(class_1657 player, class_2561 vanillaName) {
        if (player == null || player.method_7334() == null) return vanillaName;
        String pName = getProfileName(player.method_7334());
        if (pName == null) return vanillaName;
        PlayerData pd = PlayerDataCache.getInstance().getPlayer(pName);
        if (pd == null) return vanillaName;
        
        String tier = pd.getHighestTier();
        if (tier == null) return vanillaName;
        class_124 tierFormat = getChatFormattingForTier(tier);
        
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("⭐ ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("[" + tier + "] ").method_27692(tierFormat))
                .method_10852(vanillaName);
    }

    /**
     * Picks the formatting from the first of the digits 1 to 5 found, checked in that order, so
     * HT2 and LT2 share a colour. A tier containing none of those digits gets the last formatting.
     */
    private static class_124 getChatFormattingForTier(String tier) {
        String t = tier.toUpperCase();
        if (t.contains("1")) return class_124.field_1061;
        if (t.contains("2")) return class_124.field_1065;
        if (t.contains("3")) return class_124.field_1054;
        if (t.contains("4")) return class_124.field_1060;
        if (t.contains("5")) return class_124.field_1075;
        return class_124.field_1080;
    }
}
