/*
 * Plays the puzzles of mission19 by taps and drags through TestGame and checks the flags and
 * statuses they write. setUp plays the level and keeps its GameManager preferences in level; each
 * test then moves to its puzzle with changeScene, which returns the scene group. give and select
 * put items into the inventory and choose them through EventsManager events, countRuns wraps an
 * event node to count its runs, and turnWheel, moveBurner and circle build the flat x,y point
 * lists that TestGame.drag takes.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.TestGame;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.lib.JsonConverter;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Each puzzle of the second mission, built by the level loader and played with touches and drags.
 */
public class PuzzlesTest {

    private GameScreen screen;
    private Preferences level;

    @Before
    public void setUp() {
        TestGame.start();
        screen = TestGame.play("levels/mission19.json", true);
        level = GameManager.getInstance().getPreferences();
    }

    @Test
    public void carWireJoinsThePairsWithTheTapeSelected() {
        TestGame.changeScene(2);
        give("pliers");
        give("insulatingTape");
        // With no item selected, the first wire drag must not count.
        GameManager.getInstance().setSelectedItem(null);
        TestGame.drag(157, 376, 300, 300, 685, 219);
        // With the tape selected, a drag to a non-matching end (684,381) must not complete the
        // puzzle either.
        select("insulatingTape");
        TestGame.drag(157, 376, 300, 300, 684, 381);
        assertFalse(level.getBoolean("isCompletedMiniGameCarWire"));

        // Left ends at y 376, 293, 212 and 140 are joined to right ends in turn; the flag stays
        // false until the fourth pair is made.
        TestGame.drag(157, 376, 300, 300, 685, 219);
        TestGame.drag(158, 293, 300, 300, 685, 300);
        TestGame.drag(159, 212, 300, 200, 685, 145);
        assertFalse(level.getBoolean("isCompletedMiniGameCarWire"));
        TestGame.drag(159, 140, 300, 200, 684, 381);
        TestGame.render(6);
        // Completion also turns the light on, sets both tools to status 2 and leaves scene 16
        // current with its first child visible.
        assertTrue(level.getBoolean("isCompletedMiniGameCarWire"));
        assertTrue(level.getBoolean("isLightOn"));
        assertEquals(2, level.getInteger("insulatingTape.status"));
        assertEquals(2, level.getInteger("pliers.status"));
        assertEquals(16, screen.getGameLayer().getScene().getId().intValue());
        assertTrue(screen.getGameLayer().getScene().getChildren().first().isVisible());
    }

    @Test
    public void caseKeyOpensOnTheRightNumber() {
        // Entering scene 3, leaving and coming back means the case is opened on the second visit,
        // as the coins' comment below needs.
        TestGame.changeScene(3);
        TestGame.changeScene(1);
        TestGame.changeScene(3);
        // Wheels at x 240, 340 and 440 are turned 1, 2 and 3 digits; the case stays shut until the
        // third is set.
        turnWheel(240, 1);
        turnWheel(340, 2);
        assertFalse(level.getBoolean("isCaseOpen"));
        turnWheel(440, 3);
        TestGame.render(4);
        assertTrue(level.getBoolean("isCaseOpen"));
        assertEquals(1, level.getInteger("coins.status"));
        // opened once on the second visit: the coins take the first free cell
        assertEquals(0, GameManager.getInstance().findGameObjectByName("coins").getPositionIndex().intValue());
        assertEquals("The case opens: there are coins inside.", TestGame.message().getText().toString());
    }

