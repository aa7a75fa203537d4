/*
 * Tests GameManager's level loading with the headless game: the shipped mission 18 with its
 * objects, scene neighbours and entry scene; levels that lack preferences or have an unnamed
 * object, which are not entered; broken scenes, which are dropped while the others load; merge
 * lookups; and the shipped sound files. Small levels are written to temporary files by load, which
 * opens the JSON object with music settings, so every entries string must end with the closing
 * brace. TestGame.start builds the game only once, so all tests share the Quest and the manager.
 */
package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.TestGame;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.lib.JsonConverter;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.LoadingScreen;
import com.zennofen.quest.engine.screen.entities.Scene;
import com.zennofen.quest.engine.screen.entities.popup.Detailed;
import com.zennofen.quest.engine.screen.entities.scene.Diary;
import com.zennofen.quest.engine.screen.entities.scene.Entity;
import com.zennofen.quest.engine.screen.entities.scene.Region;
import com.zennofen.quest.engine.screen.entities.scene.Sprite;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.*;

public class GameManagerTest {

    private Quest quest;
    private GameManager manager;

    @Before
    public void setUp() {
        quest = TestGame.start();
        manager = GameManager.getInstance();
    }

    @Test
    public void shippedLevelLoadsItsObjectsScenesAndEntryScene() {
        GameScreen screen = TestGame.play("levels/mission18.json", true);

        // The level starts in scene 1 and defines eight game objects.
        assertEquals(1, screen.getGameLayer().getScene().getId().intValue());
        assertEquals(8, manager.getGameObjects().size);
        assertNotNull(manager.findGameObjectByName("key").getDrawable());
        assertTrue(manager.findGameObjectByName("key").getDetailed() instanceof Detailed);
        // getScenes is indexed by scene id, so [1] is scene 1 and [3] is scene 3.
        Scene hall = manager.getScenes()[1];
        // Scene 1's left and right neighbours, which GameScreenTest reaches by tapping the
        // screen's left and right edges.
        assertEquals(2, hall.getSceneIdLeft().intValue());
        assertEquals(3, hall.getSceneIdRight().intValue());
        assertTrue(hall.getChildren().get(0) instanceof Sprite);
        // Scene children keep the level's order: child 0 is a Sprite and child 2 is the "key"
        // entity.
        assertTrue(hall.getChildren().get(2) instanceof Entity);
        assertEquals("key", hall.getChildren().get(2).getName());
        assertFalse(manager.getScenes()[3].getHUDVisible());
        assertFalse(manager.getScenes()[3].getAdsVisible());
        assertTrue(manager.getScenes()[3].getChildren().get(2) instanceof Region);
        assertTrue(manager.getScenes()[5].getChildren().get(0) instanceof Diary);
    }

    @Test
    public void levelWithoutPreferencesOrWithAnUnnamedObjectIsNotEntered() throws IOException {
        // No "preferences" entry: nothing is set up and the game stays on the loading screen.
        load("defaults: {entryScene: 1}, scenes: [{id: 1}]}");
        assertNull(manager.getPreferences());
        assertTrue(quest.getScreen() instanceof LoadingScreen);

        // An object with only an inventory texture and no name also stops the level, and even its
        // valid scene 1 is not stored.
        load("preferences: test.unnamed, defaults: {entryScene: 1}, objects: [{inventory: {texture: gfx/m18/key.png}}], scenes: [{id: 1}]}");
        assertNull(manager.getScenes()[1]);
        assertTrue(quest.getScreen() instanceof LoadingScreen);
    }

    @Test
    public void brokenScenesAreSkippedWhileTheRestLoads() throws IOException {
        // Three scenes: one with an unknown object class, one without an id, and a valid one with
        // id 2, which is also the entry scene.
        load("preferences: test.broken, defaults: {entryScene: 2}, scenes: ["
                + "{id: 1, objects: [{class: no.such.Object, attributes: {}}]},"
                + "{background: gfx/m18/hall.png},"
                + "{id: 2, background: gfx/m18/hall.png}]}");
        // Scene 1 is dropped for its bad object, yet the game still enters scene 2.
        assertNull(manager.getScenes()[1]);
        assertEquals(2, ((GameScreen) quest.getScreen()).getGameLayer().getScene().getId().intValue());
    }

