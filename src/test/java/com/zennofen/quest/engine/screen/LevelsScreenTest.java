/*
 * Drives the mission-selection screen through the TestGame harness. Each test builds a fresh
 * LevelsScreen with open(), sets it on the Quest started in setUp, then taps buttons and reads the
 * screen's top-level actors back. The first test covers locking by the isMission18Completed flag,
 * the map placement for a chosen mission, the back key, and a longer mission list served by
 * swapping Gdx.files for a proxy. The second covers CONTINUE against NEW GAME, with its YES/NO
 * dialog, on the level's saved progress.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zennofen.quest.TestGame;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.lib.LevelButton;
import com.zennofen.quest.engine.managers.GameManager;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;

import static org.junit.Assert.*;

public class LevelsScreenTest {

    private Quest quest;

    @Before
    public void setUp() {
        quest = TestGame.start();
    }

    @Test
    public void lockedMissionStaysDisabledAndChoosingOneShowsItsDetailsAndMap() throws IOException {
        // With the flag removed the second mission is locked; the test later puts it true and
        // builds a new screen, so the flag's effect shows on a screen opened afterwards.
        quest.getGamePreferences().remove("isMission18Completed");
        LevelsScreen levels = open();
        LevelButton first = (LevelButton) TestGame.button(levels.getRoot(), "MISSION 1");
        LevelButton second = (LevelButton) TestGame.button(levels.getRoot(), "MISSION 2");
        assertTrue(first.isChecked());
        assertTrue(second.isDisabled());
        assertEquals("The locked office", labels(levels)[0].getText().toString());
        // Tapping the disabled button must leave the selection on the first mission.
        TestGame.tap(second);
        assertTrue(first.isChecked());

        quest.getGamePreferences().putBoolean("isMission18Completed", true);
        levels = open();
        second = (LevelButton) TestGame.button(levels.getRoot(), "MISSION 2");
        assertFalse(second.isDisabled());
        TestGame.tap(second);
        TestGame.render(3);
        assertTrue(second.isChecked());
        assertEquals("The workshop", labels(levels)[0].getText().toString());
        assertEquals("Open every lock, box and machine in the workshop.", labels(levels)[1].getText().toString());
        // the map slides so that the mission's point, 300,520 from the map's top left, sits at 574,145
        Actor map = levels.getActors().first();
        // With the map point at x 300 and the target at x 574, the map's x is 274; the point's y
        // is counted from the map's top, so it sits map.getHeight() - 520 above the map's bottom,
        // and the map's y is 145 minus that.
        assertEquals(574 - 300, map.getX(), 0.01f);
        assertEquals(145 - (map.getHeight() - 520), map.getY(), 0.01f);

        TestGame.key(Input.Keys.BACK);
        assertTrue(quest.getScreen() instanceof MainMenuScreen);

        // a list of seven missions grows so that the last button is inside it too
        String[] missions = new String[7];
        // Every entry reuses mission18's data file and only the names differ, so the check is
        // about layout, not content.
        for (int i = 0; i < 7; i++) missions[i] = "{name: MISSION" + (i + 1) + ", title: t, data: levels/mission18.json, brief: b, coordinates: \"600,300\"}";
        final FileHandle list = new FileHandle(File.createTempFile("list", ".json"));
        list.file().deleteOnExit();
        list.writeString("{levels: [" + String.join(",", missions) + "]}", false);
        final Files files = Gdx.files;
        // The proxy answers only internal("levels/list.json") with the temp file and forwards
        // every other Files call to the real instance, so other assets still load.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[]{Files.class}, (proxy, method, args) ->
                method.getName().equals("internal") && args[0].equals("levels/list.json") ? list : method.invoke(files, args));
        // The real Files is put back in finally, so a failing open() does not leave later tests
        // reading the temp list.
        try {
            levels = open();
        } finally {
            Gdx.files = files;
        }
        // A Y of 0 puts the seventh button at the bottom edge of its parent, inside the grown
        // list.
        assertEquals(0, TestGame.button(levels.getRoot(), "MISSION7").getY(), 0f);
    }

    @Test
    public void newGameAsksThenRewritesDefaultsWhileContinueKeepsProgress() {
        // Playing mission18 first gives GameManager a level preferences store, seeded here with
        // progress: entry scene 2, key status 1 and the door open.
        TestGame.play("levels/mission18.json", true);
        Preferences progress = GameManager.getInstance().getPreferences();
        progress.putInteger("entryScene", 2);
        progress.putInteger("key.status", 1);
        progress.putBoolean("isDoorOpen", true);
        progress.flush();

        LevelsScreen levels = open();
        TestGame.tap(TestGame.button(levels.getRoot(), "CONTINUE"));
        // Waits until the screen is a GameScreen with a scene set, since the switch is not
        // finished when the tap returns.
        TestGame.renderUntil(() -> quest.getScreen() instanceof GameScreen && ((GameScreen) quest.getScreen()).getGameLayer().getScene() != null);
        assertEquals(2, ((GameScreen) quest.getScreen()).getGameLayer().getScene().getId().intValue());
        // The key at position index 0, the entry scene and the kept door flag show CONTINUE loaded
        // the saved progress.
        assertEquals(0, GameManager.getInstance().findGameObjectByName("key").getPositionIndex().intValue());
        assertTrue(GameManager.getInstance().getPreferences().getBoolean("isDoorOpen"));

        levels = open();
        TestGame.tap(TestGame.button(levels.getRoot(), "NEW GAME"));
        // The dialog is kept before NO so the test can check afterwards that it was removed from
        // the screen.
        Dialog dialog = dialog(levels);
        // Frames are rendered before and after each dialog tap, so the dialog can take input and
        // then leave.
        TestGame.render(10);
        TestGame.tap(TestGame.button(dialog, "NO"));
        TestGame.render(10);
        assertSame(levels, quest.getScreen());
        assertNull(dialog(levels));

        TestGame.tap(TestGame.button(levels.getRoot(), "NEW GAME"));
        TestGame.render(10);
        TestGame.tap(TestGame.button(dialog(levels), "YES"));
        TestGame.renderUntil(() -> quest.getScreen() instanceof GameScreen && ((GameScreen) quest.getScreen()).getGameLayer().getScene() != null);
        // After YES the level starts at scene 1, key.status is 0 and isDoorOpen is false, so NEW
        // GAME rewrote the defaults.
        assertEquals(1, ((GameScreen) quest.getScreen()).getGameLayer().getScene().getId().intValue());
        assertEquals(0, GameManager.getInstance().getPreferences().getInteger("key.status"));
        assertFalse(GameManager.getInstance().getPreferences().getBoolean("isDoorOpen"));
    }

    /**
     * Each call builds a new screen and replaces the current one on quest, so it sees the
     * preferences as they are at that moment.
     */
    private LevelsScreen open() {
        LevelsScreen levels = new LevelsScreen();
        quest.setScreen(levels);
        return levels;
    }

    /** The mission's title and brief. */
    private static Label[] labels(LevelsScreen levels) {
        // Assumes exactly two Label actors: the first found is the title, the second the brief; a
        // third would throw ArrayIndexOutOfBoundsException, and fewer leave nulls.
        Label[] labels = new Label[2];
        int i = 0;
        for (Actor actor : levels.getActors()) if (actor instanceof Label) labels[i++] = (Label) actor;
        return labels;
    }

    private static Dialog dialog(LevelsScreen levels) {
        // Returns the first top-level Dialog, or null once the dialog has been removed.
        for (Actor actor : levels.getActors()) if (actor instanceof Dialog) return (Dialog) actor;
        return null;
    }
}