    @Test
    public void coinsInTheRequiredSlotsPowerUpAndAWrongPatternIsCleared() {
        CoinsElectricalBox box = (CoinsElectricalBox) TestGame.changeScene(4).getChildren().first();
        // Without coins selected, a tap on a slot activates nothing.
        TestGame.tap(247, 388);
        assertEquals(0, coins(box));
        give("coins");
        select("coins");
        TestGame.tap(247, 388);
        TestGame.tap(304, 388);
        assertEquals(2, coins(box));
        // A third coin at 361,388 makes a wrong pattern, so every slot is cleared back to 0.
        TestGame.tap(361, 388);
        assertEquals(0, coins(box));
        assertFalse(level.getBoolean("isPowerUp"));

        // The pattern 361,388, 247,146, 475,146 powers up, sets coins to status 2 and makes scene
        // 4's second child visible.
        TestGame.tap(361, 388);
        TestGame.tap(247, 146);
        TestGame.tap(475, 146);
        TestGame.render(3);
        assertTrue(level.getBoolean("isPowerUp"));
        assertEquals(2, level.getInteger("coins.status"));
        assertTrue(TestGame.changeScene(4).getChildren().get(1).isVisible());
    }

    @Test
    public void diskTurnsWithTheDrag() {
        Group disk = (Group) TestGame.changeScene(5).getChildren().first();
        // The path starts at 90 degrees, point 400,310, and takes 18 steps of -5 degrees to 0,
        // point 470,240.
        TestGame.drag(circle(400, 240, 70, 90, -5, 18));
        // the drag starts 14 px away, at 75 degrees, and ends at 0
        assertEquals(-75f, disk.getChildren().first().getRotation(), 2f);
    }

    @Test
    public void lightOffDarkensTheCellarUntilThePowerIsUp() {
        // The darkening is scene 6's second child and keeps 0.8 lighting while the power is off.
        LightOff_onAllScreen dark = (LightOff_onAllScreen) TestGame.changeScene(6).getChildren().get(1);
        assertTrue(dark.isVisible());
        assertEquals(0.8f, dark.percentLighting, 0f);
        SpriteBatch batch = (SpriteBatch) screen.getGameLayer().getSpriteBatch();
        // totalRenderCalls rises on each flush, so exactly one more after draw means the queued
        // cellar was flushed before the darkening, and isDrawing shows the batch is left open for
        // its caller.
        int calls = batch.totalRenderCalls;
        batch.begin();
        batch.draw(ResourcesManager.getInstance().get("gfx/m19/cellar.png", Texture.class), 0, 0);
        dark.draw(batch, 1f);
        // the cellar queued before is drawn under the darkening, not over it
        assertEquals(calls + 1, batch.totalRenderCalls);
        assertTrue(batch.isDrawing());
        batch.end();

        // Visibility follows isPowerUp when the scene is entered again, so the scene is left and
        // re-entered after setting it.
        level.putBoolean("isPowerUp", true);
        TestGame.changeScene(1);
        assertFalse(TestGame.changeScene(6).getChildren().get(1).isVisible());
    }

    @Test
    public void searchShowsTheTextThenTheResultsThenTheLinkedPage() {
        // Children 3, 4 and 5 are the text, the results and the linked page.
        Group google = (Group) TestGame.changeScene(7).getChildren().first();
        Actor text = google.getChildren().get(3), results = google.getChildren().get(4), page = google.getChildren().get(5);
        // Searching before the text is shown gives no results; 300,223 shows the text, the next
        // search shows results, and 300,100 opens the page.
        TestGame.tap(344, 187);
        assertFalse(results.isVisible());
        TestGame.tap(300, 223);
        assertTrue(text.isVisible());
        assertFalse(results.isVisible());
        TestGame.tap(344, 187);
        assertTrue(results.isVisible());
        assertFalse(page.isVisible());
        TestGame.tap(300, 100);
        assertTrue(page.isVisible());
    }