    @Test
    public void mergesMatchInEitherOrderAndALevelWithoutMergesHasNone() throws IOException {
        TestGame.play("levels/mission18.json", true);
        // A merge gives two names, with "null" as text when there is no second result; swapping
        // the arguments gives the same answer.
        assertArrayEquals(new String[]{"litFlashlight", "null"}, manager.mergeResult("battery", "flashlight"));
        assertArrayEquals(new String[]{"litFlashlight", "null"}, manager.mergeResult("flashlight", "battery"));
        assertArrayEquals(new String[]{"letter", "stamp"}, manager.mergeResult("knife", "envelope"));
        // A pair that has no merge gives null rather than an array.
        assertNull(manager.mergeResult("key", "knife"));

        // Loading a level without merges must clear the previous level's merges, or the battery
        // and flashlight would still merge.
        load("preferences: test.nomerges, defaults: {entryScene: 1}, scenes: [{id: 1}]}");
        assertNull(manager.mergeResult("battery", "flashlight"));
    }

    @Test
    public void everySoundAndMusicTheGameNamesIsShipped() throws IOException {
        // Sounds that the game code itself names, as opposed to those a level lists.
        for (String sound : new String[]{"sfx/inventory.mp3", "sfx/message.mp3", "sfx/menuBackground.mp3"}) {
            assertTrue(sound, Gdx.files.internal(sound).exists());
        }
        // levels/list.json holds a "levels" array; each mission's "data" entry is the path of its
        // level file.
        OrderedMap<String, Object> list = (OrderedMap<String, Object>) JsonConverter.convert(new JsonReader().parse(Gdx.files.internal("levels/list.json")));
        for (OrderedMap<String, Object> mission : (Array<OrderedMap<String, Object>>) list.get("levels")) {
            OrderedMap<String, Object> level = (OrderedMap<String, Object>) JsonConverter.convert(new JsonReader().parse(Gdx.files.internal((String) mission.get("data"))));
            // Walks every level from its root with no key, checking against that level's
            // resources.sounds list.
            assertSoundsExist(level, null, (Array<Object>) ((OrderedMap<String, Object>) level.get("resources")).get("sounds"));
        }

        // a sound that the level does not load is loaded on its first play and kept, so it plays to its end
        load("preferences: test.nosounds, defaults: {entryScene: 1}, scenes: [{id: 1}]}");
        // tick.mp3 is not among the level's resources; the test expects playSound to load it on
        // demand and keep it loaded.
        AudioManager.getInstance().playSound("sfx/tick.mp3");
        assertTrue(ResourcesManager.getInstance().isLoaded("sfx/tick.mp3", Sound.class));
    }

    /** Each MP3 the level names is shipped, and each that a PlaySound names is loaded with the level's sounds. */
    private static void assertSoundsExist(Object value, String key, Array<Object> sounds) {
        // The key of the nearest map entry travels down, and arrays pass their parent's key to
        // each item, so in {sound: [sfx/x.mp3]} the string is checked under "sound".
        if (value instanceof OrderedMap) {
            for (Object entry : (OrderedMap<String, Object>) value) {
                OrderedMap.Entry<String, Object> e = (OrderedMap.Entry<String, Object>) entry;
                assertSoundsExist(e.value, e.key, sounds);
            }
        } else if (value instanceof Array) {
            for (Object item : (Array<Object>) value) assertSoundsExist(item, key, sounds);
        } else if (value instanceof String && ((String) value).endsWith(".mp3")) {
            // Every MP3 path, under any key, must exist as an internal file.
            assertTrue(key + " " + value, Gdx.files.internal((String) value).exists());
            // Only values under the key "sound" must also be preloaded; contains with false
            // compares by equals, not identity.
            assertTrue("resources sounds lack " + value, !key.equals("sound") || sounds.contains(value, false));
        }
    }

    /** Loads a level of the given entries, with the first mission's music, and renders it in. */
    private void load(String entries) throws IOException {
        // Removed when the JVM exits, so repeated runs leave no level files behind.
        File file = File.createTempFile("level", ".json");
        file.deleteOnExit();
        FileHandle level = new FileHandle(file);
        // Overwrites the file (append is false). The prefix opens the object and lists mission
        // 18's music, so the level has valid music whatever the entries hold.
        level.writeString("{resources: {musics: [sfx/mission18.mp3]}, backgroundMusic: sfx/mission18.mp3, " + entries, false);
        manager.loadLevel(level, true);
        // Waits for the queued assets, then ten frames give the game time to leave the loading
        // screen if the level is entered.
        TestGame.renderUntil(() -> ResourcesManager.getInstance().isFinished());
        TestGame.render(10);
    }
}
