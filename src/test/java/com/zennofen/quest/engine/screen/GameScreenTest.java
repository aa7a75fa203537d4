/*
 * Plays mission 18 with taps, drags and key presses in game coordinates, checking scene
 * navigation, the door script, inventory moves and merges, pop-up input, the game menu, the HUD
 * message timing and the ad banner. Every test reloads the level as a new game and resets the
 * static HUD flags and the recorded activity requests, because the game itself is shared. Each
 * frame is 0.1 s, so render(n) advances n tenths of a second. The private helpers bundle the
 * gestures that recur: a tap with a wait, picking up an item, closing a pop-up, opening the bag
 * and selecting a cell.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zennofen.quest.TestGame;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.GameObject;
import com.zennofen.quest.engine.screen.entities.popup.GameMenu;
import com.zennofen.quest.engine.screen.entities.hud.Inventory;
import com.zennofen.quest.engine.screen.layers.HUDLayer;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The first mission played in the game screen. Positions are those of the shipped level and skin.
 */
public class GameScreenTest {

    private Quest quest;
    private GameScreen screen;

    @Before
    public void setUp() {
        quest = TestGame.start();
        screen = TestGame.play("levels/mission18.json", true);
        // These static flags outlive a test; bannerShows taps the hide button, for one, so each
        // test sets both flags again.
        HUDLayer.buttonAdsHideVisible = true;
        Inventory.isBagHidden = true;
        TestGame.requests.clear();
    }

    @Test
    public void navigationShowsOnlyNeighboursAndFadesToTheChosenScene() {
        // HUD actors 1 to 3 are the navigation controls; scene 1 has left and right neighbours
        // only, so the third control is hidden.
        assertTrue(navigation(1).isVisible());
        assertTrue(navigation(2).isVisible());
        assertFalse(navigation(3).isVisible());

        // The tap at the right edge goes to scene 3, which is saved as the entryScene preference;
        // scene 3 hides the HUD.
        tapAndWait(748, 240);
        assertEquals(3, sceneId());
        assertEquals(3, GameManager.getInstance().getPreferences().getInteger("entryScene"));
        assertFalse(screen.getHudLayer().getRoot().isVisible());

        // The tap at bottom centre leads from scene 3 back to scene 1, and the HUD shows again.
        tapAndWait(400, 40);
        assertEquals(1, sceneId());
        assertTrue(screen.getHudLayer().getRoot().isVisible());

        // The left edge leads to scene 2, where only the second navigation control shows.
        tapAndWait(52, 240);
        assertEquals(2, sceneId());
        assertFalse(navigation(1).isVisible());
        assertTrue(navigation(2).isVisible());
    }

    @Test
    public void doorScriptOpensOnlyWithTheKeySelected() {
        // Without the key selected, the door's script only shows the locked message and leaves
        // isDoorOpen false.
        tapAndWait(400, 230);
        assertEquals("The door is locked.", TestGame.message().getText().toString());
        assertFalse(GameManager.getInstance().getPreferences().getBoolean("isDoorOpen"));

        // The key lies at 592,92 in scene 1 and goes into bag cell 0.
        pickUp(592, 92);
        select(0);
        tapAndWait(400, 230);
        assertEquals("The door is open.", TestGame.message().getText().toString());
        // Using the key sets its status to 2 and clears the selection; the scene then hides child
        // 0 and shows child 1.
        assertEquals(2, GameManager.getInstance().getPreferences().getInteger("key.status"));
        assertNull(GameManager.getInstance().getSelectedItem());
        assertFalse(screen.getGameLayer().getScene().getChildren().get(0).isVisible());
        assertTrue(screen.getGameLayer().getScene().getChildren().get(1).isVisible());

        // The door now leads to scene 4, where the tap at 180,225 makes the game call the
        // activity's openGooglePlay with the search URL.
        tapAndWait(400, 230);
        assertEquals(4, sceneId());
        tapAndWait(180, 225);
        assertTrue(TestGame.requests.contains("openGooglePlay market://search?q=quest", false));
    }

