package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zennofen.quest.engine.Configuration;

/**
 * Stage shown as a screen on the fixed 800x480 virtual size; the back key calls onBackPressed.
 */
public class BaseScreen extends Stage implements Screen {

	public BaseScreen() {
		// A stretch viewport fills the window with the virtual size and does not keep the aspect
		// ratio.
		super(new StretchViewport(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT));
	}

	/**
	 * Virtual size stretched over the window, or extended to keep the aspect ratio.
	 */
	public void setViewport(float width, float height, boolean keepAspectRatio) {
		setViewport(keepAspectRatio ? new ExtendViewport(width, height) : new StretchViewport(width, height));
		// A new viewport has no screen size until it is updated; centring the camera puts virtual
		// 0,0 at the bottom-left.
		getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

	public Batch getSpriteBatch() {
		return getBatch();
	}

	public void onBackPressed() {
	}

	@Override
	public boolean keyDown(int keyCode) {
		// Escape stands for the Android back key in a desktop window.
		if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
			onBackPressed();
			return true;
		}
		// Other keys go to the stage and reach the focused actor.
		return super.keyDown(keyCode);
	}

	@Override
	public void render(float delta) {
		// The frame is cleared to opaque black before the stage draws.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		act(delta);

		draw();
	}

	@Override
	public void resize(int width, int height) {
		// Each resize builds a new stretch viewport, which replaces any aspect-keeping viewport
		// set earlier.
		setViewport(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT, false);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