    @Test
    public void safeDialOpensOnThePasswordStepsAndAWrongTurnRunsPasswordError() {
        SafeKeyRotating safe = (SafeKeyRotating) TestGame.changeScene(8).getChildren().first();
        // From 200 degrees, 32 steps of -3 degrees turn 96 degrees one way, which counts as a
        // wrong turn and shows the slip message.
        TestGame.drag(circle(400, 240, 80, 200, -3, 32));
        TestGame.render(1);
        assertEquals("The dial slips: start again.", TestGame.message().getText().toString());
        assertFalse(level.getBoolean("isSafeOpen"));

        // two of the three steps: 10, then back to 5
        TestGame.drag(circle(400, 240, 80, 200, -3, 16, 3, 6));
        TestGame.render(2);
        assertFalse(level.getBoolean("isSafeOpen"));

        // The counter is put on before the full sequence, whose last run of 3 steps of -3 degrees
        // adds the third step and opens the safe once.
        int[] opened = countRuns(safe, "onLockOpened");
        TestGame.drag(circle(400, 240, 80, 200, -3, 16, 3, 6, -3, 3));
        TestGame.render(4);
        assertEquals(1, opened[0]);
        assertTrue(level.getBoolean("isSafeOpen"));
        // Opening hides the dial and shows the scene's second child.
        assertFalse(screen.getGameLayer().getScene().getChildren().first().isVisible());
        assertTrue(screen.getGameLayer().getScene().getChildren().get(1).isVisible());
    }

    @Test
    public void keypadsOpenOnTheirCodesAndAFullWrongCodeIsCleared() {
        TestGame.changeScene(9);
        // Four taps on one key fill the code, which is wrong, so it is cleared with a message.
        for (int i = 0; i < 4; i++) TestGame.tap(130, 265);
        assertEquals("Wrong code.", TestGame.message().getText().toString());
        // Keys at x 200 and y 265, 205, 145, 85 enter the locker's code.
        TestGame.tap(200, 265);
        TestGame.tap(200, 205);
        TestGame.tap(200, 145);
        TestGame.tap(200, 85);
        assertTrue(level.getBoolean("isLockerOpen"));
        assertEquals("The locker opens.", TestGame.message().getText().toString());

        // Two taps on the second keypad set the door code flag.
        TestGame.tap(550, 125);
        TestGame.tap(690, 125);
        assertTrue(level.getBoolean("isDoorCodeOk"));
    }

    @Test
    public void stoveOpensWhenEveryBurnerSitsOnItsSpot() {
        Stove stove = (Stove) TestGame.changeScene(10).getChildren().first();
        // The listener count is read before leaving and re-entering, so re-entry must not add the
        // stove's listeners again.
        int listeners = stove.getListeners().size;
        TestGame.changeScene(1);
        TestGame.changeScene(10);
        assertEquals(listeners, stove.getListeners().size);
        int[] opened = countRuns(stove, "onLockOpened");
        // After three burners are placed the stove is not fixed; the fourth fixes it and runs
        // onLockOpened once.
        moveBurner(146, 112, 151, 239);
        moveBurner(144, 212, 390, 145);
        moveBurner(143, 312, 156, -181);
        TestGame.render(2);
        assertFalse(level.getBoolean("isStoveFixed"));
        moveBurner(139, 405, 393, -275);
        TestGame.render(4);
        assertEquals(1, opened[0]);
        assertTrue(level.getBoolean("isStoveFixed"));
        assertFalse(screen.getGameLayer().getScene().getChildren().first().isVisible());
    }

    @Test
    public void wiresSucceedOnlyWithEveryExpectedPair() {
        WiresMiniGame wires = (WiresMiniGame) TestGame.changeScene(11).getChildren().first();
        // another minigame, with regions wider than high, keeps its own region size
        WiresMiniGame other = new WiresMiniGame((OrderedMap) JsonConverter.convert(new JsonReader().parse("{regions: [150, 350, 150, 220, 600, 350, 600, 220],"
                + " regionsWidthHeight: [100, 20], wireWidth: [3], wiresColor: [1, 1, 1, 1], isCirclesOnEndsWire: true, success: [0, 2, 1, 3]}")), new Resources());
        // The other minigame's first region: x 150 plus half the width 100 gives center 200, and y
        // 350 plus half the height 20 gives 360.
        WiresMiniGame.WiresTouchRegion region = (WiresMiniGame.WiresTouchRegion) ((Group) other.getChildren().first()).getChildren().first();
        assertEquals(200f, region.getCenterX(), 0f);
        assertEquals(360f, region.getCenterY(), 0f);

        TestGame.drag(175, 375, 400, 300, 625, 245);
        // peek() gives the last child group, whose first child is the wire just drawn; it starts
        // at the press point 175,375.
        WiresMiniGame.Wire wire = (WiresMiniGame.Wire) ((Group) wires.getChildren().peek()).getChildren().first();
        assertEquals(175f, wire.xStart, 0f);
        assertEquals(375f, wire.yStart, 0f);
        // A wrong end from 175,375 plus one more pair leave the minigame unsolved.
        TestGame.drag(175, 375, 400, 300, 625, 375);
        TestGame.drag(175, 245, 400, 200, 625, 115);
        assertFalse(level.getBoolean("isWiresDone"));
        // The pairs 375 to 245, 245 to 115 and 115 to 375 solve it and show the fan message.
        TestGame.drag(175, 375, 400, 300, 625, 245);
        TestGame.drag(175, 245, 400, 200, 625, 115);
        TestGame.drag(175, 115, 400, 200, 625, 375);
        assertTrue(level.getBoolean("isWiresDone"));
        assertEquals("The fan starts.", TestGame.message().getText().toString());
    }

