/*
 * Builds the main menu in show(): three stacked buttons lead to level selection, help and exit,
 * and two check boxes set sound and music volume to 0 or 1. Back and EXIT share one path. Players
 * who have not rated yet get a rate-or-exit dialog, and those who chose RATE get a plain exit
 * confirmation from then on.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.solvetro.ads.MpiAdsController;

/**
 * Ekran menu w grze
 */
public class MainMenuScreen extends BaseScreen {
	private TextButton exitButton;
	private TextButton startButton;
	private TextButton helpButton;
	private Float buttonWidth = 200f;
	private Float buttonHeight = 60f;
	private Float buttonPosLeft = 30f;
	private Float buttonPosTop = 30f;
	private Float buttonHeightDistance = 10f;

	
	@Override
	public void show() {
		AudioManager.getInstance().playBackground("sfx/menuBackground.mp3");
		addActor(new Image(ResourcesManager.getInstance().getUISkin().getRegion("mainMenuBackground")));
		startButton = new TextButton("PLAY GAME", ResourcesManager.getInstance().getUISkin());
		startButton.setSize(buttonWidth, buttonHeight);
		// Rows are buttonHeight plus buttonHeightDistance, 70 apart, starting at buttonPosTop, so
		// PLAY GAME sits at y 170, HELP at 100 and EXIT at 30.
		startButton.setPosition(buttonPosLeft, buttonPosTop + (buttonHeight+buttonHeightDistance)*2);
		startButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Pokaż dostępne misje
				Quest.getInstance().setScreen(new LevelsScreen());
			}
		});
		addActor(startButton);
		
		helpButton = new TextButton("HELP", ResourcesManager.getInstance().getUISkin());
		helpButton.setSize(buttonWidth, buttonHeight);
		helpButton.setPosition(buttonPosLeft, buttonPosTop + (buttonHeight+buttonHeightDistance)*1);
		helpButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Quest.getInstance().setScreen(new HelpScreen());
			}
		});
		addActor(helpButton);
		
		exitButton = new TextButton("EXIT", ResourcesManager.getInstance().getUISkin());
		exitButton.setSize(buttonWidth, buttonHeight);
		exitButton.setPosition(buttonPosLeft, buttonPosTop + (buttonHeight+buttonHeightDistance)*0);
		exitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Reklama przy wyjściu, potem dialog wyjścia
				Quest.getInstance().getActivity().showMpiAds(MpiAdsController.PLACE_ON_EXIT);
				onBackPressed();
			}
		});
		addActor(exitButton);
		
		CheckBox sound = new CheckBox("", ResourcesManager.getInstance().getUISkin(), "sound");
		// Places the box 10 pixels in from the top-right corner of the configured screen size.
		sound.setPosition(Configuration.SCREEN_WIDTH - sound.getWidth() - 10, Configuration.SCREEN_HEIGHT - sound.getHeight() - 10);
		// Any volume other than exactly 0 shows the box as checked.
		if(AudioManager.getInstance().getSoundVolume().equals(0.0f)) {
			sound.setChecked(false);
		}
		else {
			sound.setChecked(true);
		}
		sound.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The check box toggles its own state in a listener added in its constructor,
				// ahead of this one, so isChecked already reads the new state here.
				if(sound.isChecked()) {
					AudioManager.getInstance().setSoundVolume(1.0f);
				}
				else {
					AudioManager.getInstance().setSoundVolume(0.0f);
				}
			}
		});
		addActor(sound);
		
		CheckBox music = new CheckBox("", ResourcesManager.getInstance().getUISkin(), "music");
		// Sits one box height plus 10 pixels below the sound box.
		music.setPosition(Configuration.SCREEN_WIDTH - sound.getWidth() - 10, Configuration.SCREEN_HEIGHT - sound.getHeight()*2 - 20);
		if(AudioManager.getInstance().getMusicVolume().equals(0.0f)) {
			music.setChecked(false);
		}
		else {
			music.setChecked(true);
		}
		music.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(music.isChecked()) {
					AudioManager.getInstance().setMusicVolume(1.0f);
				}
				else {
					AudioManager.getInstance().setMusicVolume(0.0f);
				}
			}
		});
		addActor(music);
		
		Gdx.input.setInputProcessor(this);
		Quest.getInstance().activity.showAds(false);
	}

	@Override
	public void hide() {
		startButton.remove();
	}

	@Override
	public void onBackPressed() {
		// isRated is written as true only when the player picks RATE, so until then every exit
		// goes through the rating dialog; a missing key counts as false.
		if(Quest.getInstance().getGamePreferences().getBoolean("isRated", false)) {
			Dialog exitDialog = new Dialog("", ResourcesManager.getInstance().getUISkin()){
				@Override
				protected void result(Object object) {
					if(object instanceof Boolean && ((Boolean)object).equals(true)) {
						// Wychodzenie z gry
						Gdx.app.exit();
					}
				}
			}.button("      YES      ", true)
				.button("      NO      ", false);
			exitDialog.setMovable(false);
			exitDialog.text("          Are you sure want to exit?          ");
			exitDialog.show(this);
		}
		else {
			Dialog rateDialog = new Dialog("", ResourcesManager.getInstance().getUISkin()){
				@Override
				protected void result(Object object) {
					// EXIT quits at once, while RATE only records the flag and opens the rating,
					// leaving the game running.
					if(object instanceof Boolean) {
						if(((Boolean)object).equals(true)) {
							Quest.getInstance().getGamePreferences().putBoolean("isRated", true);
							// Flushing writes the flag to storage at once, so it is kept even if
							// the game ends right after.
							Quest.getInstance().getGamePreferences().flush();
							// Otwieranie oceny gry
							if(Quest.getInstance().getActivity() != null)
								Quest.getInstance().getActivity().rate();
						}
						else {
							// Wychodzenie z gry
							Gdx.app.exit();
						}
					}
				}
			}.button("      RATE!      ", true)
				.button("      EXIT      ", false);
			rateDialog.setMovable(false);
			rateDialog.text("          Want more levels? Rate 5 stars to support us!          ");
			rateDialog.show(this);
		}
	}
}
