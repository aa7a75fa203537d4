/*
 * Runs the game as one shared libGDX Game instance. create reads config.json, stores default music
 * and sound volumes when none are saved, queues the startup resources and shows a loading screen.
 * A listener on UPDATE events checks each frame until those resources are loaded, then sets the
 * skin font's texture filter and switches to the ad screen. render drives this by firing UPDATE
 * events and advancing the ResourcesManager before drawing the current screen.
 */
package com.zennofen.quest.engine;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Collections;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.lib.JsonConverter;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.AdScreen;
import com.zennofen.quest.engine.screen.LoadingScreen;

public class Quest extends Game {

    public IActivity activity;
    private static Quest instance;
    private Preferences gamePreferences;

    /**
     * Private, so instances come only from getInstance; a null activity leaves the field null.
     */
    private Quest(IActivity activity) {
        if (activity != null) {
            this.activity = activity;
        }
    }

    public static Quest getInstance() {
        return Quest.getInstance(null);
    }

    /**
     * The activity argument is used only on the first call; later calls return the existing
     * instance and ignore it, so setActivity is the only way to change it afterwards.
     */
    public static Quest getInstance(IActivity activity) {
        if (instance == null) {
            instance = new Quest(activity);
        }
        return instance;
    }

    public IActivity getActivity() {
        return activity;
    }

    public void setActivity(IActivity activity) {
        this.activity = activity;
    }

    public Preferences getGamePreferences() {
        return gamePreferences;
    }

    @Override
    public void create() {
        Collections.allocateIterators = true;
        Gdx.input.setCatchBackKey(true);
        gamePreferences = Gdx.app.getPreferences(Configuration.GAME_PREFERENCES);

        JsonReader jsonReader = new JsonReader();
        // The casts below expect config.json to convert to a map holding Float musicVolume and
        // soundVolume values and a resources map; other types throw ClassCastException.
        OrderedMap config = (OrderedMap) JsonConverter.convert(jsonReader.parse(Gdx.files.internal("config.json")));

        // Only missing keys are filled, so volumes already saved by the player survive restarts.
        if (!gamePreferences.contains("musicVolume")) {
            gamePreferences.putFloat("musicVolume", (Float) config.get("musicVolume"));
        }

        if (!gamePreferences.contains("soundVolume")) {
            gamePreferences.putFloat("soundVolume", (Float) config.get("soundVolume"));
        }

        Quest.getInstance().getGamePreferences().flush();

        final Resources resources = ResourcesManager.getInstance().loadResources(null, (OrderedMap) config.get("resources"));

        resources.load();

        // Switch to the ad screen once all startup resources are loaded
        EventsManager.getInstance().registerEvent(EventsManager.EventType.UPDATE, new EventsManager.IEvent() {
            @Override
            public void fire(Object... objects) {
                if (resources.isFullyLoaded()) {
                    // Unregistering from inside the callback makes this listener run once, on the
                    // first frame where every startup resource reports loaded.
                    EventsManager.getInstance().unregisterEvent(this);
                    ResourcesManager.getInstance().getUISkin().getFont("default").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    getInstance().setScreen(new AdScreen());
                }
            }
        });

        setScreen(new LoadingScreen());

    }

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
        System.gc();
    }

    @Override
    public void render() {
        // Events fire before the manager update, so the loaded check sees the progress made by the
        // previous frame's update.
        EventsManager.getInstance().notify(EventsManager.EventType.UPDATE);
        ResourcesManager.getInstance().update();
        super.render();
    }
}
