/*
 * A layer for popups that first draws a full-screen backdrop from the skin's "black20" region,
 * then draws its actors on top.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.managers.ResourcesManager;

public class PopUpLayer extends Layer
{
	private Drawable background;
	
	public PopUpLayer()
	{
		super();
		
		this.background = new TextureRegionDrawable(ResourcesManager.getInstance().getUISkin().getRegion("black20"));
		// Tints the batch white with zero alpha. The backdrop in draw() goes through this batch,
		// so its visibility follows this colour's alpha.
		this.getSpriteBatch().setColor(new Color(1, 1, 1, 0));
	}
	
	public void draw()
	{
		if (background != null)
		{
			// The backdrop gets its own begin/end pair, because super.draw() draws the actors
			// afterwards and so they appear above it.
			getSpriteBatch().begin();
			background.draw(getSpriteBatch(), 0, 0, Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT);
			getSpriteBatch().end();	
		}
		super.draw();
	}
}
