/*
 * Runs gameplay as three stacked layers (game scene, HUD and pop-ups), which are updated and drawn
 * in that order each frame. The constructor wires input and registers event handlers, so pop-ups
 * and HUD visibility change when events are fired. While a pop-up is up, only the pop-up layer
 * gets input, and hiding it hands input back to the multiplexer. One shared alpha action fades
 * pop-ups in and out, and a show or hide request is dropped while that fade is still running.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.screen.entities.PopUpObject;
import com.zennofen.quest.engine.screen.entities.Scene;
import com.zennofen.quest.engine.screen.entities.hud.Inventory;
import com.zennofen.quest.engine.screen.entities.popup.GameMenu;
import com.zennofen.quest.engine.screen.layers.GameLayer;
import com.zennofen.quest.engine.screen.layers.HUDLayer;
import com.zennofen.quest.engine.screen.layers.PopUpLayer;

/**
 * Klasa ekranu rozgrywki, tworzy wszystkie warstwy (Layer) oraz eventy specyficzne dla aktualnego ekranu
 */
public class GameScreen extends BaseScreen {
	private HUDLayer hudLayer = new HUDLayer();
	private GameLayer gameLayer;
	private PopUpLayer popUpLayer;

	/**
	 * Multiplexer dla inputów
	 */
	private InputMultiplexer multiplexer;

	/**
	 * Akcja wyświetlania i chowania popupów
	 */
	private AlphaAction popUpShowHideAction;

	public GameScreen(Scene scene) {
		hudLayer.setParent(this);
		gameLayer = new GameLayer();
		gameLayer.setParent(this);
		// Any click that reaches the game layer fires the event that hides the inventory.
		gameLayer.addListener( new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				EventsManager.getInstance().notify(EventsManager.EventType.HUD_HIDE_INVENTORY);
			}
		});
		popUpLayer = new PopUpLayer();
		popUpLayer.setParent(this);

		// Input z całej gry i usera
		multiplexer = new InputMultiplexer();
		// The multiplexer offers each event to the screen first, then the HUD, then the game
		// layer, and stops at the first that handles it, so HUD controls take input ahead of the
		// scene beneath them.
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(hudLayer);
		multiplexer.addProcessor(gameLayer);
		Gdx.input.setInputProcessor(multiplexer);

		// Animacja popupa
		popUpShowHideAction = new AlphaAction();

		// Rejestrowanie eventów
		EventsManager.getInstance().registerEvent(EventsManager.EventType.POPUP_SHOW, new EventsManager.IEvent() {
			@Override
			public void fire(Object... args) {
				showPopUp((PopUpObject) args[0]);
			}
		});
		EventsManager.getInstance().registerEvent(EventsManager.EventType.POPUP_HIDE, new EventsManager.IEvent() {
			@Override
			public void fire(Object... args) {
				hidePopUp();
			}
		});

		EventsManager.getInstance().registerEvent(EventsManager.EventType.HUD_SHOW, new EventsManager.IEvent() {
			@Override
			public void fire(Object... args) {
				hudLayer.getRoot().setVisible(true);
				hudLayer.getRoot().setTouchable(Touchable.enabled);
			}
		});
		EventsManager.getInstance().registerEvent(EventsManager.EventType.HUD_HIDE, new EventsManager.IEvent() {
			@Override
			public void fire(Object... args) {
				hudLayer.getRoot().setVisible(false);
				hudLayer.getRoot().setTouchable(Touchable.disabled);
			}
		});

		gameLayer.setScene(scene);
	}

	public HUDLayer getHudLayer() {
		return hudLayer;
	}

	public GameLayer getGameLayer() {
		return gameLayer;
	}

	public PopUpLayer getPopUpLayer() {
		return popUpLayer;
	}

	/**
	 * Pokazuje popup
	 * @param popUpObject PopUpObject
	 */
	public void showPopUp(PopUpObject popUpObject){
		// A non-empty action list means a fade is still under way, so the request is ignored
		// instead of stacking a second fade.
		if(popUpLayer.getRoot().getActions().size <= 0){
			Gdx.input.setInputProcessor(popUpLayer);
			popUpLayer.clear();
			// The layer starts fully transparent, and the action raises its alpha to 1 over 0.2
			// seconds.
			popUpLayer.getRoot().setColor(new Color(1f, 1f, 1f, 0f));
			popUpLayer.addActor(popUpObject);
			popUpShowHideAction.setAlpha(1f);
			popUpShowHideAction.setDuration(0.2f);
			// The shared action has finished its last fade, so it is started over.
			popUpShowHideAction.restart();
			popUpLayer.getRoot().addAction(popUpShowHideAction);
		}
	}

	public void hidePopUp(){
		if(popUpLayer.getRoot().getActions().size <= 0) {
			// The pop-up actors stay on the layer after fading to 0, and the next showPopUp clears
			// them.
			popUpShowHideAction.setAlpha(0f);
			popUpShowHideAction.setDuration(0.2f);
			popUpShowHideAction.restart();
			popUpLayer.getRoot().addAction(popUpShowHideAction);
			Gdx.input.setInputProcessor(multiplexer);
		}
	}

	@Override
	public void draw() {
		// ############ Rysowanie i aktualizacja stanu ############
		gameLayer.act(Gdx.graphics.getDeltaTime());
		// Pop-ups are drawn last, so they cover the HUD, which covers the scene.
		gameLayer.draw();
		hudLayer.act(Gdx.graphics.getDeltaTime());
		hudLayer.draw();
		popUpLayer.act(Gdx.graphics.getDeltaTime());
		popUpLayer.draw();
	}

	@Override
	public void resize(int width, int height) {
		gameLayer.setViewport(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT, false);
		hudLayer.setViewport(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT, false);
		popUpLayer.setViewport(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT, false);
	}

	/**
	 * Going through the POPUP_SHOW event reaches showPopUp, so a back press during a pop-up fade
	 * is ignored.
	 */
	@Override
	public void onBackPressed() {
		// Pokazanie menu gry
		EventsManager.getInstance().notify(EventsManager.EventType.POPUP_SHOW, new GameMenu(null));
	}
	
	@Override
	public void render (float delta) {
		// Any exception from the banner check is caught without handling, so the frame still
		// renders below.
		try {
			if(gameLayer != null) {
				// Banner shows only when the hide-ads button is allowed, the bag is hidden and
				// the current scene allows ads; all three must hold.
				if(HUDLayer.buttonAdsHideVisible && Inventory.isBagHidden && gameLayer.getScene().getAdsVisible()) {
					Quest.getInstance().getActivity().showAds(true);
					HUDLayer.buttonAdsHide.setVisible(true);
				}
				else {
					Quest.getInstance().getActivity().showAds(false);
					HUDLayer.buttonAdsHide.setVisible(false);
				}
			}
		}
		catch(Exception e) {
			
		}
		super.render(delta);
	}
}
