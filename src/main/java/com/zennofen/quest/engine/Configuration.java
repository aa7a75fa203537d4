/*
 * Compile-time constants shared across the engine: asset paths for the UI atlas and skin, the
 * preferences store name, the starting mission, screen dimensions, an ad timing value, status
 * codes and inventory layout sizes.
 */
package com.zennofen.quest.engine;

public class Configuration {

    public static final boolean DEBUG = false;

    public static final String UI_ATLAS = "gfx/ui/ui.pack";
    public static final String UI_SKIN = "skins/ui.json";

    /**
     * Quest.create passes this to Gdx.app.getPreferences, so renaming it starts from an empty
     * store and re-seeds the default volumes.
     */
    public static final String GAME_PREFERENCES = "100MissionsPreferences";
    public static final String START_MISSION = "levels/mission18.json";

    public static final int SCREEN_WIDTH = 800;
    public static final int SCREEN_HEIGHT = 480;
    public static final int ADS_HIDE_TIME = 20;

    public static final int MAXIMUM_SCENES_PER_LEVEL = 100;

    public static final int STATUS_SCENE = 0;
    public static final int STATUS_INVENTORY = 1;
    public static final int STATUS_TRASH = 2;

    public static final float INVENTORY_CELL_SIDE_SIZE = 76f;
    public static final float INVENTORY_ITEM_SIDE_SIZE = 64f;
    public static final float INVENTORY_CELL_PADDING = 7f;

}
