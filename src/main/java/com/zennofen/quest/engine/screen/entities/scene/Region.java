/*
 * An invisible, polygon-shaped touch area in a scene. Its vertices come from the "vertices" array
 * in the args, and only points inside that polygon count as a hit.
 */
package com.zennofen.quest.engine.screen.entities.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class Region extends SceneObject
{
	private ShapeRenderer shapeRenderer;
	private Polygon polygon;
	
	/**
	 * Four numbers are read as two opposite corners (x1, y1, x2, y2). For example, [0, 0, 10, 5]
	 * becomes (0,0), (0,5), (10,5), (10,0). Any other length is used as a flat x,y list as it
	 * stands.
	 */
	public static final float[] getVerticesFromArgs(OrderedMap args)
	{
		Float[] vertices = ((Array<Float>)args.get("vertices")).toArray(Float.class);
		
		float[] verticesF;
		if (vertices.length == 4)
		{
			// two opposite corners given: expand to a rectangle
			verticesF = new float[]{
				vertices[0], vertices[1], // vertex 1
				vertices[0], vertices[3], // vertex 2
				vertices[2], vertices[3], // vertex 3
				vertices[2], vertices[1]  // vertex 4
			};
		} else
		{
			// Unboxes each Float into the primitive array that Polygon needs.
			verticesF = new float[vertices.length];
			for (int i = 0; i < vertices.length; i++)
				verticesF[i] = vertices[i];
		}
		
		return verticesF;	
	}
		
	public Region(OrderedMap args, Resources resources)
	{
		super();
		polygon = new Polygon(getVerticesFromArgs(args));
	}
	
	/**
	 * Draws nothing, so the region can be hit but never seen.
	 */
	public void draw(Batch batch, float parentAlpha)
	{
	}

	@Override
	public Actor hit(float x, float y, boolean touchable)
	{
		// Follows the scene2d hit contract: when touchability matters, a region that is not
		// enabled is never hit.
		if (touchable && this.getTouchable() != Touchable.enabled) return null;
		if (polygon == null) return null;
		// Tests the point in the coordinates that scene2d passes to hit, against the unscaled
		// vertices.
		return polygon.contains(x, y) ? this : null;
	}

	public Polygon getPolygon()
	{
		return polygon;
	}

	@Override
	public void update()
	{
	}
}
