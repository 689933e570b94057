// Stand-in for Fabric Loader: reads fabric.mod.json, starts the real Mixin with StandInMixinService, loads the
// game's and the mod's classes through Mixin's transformer, calls the client entrypoints and runs the stand-in game.
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class StandInLoader {
    private StandInLoader() {}

    public static void main(String[] playerNames) throws Exception {
        ClassLoader loader = boot();
        Thread.currentThread().setContextClassLoader(loader);
        runEntrypoints(loader);
        loader.loadClass("net.minecraft.StandInSession").getMethod("main", String[].class)
                .invoke(null, (Object) playerNames);
    }

    /** Starts Mixin with the mod's configs and returns the class loader that applies them. */
    public static ClassLoader boot() throws Exception {
        MixinBootstrap.init();
        // Only string entries are read here. Fabric Loader also accepts object entries with a
        // config and an environment, which getAsString would reject.
        for (JsonElement config : modJson().getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.gameLoader = new GameClassLoader(StandInLoader.class.getClassLoader(), service.createTransformer());
        return service.gameLoader;
    }

    /** Creates each client entrypoint that fabric.mod.json names and calls onInitializeClient on it. */
    public static void runEntrypoints(ClassLoader loader) throws Exception {
        // Each entry must be a class name with a public no-argument constructor. Fabric Loader
        // also accepts objects with an adapter and a value, and Class::member references.
        for (JsonElement name : modJson().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            Object entrypoint = loader.loadClass(name.getAsString()).getConstructor().newInstance();
            entrypoint.getClass().getMethod("onInitializeClient").invoke(entrypoint);
        }
    }

    private static JsonObject modJson() throws IOException {
        try (InputStream in = StandInLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Child-first: defines the game's and the mod's classes itself, from their bytes passed through Mixin. */
    static final class GameClassLoader extends ClassLoader {
        private static final String[] PARENT_PACKAGES = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
                "org.objectweb.asm.", "com.google.", "org.slf4j.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
                StandInLoader.class.getPackageName() + "."};
        private final IMixinTransformer transformer;

        GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
            super(parent);
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (String prefix : PARENT_PACKAGES) {
                if (name.startsWith(prefix)) return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = StandInMixinService.classBytes(name);
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(loaded);
                return loaded;
            }
        }
    }
}
