/*
 * Displays a full-screen ad image with a rectangular skip region. One click listener handles every
 * click and either opens the main menu or hands a store link to the activity. show() creates the
 * image texture and hide() removes the image and disposes that texture, so the two run as a pair.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.scene.Region;

public class AdScreen extends BaseScreen {
	
	private Image ad;
	private Texture adTexture;
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		act(Gdx.graphics.getDeltaTime());
				
		draw();
	}

	@Override
	public void show() {
	
		
		// The listener sits on the screen itself, so clicks on the image reach it too, and the
		// event target tells the skip region apart. The progress check needs exactly 1.0f, so
		// until loading finishes even the skip region opens the store link.
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Klik w region "skip" po wczytaniu zasobów przechodzi do menu, każdy inny otwiera sklep
				if(ResourcesManager.getInstance().getProgress() == 1.0f && event.getTarget() instanceof Region) {
					Quest.getInstance().setScreen(new MainMenuScreen());
				}
				else{
					Quest.getInstance().getActivity().openGooglePlay("market://details?id=com.solvetro.doors3");
				}
				
				
			}
		});
		
		adTexture = new Texture(Gdx.files.internal("gfx/ad.jpg"));
		adTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		ad = new Image(adTexture);
		addActor(ad);
		// The vertices are x,y pairs (800,480 / 800,360 / 640,360 / 640,480), a rectangle 160 wide
		// and 120 tall spanning x 640 to 800 and y 360 to 480.
		Region skip = new Region(new OrderedMap(){{
			put("vertices", new Array<Float>(){{add(800f);add(480f);add(800f);add(360f);add(640f);add(360f);add(640f);add(480f);}});
		}}, null);
		addActor(skip);
		
		Gdx.input.setInputProcessor(this);
		Quest.getInstance().activity.showAds(false);
	}

	@Override
	public void hide() {
		ad.remove();
		// The texture is built anew in every show(), so it is released here.
		adTexture.dispose();
	}
	
	@Override
	public void resize(int width, int height) {
		setViewport(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT, false);
	}
}
