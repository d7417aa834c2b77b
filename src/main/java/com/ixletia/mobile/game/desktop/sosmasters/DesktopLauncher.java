/*
 * Starts the game on the desktop. createGame builds the desktop Injection, initializes its
 * preferences before the game is made, and sizes the game to 480 by 800. createConfiguration gives
 * a window of the same size, and main passes both to an LWJGL3 application.
 */
package com.ixletia.mobile.game.desktop.sosmasters;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ixletia.mobile.core.Injection;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.lib.gaming.DesktopPreferences;

/**
 * Desktop start: does for the desktop what SosMastersActivity.onCreate does for Android.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        new Lwjgl3Application(createGame(), createConfiguration());
    }

    public static SOSMasters createGame() {
        Injection injection = Injection.buildForDesktop();
        ((DesktopPreferences) injection.getPreferences()).initialize();
        SOSMasters game = new SOSMasters(injection);
        // These dimensions match the window size set in createConfiguration, and the two pairs of
        // numbers are kept equal by hand.
        game.initialize(480, 800);
        return game;
    }

    public static Lwjgl3ApplicationConfiguration createConfiguration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("SOS Masters");
        config.setWindowedMode(480, 800);
        return config;
    }
}
