/*
 * Shows a help image while menu music plays, and returns to the main menu on any click or back
 * press; the banner ad is off while it shows.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

public class HelpScreen extends BaseScreen {
	
	private TextButton exitButton;
	private TextButton startButton;
	
	@Override
	public void show() {
		AudioManager.getInstance().playBackground("sfx/menuBackground.mp3");
		addActor(new Image(ResourcesManager.getInstance().getUISkin().getRegion("helpBackground")));
		
		Gdx.input.setInputProcessor(this);
		// The listener is on the screen, not on one actor, so a click anywhere counts.
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Wyjscie do menu
				onBackPressed();
			}
		});
		Quest.getInstance().activity.showAds(false);
	}
	@Override
	public void onBackPressed() {
		Quest.getInstance().setScreen(new MainMenuScreen());
	}
}
