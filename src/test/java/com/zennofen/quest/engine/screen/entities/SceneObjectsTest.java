/*
 * Checks two scene objects: Region, built by the region helper from a JSON vertices list, and the
 * diary opened while playing mission18. Region hit tests need only a started game, while the diary
 * test plays the level and taps to reach the diary before reading its children's order and style.
 */
package com.zennofen.quest.engine.screen.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.TestGame;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.lib.JsonConverter;
import com.zennofen.quest.engine.lib.TextActor;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.entities.scene.Diary;
import com.zennofen.quest.engine.screen.entities.scene.Region;
import org.junit.Test;

import static org.junit.Assert.*;

public class SceneObjectsTest {

    @Test
    public void regionOfFourNumbersIsARectangleAndOfMoreAPolygon() {
        TestGame.start();
        // Four numbers act as corners x1, y1, x2, y2: 310,70 falls inside 300..500 by 0..80, and
        // 510 is past the right edge.
        Region rectangle = region("[300, 0, 500, 80]");
        assertSame(rectangle, rectangle.hit(310, 70, true));
        assertNull(rectangle.hit(510, 40, true));

        // Six numbers form the triangle 600,480, 800,480, 800,300; 790,470 is inside near the
        // right angle, while 610,310 lies below the side from 600,480 to 800,300, which passes y
        // 471 at x 610.
        Region triangle = region("[600, 480, 800, 480, 800, 300]");
        assertSame(triangle, triangle.hit(790, 470, true));
        assertNull(triangle.hit(610, 310, true));
    }

    @Test
    public void diaryShowsThePhotoUnderThePageAndTheTextTurnedOnTop() {
        TestGame.start();
        GameScreen screen = TestGame.play("levels/mission18.json", true);
        // Two taps, each followed by six frames, bring up the diary scene read below.
        TestGame.tap(52, 240);
        TestGame.render(6);
        TestGame.tap(180, 165);
        TestGame.render(6);

        // The photo comes first, tilted 5 degrees, the page image second, and the text last,
        // tilted -4.4 degrees and black, so child order draws the text on top.
        Group diary = (Diary) screen.getGameLayer().getScene().getChildren().first();
        Image photo = (Image) diary.getChildren().get(0);
        assertEquals(5f, photo.getRotation(), 0f);
        assertTrue(diary.getChildren().get(1) instanceof Image);
        TextActor text = (TextActor) diary.getChildren().get(2);
        assertEquals(-4.4f, text.getRotation(), 0f);
        assertEquals(Color.BLACK, text.getColor());
    }

    private static Region region(String vertices) {
        // Wraps the list in a vertices object and converts it with JsonConverter into the
        // OrderedMap that Region takes, with empty Resources.
        return new Region((OrderedMap) JsonConverter.convert(new JsonReader().parse("{vertices: " + vertices + "}")), new Resources());
    }
}
