/*
 * Covers start-up and the main menu through TestGame: Quest.create passes LoadingScreen and
 * reaches AdScreen, AdScreen taps lead to the store or the menu, and MainMenuScreen handles the
 * volume check boxes, HELP, PLAY GAME and EXIT. Requests the game makes to its activity are
 * collected in TestGame.requests, which setUp clears so each test sees only its own. Taps given by
 * coordinates hit fixed places in the screens' layout, and the two helpers read the menu's
 * top-level Dialog and its first content label.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.solvetro.ads.MpiAdsController;
import com.zennofen.quest.TestGame;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.AudioManager;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class StartAndMenusTest {

    private Quest quest;
    private Preferences preferences;

    @Before
    public void setUp() {
        quest = TestGame.start();
        preferences = quest.getGamePreferences();
        TestGame.requests.clear();
    }

    @Test
    public void startWritesOnlyMissingVolumeDefaultsAndReachesAdScreen() {
        // Only musicVolume is present before create(), so the test tells a written default
        // (soundVolume becomes 1) from a kept value (musicVolume stays 0).
        preferences.clear();
        preferences.putFloat("musicVolume", 0f);
        preferences.flush();

        // create() runs again on the started Quest to redo start-up with these preferences.
        quest.create();
        assertTrue(quest.getScreen() instanceof LoadingScreen);
        TestGame.renderUntil(() -> quest.getScreen() instanceof AdScreen);

        assertEquals(0f, preferences.getFloat("musicVolume"), 0f);
        assertEquals(1f, preferences.getFloat("soundVolume"), 0f);
    }

    @Test
    public void adScreenSkipCornerOpensMenuAndElsewhereOpensStore() {
        quest.setScreen(new AdScreen());

        // A tap away from the skip corner stays on AdScreen and logs the store request with this
        // URL.
        TestGame.tap(300, 200);
        assertTrue(quest.getScreen() instanceof AdScreen);
        assertTrue(TestGame.requests.contains("openGooglePlay market://details?id=com.solvetro.doors3", false));

        // 720,420 lies in the skip corner, which switches to the main menu.
        TestGame.tap(720, 420);
        assertTrue(quest.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void checkBoxesStoreVolumes() {
        // Both volumes start at 1 so each check box tap toggles from a known state.
        AudioManager.getInstance().setSoundVolume(1f);
        AudioManager.getInstance().setMusicVolume(1f);
        quest.setScreen(new MainMenuScreen());

        // 758,438 is the sound box and 758,364 the music box; each tap changes only its own
        // volume, and the third tap brings sound back to 1.
        TestGame.tap(758, 438);
        assertEquals(0f, preferences.getFloat("soundVolume"), 0f);
        assertEquals(1f, preferences.getFloat("musicVolume"), 0f);

        TestGame.tap(758, 364);
        assertEquals(0f, preferences.getFloat("musicVolume"), 0f);

        TestGame.tap(758, 438);
        assertEquals(1f, preferences.getFloat("soundVolume"), 0f);
    }

    @Test
    public void playAndHelpOpenTheirScreensAndHelpReturns() {
        MainMenuScreen menu = new MainMenuScreen();
        quest.setScreen(menu);
        TestGame.tap(TestGame.button(menu.getRoot(), "HELP"));
        assertTrue(quest.getScreen() instanceof HelpScreen);

        // A tap in the middle of the help screen returns to the menu; the BACK key below does the
        // same.
        TestGame.tap(400, 240);
        assertTrue(quest.getScreen() instanceof MainMenuScreen);

        quest.setScreen(new HelpScreen());
        TestGame.key(Input.Keys.BACK);
        // The menu after BACK is read from quest instead of reusing the earlier reference.
        menu = (MainMenuScreen) quest.getScreen();

        TestGame.tap(TestGame.button(menu.getRoot(), "PLAY GAME"));
        assertTrue(quest.getScreen() instanceof LevelsScreen);
    }

    @Test
    public void exitAsksForRatingUntilRatedThenForConfirmation() {
        // Without isRated, EXIT first logs the exit ad request and shows the rating dialog.
        preferences.remove("isRated");
        MainMenuScreen menu = new MainMenuScreen();
        quest.setScreen(menu);

        TestGame.tap(TestGame.button(menu.getRoot(), "EXIT"));
        assertTrue(TestGame.requests.contains("showMpiAds " + MpiAdsController.PLACE_ON_EXIT, false));
        Dialog rate = dialog(menu);
        assertTrue(text(rate).contains("Rate 5 stars"));

        TestGame.render(10);
        // RATE! stores isRated and logs a rate request, so the next exit attempt goes to
        // confirmation.
        TestGame.tap(TestGame.button(rate, "RATE!"));
        assertTrue(preferences.getBoolean("isRated"));
        assertTrue(TestGame.requests.contains("rate", false));

        TestGame.render(10);
        // BACK acts as exit here; with isRated now set it opens the confirmation dialog.
        TestGame.key(Input.Keys.BACK);
        Dialog confirm = dialog(menu);
        assertTrue(text(confirm).contains("Are you sure want to exit?"));

        TestGame.render(10);
        // NO closes the dialog and keeps the same menu instance on screen.
        TestGame.tap(TestGame.button(confirm, "NO"));
        TestGame.render(10);
        assertNull(dialog(menu));
        assertSame(menu, quest.getScreen());
    }

    private static Dialog dialog(MainMenuScreen menu) {
        for (Object actor : menu.getActors()) if (actor instanceof Dialog) return (Dialog) actor;
        return null;
    }

    private static String text(Dialog dialog) {
        // The message is the first child of the content table, which must be a Label or the cast
        // throws.
        return ((Label) dialog.getContentTable().getChildren().first()).getText().toString();
    }
}
