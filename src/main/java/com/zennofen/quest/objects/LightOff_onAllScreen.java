/*
 * Darkens the whole screen by drawing a black rectangle over it, with an opacity taken from the
 * percentLighting argument.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.screen.entities.SceneObject;

/**
 * Погасшиий экран
 */
public class LightOff_onAllScreen extends SceneObject {
	float percentLighting;

	public void update() { } 

	public LightOff_onAllScreen(OrderedMap<String, Object> args, Resources res) {
		
		percentLighting = Float.valueOf((String) args.get("percentLighting"));
		// Turns the percentage into an alpha, so 40 becomes 0.4.
		percentLighting = percentLighting/100;
		
	    }
	
	public void draw(Batch batch, float parentAlpha) {
		// The renderer draws outside the stage's batch, which is resumed at the end.
		batch.end();
		// Blending must be on for the rectangle's alpha to show the scene through it instead of
		// painting solid black.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// A new renderer is created and disposed on every draw call.
		ShapeRenderer shapeRender = new ShapeRenderer();
		shapeRender.setColor(0, 0, 0, percentLighting);

		shapeRender.begin(ShapeRenderer.ShapeType.Filled);
		// прямоугольник
		shapeRender.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		shapeRender.end();
		shapeRender.dispose();
		batch.begin();
	}
		
	
	
}
