/*
 * A scene object that shows a rotated photo under a diary background image, with handwritten-style
 * text on top. The constructor registers the photo texture with the scene's Resources and keeps
 * the uppercased text. update() builds all three actors once, fetching the texture from
 * ResourcesManager, which assumes the scene's resources have finished loading.
 */
package com.zennofen.quest.engine.screen.entities.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.lib.TextActor;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class Diary extends SceneObject
{
	private Image diary;
	private Image photo;
	private TextActor text;
	private String textData;
	private String photoTexture;

	public Diary(OrderedMap args, Resources resources)
	{
		super();
		// Queues the photo for loading with the owning scene's resources so that it can be fetched
		// in update().
		resources.putResource(((String)args.get("photo")), Texture.class);
		
		textData = ((String)args.get("text")).toUpperCase();
		photoTexture = ((String)args.get("photo"));
	}
	
	public void update()
	{
		// photo doubles as the built-once flag for all three actors.
		if (photo == null)
		{
			text = new TextActor(ResourcesManager.getInstance().getUISkin().getFont("diary"), textData);
			text.setColor(Color.BLACK);
			text.setPosition(450, 395);
			text.setRotation(-4.4f);
			
			Texture tx = ResourcesManager.getInstance().<Texture>get(photoTexture, Texture.class);
			// Linear filtering smooths the photo, which is drawn rotated by 5 degrees.
			tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			photo = new Image(tx);
			photo.setPosition(123, 208);
			photo.setRotation(5);
			
			diary = new Image(ResourcesManager.getInstance().getUISkin().getRegion("diaryBackground"));
			
			// The order of addActor sets the draw order: the photo goes below the diary background
			// and the text goes above both.
			this.addActor(photo);
			this.addActor(diary);
			this.addActor(text);
		}
	}
}
