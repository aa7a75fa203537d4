/*
 * Tracks asset file names with their types and loads, polls and unloads them through the shared
 * ResourcesManager. Callers add entries with putResource, call load to queue them all, poll
 * isFullyLoaded while the manager is updated elsewhere, and call unload to release them.
 */
package com.zennofen.quest.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

import java.util.HashMap;
import java.util.Map;

public class Resources {

    private Map<String, Class> resources = new HashMap<String, Class>();
    private AssetManager manager;

    public Resources() {
        manager = ResourcesManager.getInstance();
    }

    public void putResource(String filename, Class type) {
        // A repeated filename keeps the type from its first registration.
        if (!resources.containsKey(filename)) {
            resources.put(filename, type);
        }
    }

    public void load() {
        for (String filename : resources.keySet()) {
            manager.load(filename, resources.get(filename));
        }
    }

    public boolean isFullyLoaded() {
        for (String filename : resources.keySet()) {
            if (!manager.isLoaded(filename)) {
                return false;
            }
        }
        return true;
    }

    public void unload() {
        // Any exception stops the loop and is only logged, so files after the failing one can stay
        // loaded.
        try {
            for (String filename : resources.keySet()) {
                if (manager.isLoaded(filename)) {
                    manager.unload(filename);
                }
            }
        } catch (Exception e) {
            Gdx.app.log(this.getClass().getName(), e.getMessage());
        }

    }
}
