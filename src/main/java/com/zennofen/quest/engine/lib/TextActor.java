package com.zennofen.quest.engine.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a string in a font, with the actor's colour, position and rotation.
 */
public class TextActor extends Actor
{
	private BitmapFont font;
	private String text;
	private Matrix4 transform = new Matrix4();
	private Matrix4 oldTransform = new Matrix4();

	public TextActor(BitmapFont font, String text)
	{
		this.font = font;
		this.text = text;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// The text is turned about its position, the top-left corner of its first line.
		oldTransform.set(batch.getTransformMatrix());
		transform.set(oldTransform).translate(getX(), getY(), 0).rotate(0, 0, 1, getRotation());
		batch.setTransformMatrix(transform);
		Color color = getColor();
		// The colour is set on every draw, and alpha is multiplied by the parents' alpha so that
		// fades of a group reach the text.
		font.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		font.draw(batch, text, 0, 0);
		batch.setTransformMatrix(oldTransform);
	}
}