    @Test
    public void inventoryFillsTheFirstFreeCellMovesAndMerges() {
        // Without this pause, the taps that follow could fall within the half second that counts
        // as a double click.
        waitAfterLoading();
        TestGame.changeScene(4);
        // In scene 4, the flashlight and the knife go to the first free cells, 0 and 1.
        pickUp(282, 92);
        pickUp(682, 92);
        GameObject flashlight = GameManager.getInstance().findGameObjectByName("flashlight");
        GameObject knife = GameManager.getInstance().findGameObjectByName("knife");
        assertEquals(0, flashlight.getPositionIndex().intValue());
        assertEquals(1, knife.getPositionIndex().intValue());
        // Status 1 marks an item held in the bag; it becomes 2 once the item is used or merged
        // away.
        assertEquals(1, GameManager.getInstance().getPreferences().getInteger("knife.status"));

        openBag();
        // Cell centres lie at x = 127 + 76 * cell, so this drag takes the knife from cell 1 (203)
        // to cell 3 (355).
        TestGame.drag(203, 49, 230, 49, 300, 49, 355, 49);
        assertEquals(3, knife.getPositionIndex().intValue());
        // out of the bag, back to its own cell; past the row's last cell, to that cell
        TestGame.drag(355, 49, 400, 49, 600, 49, 785, 49);
        assertEquals(3, knife.getPositionIndex().intValue());
        TestGame.drag(355, 49, 380, 49, 600, 49, 705, 49);
        assertEquals(7, knife.getPositionIndex().intValue());
        // Dropped past the last cell again, the knife stays in cell 7.
        TestGame.drag(685, 49, 700, 49, 750, 49, 785, 49);
        assertEquals(7, knife.getPositionIndex().intValue());

        // Two taps in a row on cell 0 count as a double click and open the flashlight's detail
        // pop-up.
        TestGame.tap(127, 49);
        TestGame.tap(127, 49);
        TestGame.render(3);
        assertSame(flashlight.getDetailed(), screen.getPopUpLayer().getActors().first());
        closePopUp();

        TestGame.changeScene(3);
        // Cell 1 is free again since the knife moved to cell 7, so the battery takes it.
        pickUp(412, 232);
        assertEquals(1, GameManager.getInstance().findGameObjectByName("battery").getPositionIndex().intValue());

        TestGame.changeScene(1);
        openBag();
        // Dragging the battery from cell 1 onto the flashlight in cell 0 merges them: both get
        // status 2, and the litFlashlight takes cell 0 and opens its pop-up.
        TestGame.drag(203, 49, 180, 49, 150, 49, 127, 49);
        TestGame.render(3);
        assertEquals(2, GameManager.getInstance().getPreferences().getInteger("battery.status"));
        assertEquals(2, GameManager.getInstance().getPreferences().getInteger("flashlight.status"));
        GameObject lit = GameManager.getInstance().findGameObjectByName("litFlashlight");
        assertEquals(1, GameManager.getInstance().getPreferences().getInteger("litFlashlight.status"));
        assertEquals(0, lit.getPositionIndex().intValue());
        assertSame(lit.getDetailed(), screen.getPopUpLayer().getActors().first());
    }

    @Test
    public void mergeWithTwoResultsAddsBoth() {
        waitAfterLoading();
        // Pushed by event instead of picked up, the envelope takes cell 0 and the knife cell 1.
        EventsManager.getInstance().notify(EventsManager.EventType.HUD_PUSH_TO_INVENTORY, "envelope");
        EventsManager.getInstance().notify(EventsManager.EventType.HUD_PUSH_TO_INVENTORY, "knife");
        openBag();
        // Dropping the knife onto the envelope gives the two results of that merge, the letter and
        // the stamp.
        TestGame.drag(203, 49, 180, 49, 150, 49, 127, 49);
        assertEquals(1, GameManager.getInstance().getPreferences().getInteger("letter.status"));
        assertEquals(1, GameManager.getInstance().getPreferences().getInteger("stamp.status"));
        assertEquals(2, GameManager.getInstance().getPreferences().getInteger("knife.status"));
    }

