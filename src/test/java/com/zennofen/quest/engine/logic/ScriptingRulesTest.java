/*
 * Tests script nodes as a level would build them: the if node with its then and else branches, the
 * ConfigEqual requirement, and the SetConfig and SetGameConfig actions. Each script comes from
 * JSON text given to a Region as its "run" event, and is then executed. Results are read back from
 * the level preferences or from the game preferences. Mission 18 is loaded once as a new game,
 * because the level preferences exist only once a level that names them is loaded.
 */
package com.zennofen.quest.engine.logic;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.TestGame;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.lib.JsonConverter;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.scene.Region;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class ScriptingRulesTest {

    /**
     * Package prefix for the fully qualified class names that each node's "class" entry holds.
     */
    private static final String LOGIC = "com.zennofen.quest.engine.logic.";

    /**
     * Shared by all tests in this class, so each test sets or removes every key it checks instead
     * of relying on earlier state.
     */
    private static Preferences level;

    @BeforeClass
    public static void setUp() {
        TestGame.start();
        TestGame.play("levels/mission18.json", true);
        level = GameManager.getInstance().getPreferences();
    }

    @Test
    public void ifRunsThenWhenEveryRequirementHoldsAndElseOtherwise() {
        // The if node holds two ConfigEqual requirements, and both branches write the same key,
        // "branch", so one read shows which branch ran.
        Node script = script("[{if: [" + configEqual("a", "true") + ", " + configEqual("b", "true") + "],"
                + " then: [" + set("SetConfig", "branch", "then") + "], else: [" + set("SetConfig", "branch", "else") + "]}]");
        level.putBoolean("a", true);
        level.putBoolean("b", true);
        script.execute(null);
        assertEquals("then", level.getString("branch"));

        // With b false, one requirement fails, and the else branch overwrites "branch".
        level.putBoolean("b", false);
        script.execute(null);
        assertEquals("else", level.getString("branch"));
    }

    @Test
    public void configEqualPassesOnAMissingKeyAndComparesByTheValueType() {
        // With "count" removed, the requirement is expected to pass rather than block the script.
        level.remove("count");
        assertTrue(script("[" + configEqual("count", "2") + "]").execute(null));
        // JsonConverter turns the JSON 2 into the Float 2.0, yet the stored Integer 2 is expected
        // to match it, while 3 is not.
        level.putInteger("count", 2);
        assertTrue(script("[" + configEqual("count", "2") + "]").execute(null));
        level.putInteger("count", 3);
        assertFalse(script("[" + configEqual("count", "2") + "]").execute(null));
        level.putString("word", "open");
        assertTrue(script("[" + configEqual("word", "open") + "]").execute(null));
        assertFalse(script("[" + configEqual("word", "shut") + "]").execute(null));
        // A stored false does not match the JSON true.
        level.putBoolean("flag", false);
        assertFalse(script("[" + configEqual("flag", "true") + "]").execute(null));
    }

    @Test
    public void setConfigAndSetGameConfigWriteEachValueType() {
        // The game-wide preferences, separate from the level's, are the target of SetGameConfig.
        Preferences game = TestGame.start().getGamePreferences();
        for (String action : new String[]{"SetConfig", "SetGameConfig"}) {
            Preferences target = action.equals("SetConfig") ? level : game;
            // Removing "number" first makes getInteger fall back to -1 if the action wrote
            // nothing, so a stale 7 cannot pass the test.
            target.remove("number");
            script("[" + set(action, "number", "7") + ", " + set(action, "text", "seven") + ", " + set(action, "flag", "true") + "]").execute(null);
            // The JSON 7 arrives as the Float 7.0, and the test expects it to be stored so that
            // getInteger reads back 7.
            assertEquals(action, 7, target.getInteger("number", -1));
            assertEquals(action, "seven", target.getString("text"));
            assertTrue(action, target.getBoolean("flag"));
        }
    }

    /** The block that the nodes make, built as a scene object builds its events from a level. */
    private static Node script(String nodes) {
        // A minimal Region: four vertex numbers and an empty Resources are enough to build it.
        Region region = new Region((OrderedMap) json("{vertices: [0, 0, 1, 1]}"), new Resources());
        // The event name "run" is only the key under which the node list is stored and looked up
        // again below.
        region.setEvents((OrderedMap) json("{run: " + nodes + "}"));
        return region.getEvents().get("run");
    }

    private static Object json(String text) {
        // The JsonReader accepts unquoted keys and values, and the converter gives the OrderedMap,
        // Array, Float, String and Boolean shapes that a parsed level has.
        return JsonConverter.convert(new JsonReader().parse(text));
    }

    private static String configEqual(String key, String value) {
        // For example, configEqual("a", "true") gives {class:
        // com.zennofen.quest.engine.logic.requirements.ConfigEqual, attributes: {key: a, value:
        // true}}, where true parses as a Boolean.
        return "{class: " + LOGIC + "requirements.ConfigEqual, attributes: {key: " + key + ", value: " + value + "}}";
    }

    private static String set(String action, String key, String value) {
        return "{class: " + LOGIC + "actions." + action + ", attributes: {key: " + key + ", value: " + value + "}}";
    }
}
