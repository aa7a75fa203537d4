/*
 * Shows a pulsing loading image on a black background. show() builds the texture and an endless
 * fade sequence, and hide() removes the image and disposes the texture.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;

/**
 * Animowany ekran wczytywania, wyświetlany w trakcie ładowania zasobów
 */
public class LoadingScreen extends BaseScreen {
	
	private Image loading;
	private RepeatAction repeatAction;
	private SequenceAction sequenceAction;
	private AlphaAction fadeOut;
	private AlphaAction fadeIn;
	private Texture loadingTexture;
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// The fade actions advance here, before the frame is drawn.
		act(Gdx.graphics.getDeltaTime());
		
		draw();
	}

	@Override
	public void show() {
		loadingTexture = new Texture(Gdx.files.internal("gfx/loading.png"));
		loadingTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		loading = new Image(loadingTexture);
		// Centres the image on the point 400,240 using its own size.
		loading.setPosition(400 - loading.getWidth()/2, 240 - loading.getHeight()/2);
		repeatAction = new RepeatAction();
		sequenceAction = new SequenceAction();
		fadeOut = new AlphaAction();
		fadeIn = new AlphaAction();
		
		// Each cycle fades to 0.2 alpha over one second and back to full over one second, so one
		// pulse takes two seconds.
		fadeOut.setAlpha(0.2f);
		fadeOut.setDuration(1f);
		fadeIn.setAlpha(1f);
		fadeIn.setDuration(1f);
		
		sequenceAction.addAction(fadeOut);
		sequenceAction.addAction(fadeIn);
		
		repeatAction.setAction(sequenceAction);
		// The pulse repeats with no end.
		repeatAction.setCount(RepeatAction.FOREVER);
		loading.addAction(repeatAction);
		addActor(loading);
		Gdx.input.setInputProcessor(this);
		Quest.getInstance().activity.showAds(false);
	}

	@Override
	public void hide() {
		loading.remove();
		// The texture comes from show(), so each show and hide pair creates and releases one.
		loadingTexture.dispose();
	}
	
	@Override
	public void resize(int width, int height) {
		setViewport(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT, false);
	}
}
