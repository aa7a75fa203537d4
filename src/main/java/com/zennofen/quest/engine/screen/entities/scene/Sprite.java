/*
 * A scene object that shows one texture at a fixed position. The constructor reads the texture
 * name and the left/top position, and registers the texture with the scene's Resources. update()
 * builds the Image the first time it runs, so it must run after those resources have loaded.
 */
package com.zennofen.quest.engine.screen.entities.scene;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class Sprite extends SceneObject
{
	private Image view;
	private String texture;
	/**
	 * Boxed values read from args, unboxed in update(). Both entries must be present, or
	 * setPosition would throw on unboxing.
	 */
	private Float left, top;
	
	private static final TextureRegion getTextureRegionFromArgs(OrderedMap args)
	{
		return null;
	}
	
	public Sprite(OrderedMap args, Resources resources)
	{
		super();
		
		texture = (String)args.get("texture");
		left = (Float)args.get("left");
		top = (Float)args.get("top");
		
		resources.putResource(texture, Texture.class);
	}
	
	public Image getView()
	{
		return view;
	}
	
	public void update()
	{
		// Built only once, on the first update after loading.
		if (view == null)
		{
			Texture tx = ResourcesManager.getInstance().<Texture>get(texture, Texture.class);
			// Linear filtering smooths the texture when it is scaled.
			tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			view = new Image(tx);
			view.setPosition(left, top);
			this.addActor(view);
		}
	}
	
	public void act(float delta)
	{
		super.act(delta);
	}
}
