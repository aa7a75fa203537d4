/*
 * Loads a level from a JSON file and holds its state: game objects, merge rules, preferences, the
 * selected item and scenes indexed by id. loadLevel shows a loading screen and unloads the
 * previous level's resources and listeners. It then parses the file, registers assets in level and
 * per-scene Resources sets, builds objects and scene actors by reflection from class names in the
 * data, and writes default preferences. Loading then finishes asynchronously through two UPDATE
 * listeners: one switches to the game screen once the entry scene's resources are loaded, and the
 * other starts music and refreshes objects once the level's assets are loaded.
 */
package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.lib.JsonConverter;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.LoadingScreen;
import com.zennofen.quest.engine.screen.entities.GameObject;
import com.zennofen.quest.engine.screen.entities.PopUpObject;
import com.zennofen.quest.engine.screen.entities.Scene;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import com.zennofen.quest.engine.screen.entities.popup.Detailed;

public class GameManager {

    private static GameManager instance;

    /**
     * A single parser, created once and reused for every level file.
     */
    private JsonReader reader;

    private Resources levelResources;

    /**
     * The preferences store named by the level's "preferences" key. It is null from the start of
     * loadLevel until that key is read.
     */
    private Preferences preferences;

    private Scene[] scenes; //Scenes are indexed by their id

    private GameObject selectedItem;

    private Array<GameObject> gameObjects;

    /**
     * Each rule holds the two ingredient names, then the result name and, optionally, a second
     * result name.
     */
    private Array<Array<String>> merges;

    private GameManager() {
        reader = new JsonReader();
        // The array length caps scene ids. A scene whose id falls outside it cannot be stored.
        scenes = new Scene[Configuration.MAXIMUM_SCENES_PER_LEVEL];
        gameObjects = new Array<GameObject>();
        merges = new Array<Array<String>>();
    }

