/*
 * Starts the game on the desktop LWJGL3 backend, in a window titled "Quest" of the configured
 * screen size, passing a DesktopActivity to the Quest singleton.
 */
package com.zennofen.quest;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;

/**
 * Desktop start: the game in an 800x480 window, with the activity stand-in.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Quest");
        // The window matches BaseScreen's virtual size, so one window pixel is one stage unit.
        config.setWindowedMode(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT);
        new Lwjgl3Application(Quest.getInstance(new DesktopActivity()), config);
    }
}
