/*
 * Acts as the game's single shared asset manager and adds two helpers. loadResources reads a level
 * or scene data map, maps each known list key to an asset type, and registers every listed path in
 * a Resources set for later loading. getUISkin returns the configured UI skin and switches its
 * atlas textures to linear filtering the first time it is called.
 */
package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Resources;

public class ResourcesManager extends AssetManager {

    private static ResourcesManager instance;
    /**
     * Whether the linear filter has already been applied to the UI skin textures.
     */
    private boolean isUISkinUsed;

    private ResourcesManager() {
    }

    public static ResourcesManager getInstance() {
        if (instance == null) {
            instance = new ResourcesManager();
            instance.isUISkinUsed = false;
        }
        return instance;
    }

    public Skin getUISkin() {
        // The skin must already be loaded, because AssetManager.get throws for assets that are not
        // loaded.
        Skin skin = get(Configuration.UI_SKIN, Skin.class);
        // The flag ensures the filter loop runs only once per manager, even though the skin is
        // fetched often.
        if (!isUISkinUsed) {
            for (Texture texture : skin.getAtlas().getTextures()) {
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
            isUISkinUsed = true;
        }
        return skin;
    }

    private void putResources(Resources resources, OrderedMap<String, Object> data, String key, Class responseClass) {
        // The value under each key must be an array of path strings, and each path is registered
        // with the given asset type.
        for (String source : (Array<String>) data.get(key)) {
            resources.putResource(source, responseClass);
        }
    }

    /**
     * Registers the resources listed in data, creating a new Resources set if none is given.
     */
    public Resources loadResources(Resources resources, OrderedMap<String, Object> data) {
        Resources resultResources = resources;
        if (resultResources == null) {
            resultResources = new Resources();
        }

        // Unknown keys are ignored. For example, {"textures":["a.png"],"sounds":["b.ogg"]}
        // registers a.png as a Texture and b.ogg as a Sound.
        for (String key : data.keys()) {
            if (key.equals("textures")) {
                putResources(resultResources, data, key, Texture.class);
            }
            if (key.equals("atlases")) {
                putResources(resultResources, data, key, TextureAtlas.class);
            }
            if (key.equals("skins")) {
                putResources(resultResources, data, key, Skin.class);
            }
            if (key.equals("musics")) {
                putResources(resultResources, data, key, Music.class);
            }
            if (key.equals("sounds")) {
                putResources(resultResources, data, key, Sound.class);
            }
        }
        return resultResources;
    }
}
