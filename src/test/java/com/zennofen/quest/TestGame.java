package com.zennofen.quest;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.zennofen.quest.engine.IActivity;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.AdScreen;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.entities.Scene;
import com.zennofen.quest.engine.screen.entities.hud.Message;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

/**
 * The game on the headless backend, as the launcher joins it, with a GL20 whose shaders compile,
 * an 800x480 screen, 0.1 s frames and an input that keeps the processor the game sets. Input is
 * given in game coordinates (y up).
 */
public final class TestGame {

    /** Every request the game makes of the activity, as "method argument". */
    public static final Array<String> requests = new Array<String>();
    /**
     * One game serves every test in the JVM; start builds it only on the first call.
     */
    private static Quest quest;

    public static Quest start() {
        if (quest == null) {
            // Preferences saved by earlier runs are removed before the backend starts, so a run
            // begins without saved progress.
            deleteAll(new File(System.getProperty("user.home"), ".prefs"));
            new HeadlessApplication(new ApplicationAdapter() { });
            // Every GL call succeeds. Compile and link status read as 1 so that shaders build; int
            // results are 1, so generated handles are never 0. Booleans are false, strings are
            // empty, and everything else is null.
            Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
                if (method.getName().matches("glGet(Shader|Program)iv")
                        && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                    ((IntBuffer) args[2]).put(0, 1);
                }
                Class<?> type = method.getReturnType();
                return type == int.class ? 1 : type == boolean.class ? false : type == String.class ? "" : null;
            });
            // The size equals the virtual 800x480, so screen and game coordinates differ only in
            // the direction of y. At 0.1 s per frame, six frames make 0.6 s of game time.
            Gdx.graphics = new MockGraphics() {
                public int getWidth() { return 800; }
                public int getHeight() { return 480; }
                public float getDeltaTime() { return 0.1f; }
            };
            // The mock input forgets the processor it is given; this one keeps it, so events reach
            // whatever stage the game made current.
            Gdx.input = new MockInput() {
                private InputProcessor processor;
                public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
                public InputProcessor getInputProcessor() { return processor; }
            };
            quest = Quest.getInstance(new IActivity() {
                public void showAds(boolean show) { requests.add("showAds " + show); }
                public void openGooglePlay(String url) { requests.add("openGooglePlay " + url); }
                public void rate() { requests.add("rate"); }
                public void showMpiAds(int code) { requests.add("showMpiAds " + code); }
            });
            quest.create();
            // Start returns once launch has reached the ad screen.
            renderUntil(() -> quest.getScreen() instanceof AdScreen);
        }
        return quest;
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }

    /** Renders frames, each after the assets asked for so far have loaded. */
    public static void render(int frames) {
        for (int i = 0; i < frames; i++) {
            // finishLoading blocks until every queued asset is in, so each frame sees what earlier
            // frames asked for.
            ResourcesManager.getInstance().finishLoading();
            quest.render();
        }
    }

    /** Renders until the condition holds, for a hundred frames at the most. */
    public static void renderUntil(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // After 100 frames, 10 s of game time, the wait fails.
            if (i == 100) throw new AssertionError("not reached in time");
            render(1);
        }
    }

    /** Loads a level as the missions list does and renders until its entry scene and assets are in. */
    public static GameScreen play(String level, boolean newGame) {
        GameManager.getInstance().loadLevel(Gdx.files.internal(level), newGame);
        renderUntil(() -> quest.getScreen() instanceof GameScreen && ((GameScreen) quest.getScreen()).getGameLayer().getScene() != null
                && ResourcesManager.getInstance().isFinished());
        render(2);
        return (GameScreen) quest.getScreen();
    }

    /** Changes the game screen's scene as the engine's scene change event does, and waits out the fade. */
    public static Scene changeScene(int id) {
        EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, id);
        // Six frames, 0.6 s, let the scene change finish.
        render(6);
        return ((GameScreen) quest.getScreen()).getGameLayer().getScene();
    }

    /** The HUD's message label of the game screen. */
    public static Message message() {
        // Null when the HUD holds no Message.
        for (Actor actor : ((GameScreen) quest.getScreen()).getHudLayer().getActors()) if (actor instanceof Message) return (Message) actor;
        return null;
    }

    public static void key(int keyCode) {
        // Down and up go to the current processor back to back; with no processor set this throws.
        Gdx.input.getInputProcessor().keyDown(keyCode);
        Gdx.input.getInputProcessor().keyUp(keyCode);
    }

    public static void tap(float x, float y) {
        // A tap is a one-point drag: touchDown and touchUp at the same spot, with no touchDragged.
        drag(x, y);
    }

    public static void tap(Actor actor) {
        // Stage coordinates equal game coordinates here, so the centre can be passed to tap as it
        // is.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(centre.x, centre.y);
    }

    /** The first text button below the group whose text holds the given text, or null. */
    public static TextButton button(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().contains(text)) return (TextButton) actor;
            // Depth first: a child's own descendants are searched before its next sibling.
            TextButton found = actor instanceof Group ? button((Group) actor, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Presses at the first point, moves through the others and lets go at the last. */
    public static void drag(float... path) {
        InputProcessor input = Gdx.input.getInputProcessor();
        // Screen y runs down from the top, so game y 40 becomes screen y 440; points are cut to
        // ints. The path needs an even length of two or more, otherwise an index throws.
        input.touchDown((int) path[0], 480 - (int) path[1], 0, 0);
        for (int i = 2; i < path.length; i += 2) input.touchDragged((int) path[i], 480 - (int) path[i + 1], 0);
        input.touchUp((int) path[path.length - 2], 480 - (int) path[path.length - 1], 0, 0);
    }
}