    public static GameManager getInstance() {
        if(instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public Scene[] getScenes() {
        return scenes;
    }

    /**
     * Currently selected object.
     */
    public GameObject getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(GameObject selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Find GameObject by name.
     */
    public GameObject findGameObjectByName(final String name) {
        // This is a linear scan that returns the first object with an equal name, or null when
        // none matches.
        for(GameObject object: gameObjects) {
            if(object.getName().equals(name)) {
                return object;
            }
        }
        return null;
    }

    public Array<GameObject> getGameObjects() {
        return gameObjects;
    }

    /**
     * Returns {result, secondResult} for the first rule whose two ingredients match in either
     * order, or null if no rule matches. For example, the rule ["key","box","openBox"] with
     * mergeResult("box","key") gives {"openBox","null"}.
     */
    public String[] mergeResult(String object1, String object2) {
        String[] result = new String[2];
        for(Array<String> merge: merges) {
            // A rule is skipped unless the arguments equal its first two entries either as given
            // or swapped.
            if((!merge.get(0).equals(object1) || !merge.get(1).equals(object2)) &&
                    (!merge.get(1).equals(object1) || !merge.get(0).equals(object2))) {
                continue;
            }
            result[0] = merge.get(2);
            // Rules with only three entries have no second result, so the string "null" is
            // returned in that slot.
            if(merge.size > 3) {
                result[1] = merge.get(3) != "null" ? merge.get(3): "null";
            } else {
                result[1] = "null";
            }
            return result;
        }
        return null;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    /**
     * Load default values for defined preferences.
     */
    private void loadDefaults(final String objectName, OrderedMap<String, Object> defaultsList, Boolean forceRestart) {
        // Each key is stored under objectName plus the key. Object defaults pass "name." as the
        // prefix, so key "found" on object "box" becomes "box.found".
        for(String key: defaultsList.keys()) {
            String name = objectName + key;
            // Existing values are kept unless forceRestart is set, which lets a level be reset to
            // its defaults.
            if(!preferences.contains(name) || forceRestart) {
                Object value = defaultsList.get(key);
                // Numbers are stored as integers by truncation, so 2.9 becomes 2. Any value that
                // is neither a number nor a boolean is cast to String.
                if (value instanceof Float) {
                    preferences.putInteger(name, ((Float) value).intValue());
                } else if (value instanceof Boolean) {
                    preferences.putBoolean(name, (Boolean) value);
                } else {
                    preferences.putString(name, (String) value);
                }
            }
        }
        preferences.flush();
    }

    /**
     * Load selected level, also unload the old one.
     */
    public void loadLevel(FileHandle level, Boolean forceRestart) {
        // The loading screen is shown before anything is unloaded, so the old game screen is
        // replaced first.
        Quest.getInstance().setScreen(new LoadingScreen());

        //Unload old level
        gameObjects = new Array<GameObject>();
        // merges stays empty if the new level has no "merges" key, so mergeResult finds no rule.
        merges = new Array<Array<String>>();
        // Clearing the selection keeps the new level from holding an object from the old one.
        preferences = null;
        selectedItem = null;

        // On the first call there is no previous level, so levelResources is still null.
        if(levelResources != null) {
            levelResources.unload();
        }

        for(Scene scene: scenes) {
            if(scene != null) {
                scene.getResources().unload();
            }
        }

        // A fresh array ensures no scene from the old level survives when the new level does not
        // redefine its id.
        scenes = new Scene[Configuration.MAXIMUM_SCENES_PER_LEVEL];

        //Remove level event listeners
        EventsManager.getInstance().unregisterEvent(EventsManager.EventType.HUD_DRAG_IN_INVENTORY);
        // UPDATE, HUD_HIDE, HUD_HIDE_INVENTORY and HUD_SHOW listeners are not removed here. The
        // UPDATE listeners that this method adds remove themselves once they have fired.
        EventsManager.getInstance().unregisterEvent(EventsManager.EventType.HUD_PUSH_TO_INVENTORY);
        EventsManager.getInstance().unregisterEvent(EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY);
        EventsManager.getInstance().unregisterEvent(EventsManager.EventType.HUD_SELECT_INVENTORY_ITEM);
        EventsManager.getInstance().unregisterEvent(EventsManager.EventType.HUD_SHOW_MESSAGE);
        EventsManager.getInstance().unregisterEvent(EventsManager.EventType.POPUP_HIDE);
        EventsManager.getInstance().unregisterEvent(EventsManager.EventType.POPUP_SHOW);
        EventsManager.getInstance().unregisterEvent(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY);
        EventsManager.getInstance().unregisterEvent(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE);
        System.gc();

        //Load new level
        final OrderedMap<String, Object> levelData = (OrderedMap<String, Object>)JsonConverter.convert(reader.parse(level));
        // This runs outside the try, so the level resource set exists even when a later step
        // throws, and it is loaded after the catch.
        levelResources = ResourcesManager.getInstance().loadResources(null, (OrderedMap<String, Object>)levelData.get("resources"));
        try {
            // Without a preferences name there is no store for defaults or for the entry scene, so
            // the whole level set-up is aborted and only the level resources still load.
            if(!levelData.containsKey("preferences")) {
                throw new Exception("Preferences key is required!");
            }
            preferences = Gdx.app.getPreferences((String) levelData.get("preferences"));

            // Level-wide defaults use an empty prefix, so their keys are stored unchanged.
            if(levelData.containsKey("defaults")) {
                OrderedMap<String, Object> defaultsList = (OrderedMap<String, Object>)levelData.get("defaults");
                loadDefaults("", defaultsList, forceRestart);
            }

            if(levelData.containsKey("objects")) {
                // The first object that is missing a required key aborts the rest of the level
                // set-up, because these exceptions reach the outer catch.
                for(OrderedMap<String, Object> object: (Array<OrderedMap<String, Object>>)levelData.get("objects")) {
                    GameObject gameObject = new GameObject();

                    if(!object.containsKey("name")) {
                        throw new Exception("Object: name attribute is required!");
                    }
                    gameObject.setName((String)object.get("name"));

                    if(object.containsKey("defaults")) {
                        OrderedMap<String, Object> defaultsList = (OrderedMap<String, Object>)object.get("defaults");
                        loadDefaults((String) object.get("name") + ".", defaultsList, forceRestart);
                    }

                    if(!object.containsKey("inventory")) {
                        throw new Exception("Object: inventory attribute is required!");
                    }
                    OrderedMap<String, Object> inventoryData = (OrderedMap<String, Object>)object.get("inventory");

                    if(!inventoryData.containsKey("texture")) {
                        throw new Exception("Object: inventory.texture attribute is required!");
                    }

                    // The inventory texture is added to the level set, so it loads with the level
                    // rather than with a scene.
                    levelResources.putResource((String) inventoryData.get("texture"), Texture.class);
                    gameObject.setTexture((String) inventoryData.get("texture"));
                    gameObject.setSize(Configuration.INVENTORY_ITEM_SIDE_SIZE, Configuration.INVENTORY_ITEM_SIDE_SIZE);

                    if(object.containsKey("detailed")) {
                        OrderedMap<String, Object> details = (OrderedMap<String, Object>)object.get("detailed");
                        if(!details.containsKey("class")) {
                            throw new Exception("Details class key is required!");
                        }
                        // The class named in the data must be a PopUpObject subclass with a
                        // constructor that takes the attributes map.
                        PopUpObject popUpObject = (PopUpObject)Class.forName((String) details.get("class"))
                                .getDeclaredConstructor(OrderedMap.class)
                                .newInstance((OrderedMap<String, Object>)details.get("attributes"));

                        // A texture named in the popup attributes is queued with the level assets
                        // so that it is ready when the popup is shown.
                        if(((OrderedMap<String, Object>)details.get("attributes")).containsKey("texture")) {
                            levelResources.putResource((String)((OrderedMap<String, Object>)details.get("attributes")).get("texture"), Texture.class);
                        }

                        gameObject.setDetailed(popUpObject);
                    }

                    if(object.containsKey("events")) {
                        gameObject.setEvents((OrderedMap)object.get("events"));
                    }
                    gameObjects.add(gameObject);
                }
            }

            if(levelData.containsKey("merges")) {
                merges = (Array<Array<String>>)levelData.get("merges");
            }

            if(levelData.containsKey("scenes")) {
                for (OrderedMap<String, Object> scene : (Array<OrderedMap<String, Object>>)levelData.get("scenes")) {
                    try {
                        if(!scene.containsKey("id")) {
                            throw new Exception("Scene: ID attribute required");
                        }

                        // Ids arrive as Float and are truncated, so 3.0 gives scene 3.
                        Scene targetScene = new Scene(((Float)scene.get("id")).intValue());

                        if(scene.containsKey("showHUD")) {
                            targetScene.setHUDVisible((Boolean)scene.get("showHUD"));
                        }
                        if(scene.containsKey("adsVisible")) {
                            targetScene.setAdsVisible((Boolean)scene.get("adsVisible"));
                        }
                        if(scene.containsKey("background")) {
                            // Scene backgrounds go into the scene's own Resources, so they load
                            // only when that scene is loaded.
                            targetScene.getResources().putResource((String)scene.get("background"), Texture.class);
                            targetScene.setBackground((String)scene.get("background"));
                        }
                        if(scene.containsKey("navigation")) {
                            // Navigation values are ids of neighbouring scenes, each read as a
                            // Float and truncated to an int.
                            OrderedMap<String, Float> navigation = (OrderedMap<String, Float>)scene.get("navigation");
                            if(navigation.containsKey("left")) {
                                targetScene.setSceneIdLeft(navigation.get("left").intValue());
                            }
                            if(navigation.containsKey("right")) {
                                targetScene.setSceneIdRight(navigation.get("right").intValue());
                            }
                            if(navigation.containsKey("back")) {
                                targetScene.setSceneIdBack(navigation.get("back").intValue());
                            }
                        }
                        if(scene.containsKey("objects")) {
                            for(OrderedMap<String, Object> object: (Array<OrderedMap<String, Object>>)scene.get("objects")) {
                                if(!object.containsKey("class")) {
                                    throw new Exception("Object class key is required!");
                                }
                                if(!object.containsKey("attributes")) {
                                    throw new Exception("Object attributes property is required!");
                                }
                                // Each scene object class needs a constructor that takes its
                                // attributes map and the scene's Resources, so the object can
                                // register its own assets in that scene's set.
                                SceneObject sceneObject = (SceneObject)Class.forName((String) object.get("class"))
                                        .getDeclaredConstructor(OrderedMap.class, Resources.class)
                                        .newInstance((OrderedMap<String, Object>)object.get("attributes"), targetScene.getResources());
                                if(object.containsKey("events")) {
                                    sceneObject.setEvents((OrderedMap)object.get("events"));
                                }
                                targetScene.addActor(sceneObject);
                            }
                        }
                        // The scene is stored only after all of its objects are built. A scene
                        // that throws before this line is left out of the array.
                        scenes[targetScene.getId().intValue()] = targetScene;
                    } catch (Exception e) {
                        // Errors for a single scene are logged here and the loop moves on, so one
                        // bad scene does not stop the others from loading.
                        Gdx.app.error("Level loader", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            // The entry scene id comes from preferences, usually written by the level defaults.
            // The index must refer to a scene that was stored above.
            final Scene targetScene = scenes[preferences.getInteger("entryScene")];
            targetScene.getResources().load();
            // Loading is asynchronous, so this listener polls on every UPDATE until the entry
            // scene's assets are ready.
            EventsManager.getInstance().registerEvent(EventsManager.EventType.UPDATE, new EventsManager.IEvent() {
                @Override
                public void fire(Object... arguments) {
                // Once loaded, the listener removes itself first so that the screen switch happens
                // only once.
                if(targetScene.getResources().isFullyLoaded()) {
                    EventsManager.getInstance().unregisterEvent(this);
                    Quest.getInstance().setScreen(new GameScreen(targetScene));
                    }
                }
            });
        } catch (Exception e) {
            // A failure here leaves the level without an entry-scene listener, so the loading
            // screen stays up, but the level resources below still load.
            Gdx.app.error("Level loader", e.getMessage());
            e.printStackTrace();
        }

        // Level-wide assets start loading after the entry scene's assets were queued.
        levelResources.load();
        // This second listener waits for the level assets independently of the entry-scene
        // listener, and either one may finish first.
        EventsManager.getInstance().registerEvent(EventsManager.EventType.UPDATE, new EventsManager.IEvent() {
            @Override
            public void fire(Object... arguments) {
                if(levelResources.isFullyLoaded()) {
                    EventsManager.getInstance().unregisterEvent(this);
                    // The music name is read from the level file. It must match a Music asset that
                    // has already been loaded, because playBackground fetches it from the resource
                    // manager.
                    String backgroundMusic = (String)levelData.get("backgroundMusic");
                    AudioManager.getInstance().playBackground(backgroundMusic);

                    //Update game objects and their detailed views
                    for(GameObject object: gameObjects) {
                        // Objects are refreshed only after their textures are loaded. Detailed
                        // popups are refreshed as well.
                        object.update();
                        if(object.getDetailed() instanceof Detailed) {
                            ((Detailed) object.getDetailed()).update();
                        }
                    }
                }
            }
        });
    }

}
