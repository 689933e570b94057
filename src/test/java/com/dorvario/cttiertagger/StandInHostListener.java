package com.dorvario.cttiertagger;

import net.fabricmc.loader.standin.StandInLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Starts Mixin through the stand-in loader before the tests are found, so the test classes and the
 * mod's classes they use are loaded with the mixin applied.
 */
public class StandInHostListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Thread.currentThread().setContextClassLoader(StandInLoader.boot());
        } catch (Exception e) {
            throw new IllegalStateException("Stand-in loader failed to start", e);
        }
    }
}