    private static void give(String item) {
        // Pushes the item by name into the inventory through the HUD event.
        EventsManager.getInstance().notify(EventType.HUD_PUSH_TO_INVENTORY, item);
    }

    private static void select(String item) {
        // Looks the object up by name, so the item must exist in the level.
        EventsManager.getInstance().notify(EventType.HUD_SELECT_INVENTORY_ITEM, GameManager.getInstance().findGameObjectByName(item));
    }

    /** Counts the runs of an object's event, which still runs as before. */
    private static int[] countRuns(SceneObject object, String event) {
        final int[] runs = {0};
        // The old node is kept and run from the wrapper, whose result is passed on; the one-cell
        // array lets the anonymous class count. If the event is absent, node is null and the
        // wrapper throws when run.
        final Node node = object.getEvents().get(event);
        object.getEvents().put(event, new Node() {
            @Override
            public Boolean execute(SceneObject context) {
                runs[0]++;
                return node.execute(context);
            }
        });
        return runs;
    }

    private static int coins(CoinsElectricalBox box) {
        int count = 0;
        // Every child of the box is cast to CoinContainer, so the box must hold only containers.
        for (Actor actor : box.getChildren()) if (((CoinsElectricalBox.CoinContainer) actor).isActivated()) count++;
        return count;
    }

    /** Drags a wheel one digit (140 px) up per turn; the first 16 px start the drag. */
    private static void turnWheel(float x, int turns) {
        // Each turn presses at y 240, moves to 256 to start the drag and ends at 396, 140 px past
        // the start; x stays fixed.
        for (int i = 0; i < turns; i++) TestGame.drag(x, 240, x, 256, x, 396);
    }

    /** Drags a burner by the given offset, past the 16 px that start the drag. */
    private static void moveBurner(float x, float y, float dx, float dy) {
        // For example, moveBurner(146, 112, 151, 239) drags 146,112 to 146,128 to 297,367.
        TestGame.drag(x, y, x, y + 16, x + dx, y + 16 + dy);
    }

    /** Points on a circle: from the start angle, then runs of steps, each run a step in degrees and a count. */
    private static float[] circle(float x, float y, float radius, float angle, float... runs) {
        FloatArray path = new FloatArray();
        // Angles are degrees counterclockwise from +x; circle(400, 240, 70, 90, -5, 18) gives 19
        // points from 400,310 to 470,240.
        path.add(x + radius * (float) Math.cos(Math.toRadians(angle)), y + radius * (float) Math.sin(Math.toRadians(angle)));
        // runs holds step and count pairs, so an odd length throws on runs[run + 1].
        for (int run = 0; run < runs.length; run += 2) {
            for (int i = 0; i < runs[run + 1]; i++) {
                angle += runs[run];
                path.add(x + radius * (float) Math.cos(Math.toRadians(angle)), y + radius * (float) Math.sin(Math.toRadians(angle)));
            }
        }
        return path.toArray();
    }
}