    @Test
    public void popUpsTakeInputAloneUntilClosedAndTheGameMenuLeavesOrResumes() {
        // Picking up the key opens its pop-up, and the pop-up layer becomes the input processor.
        tapAndWait(592, 92);
        assertSame(screen.getPopUpLayer(), Gdx.input.getInputProcessor());

        // While the pop-up holds input, the tap on the right edge does not navigate, so the scene
        // stays 1.
        TestGame.tap(748, 240);
        TestGame.render(6);
        assertEquals(1, sceneId());
        // Closing the pop-up hands input back and fades the pop-up layer to alpha 0.
        closePopUp();
        assertNotSame(screen.getPopUpLayer(), Gdx.input.getInputProcessor());
        assertEquals(0f, screen.getPopUpLayer().getRoot().getColor().a, 0f);

        // The back key opens the game menu in the pop-up layer, and the tap at 400,298 resumes the
        // game.
        TestGame.key(Input.Keys.BACK);
        TestGame.render(3);
        assertTrue(screen.getPopUpLayer().getActors().first() instanceof GameMenu);
        TestGame.tap(400, 298);
        TestGame.render(3);
        assertEquals(0f, screen.getPopUpLayer().getRoot().getColor().a, 0f);

        // The tap at top right and then the one at 400,232 leave the level for the main menu.
        TestGame.tap(732, 412);
        TestGame.render(3);
        TestGame.tap(400, 232);
        assertTrue(quest.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void messageSlidesInStaysThreeSecondsAndSlidesOutEveryTime() {
        for (int i = 0; i < 3; i++) {
            // The same tap shows the locked-door message each round. After 4 frames (0.4 s) it has
            // slid down to the top edge; after 28 more (3.2 s in all) it is still there; after 6
            // more (3.8 s) it has slid back to y = 480.
            TestGame.tap(400, 230);
            TestGame.render(4);
            assertEquals(480 - TestGame.message().getHeight(), TestGame.message().getY(), 0.01f);
            TestGame.render(28);
            assertEquals(480 - TestGame.message().getHeight(), TestGame.message().getY(), 0.01f);
            TestGame.render(6);
            assertEquals(480, TestGame.message().getY(), 0.01f);
        }
    }

    @Test
    public void bannerShowsWhereTheSceneAllowsItUntilTheHideButton() {
        // Scene 1 allows ads, so the first frame asks the activity to show them and the hide
        // button appears.
        TestGame.render(1);
        assertEquals("showAds true", TestGame.requests.peek());
        assertTrue(HUDLayer.buttonAdsHide.isVisible());

        // The hide button at 52,412 makes the game ask the activity to hide the ads and hides the
        // button too.
        TestGame.tap(52, 412);
        TestGame.render(1);
        assertEquals("showAds false", TestGame.requests.peek());
        assertFalse(HUDLayer.buttonAdsHide.isVisible());

        // With the flag set again, scene 3 still sends showAds false, since that scene disallows
        // ads.
        HUDLayer.buttonAdsHideVisible = true;
        TestGame.changeScene(3);
        assertEquals("showAds false", TestGame.requests.peek());
    }

    private int sceneId() {
        // getId returns an Integer, unboxed here.
        return screen.getGameLayer().getScene().getId();
    }

    private Actor navigation(int index) {
        return screen.getHudLayer().getActors().get(index);
    }

    private void tapAndWait(float x, float y) {
        TestGame.tap(x, y);
        // Six frames (0.6 s) let a scene fade or a pop-up finish.
        TestGame.render(6);
    }

    /** Taps an item in the scene, waits for it to reach the bag and closes its popup. */
    private void pickUp(float x, float y) {
        tapAndWait(x, y);
        closePopUp();
    }

    private void closePopUp() {
        // 600,390 is where the pop-up closes in the shipped skin.
        TestGame.tap(600, 390);
        TestGame.render(3);
    }

    /** An empty spot of the scene closes the bag, then its button opens it. */
    private void openBag() {
        // The tap on an empty spot at 760,150 closes the bag first, so that the bag button at
        // 49,49 always opens it rather than toggling it shut.
        TestGame.tap(760, 150);
        TestGame.render(5);
        TestGame.tap(49, 49);
        TestGame.render(4);
    }

    /** A single click on an item, apart from any earlier one. */
    private void select(int cell) {
        openBag();
        waitAfterLoading();
        // For example, cell 2 is tapped at x = 127 + 152 = 279.
        TestGame.tap(127 + 76 * cell, 49);
    }

    /** Items count a click within half a second of their creation as a double click. */
    private static void waitAfterLoading() {
        // 600 ms is past the half-second double-click window; an interrupt is rethrown unchecked,
        // which fails the test.
        try { Thread.sleep(600); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
}
