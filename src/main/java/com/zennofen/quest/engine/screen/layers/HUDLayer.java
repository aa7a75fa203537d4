/*
 * The in-game HUD layer: left, right and back navigation buttons, an ads-hide button, the
 * inventory, a menu button and a message area. Each navigation button posts
 * GAME_MANAGER_SCENE_CHANGE with the scene id it holds. GameLayer sets those ids through
 * updateNavigationButton once a scene has loaded. The layer also listens for HUD_SHOW_MESSAGE and
 * HUD_HIDE_INVENTORY through EventsManager.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.EventsManager.IEvent;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.hud.Inventory;
import com.zennofen.quest.engine.screen.entities.hud.Message;
import com.zennofen.quest.engine.screen.entities.hud.Navigation;
import com.zennofen.quest.engine.screen.entities.popup.GameMenu;

public class HUDLayer extends Layer
{
	/**
	 * Static, so it is shared by every HUDLayer instance.
	 */
	public static Navigation buttonAdsHide;
	public static boolean buttonAdsHideVisible = true;

	/**
	 * Fires ADS_HIDE_TIME after an ads-hide click and sets the shared visibility flag back to
	 * true.
	 */
	private Timer.Task taskAds = new Timer.Task() {
		@Override
		public void run() {
			buttonAdsHideVisible = true;
		}

		@Override
		public boolean isScheduled() {
			return super.isScheduled();
		}
	};

	private Timer timerAds = new Timer();

	private Navigation buttonLeft, buttonRight, buttonBack, mainMenuButton;
	private Inventory inventory;
	private Message message;

	public HUDLayer()
    {
		super();

		buttonLeft = new Navigation(ResourcesManager.getInstance().getUISkin(), "navigationLeft");
		// Vertically centered on y = 240, 20 from the left edge. The right button mirrors it with
		// its right edge at x = 780.
		buttonLeft.setPosition(20, 240 - buttonLeft.getHeight() / 2);
		buttonLeft.addListener(new ClickListener()
		{
            public void clicked(InputEvent event, float x, float y)
            {
            	// Sends the id last set by updateNavigationButton, which may be null.
            	EventsManager.getInstance().notify(EventType.GAME_MANAGER_SCENE_CHANGE, buttonLeft.getSceneId());
            }
        });

		buttonRight = new Navigation(ResourcesManager.getInstance().getUISkin(), "navigationRight");
		buttonRight.setPosition(780 - buttonRight.getWidth(), 240 - buttonRight.getHeight() / 2);
		buttonRight.addListener(new ClickListener()
		{
            public void clicked(InputEvent event, float x, float y)
            {
            	EventsManager.getInstance().notify(EventType.GAME_MANAGER_SCENE_CHANGE, buttonRight.getSceneId());
            }
        });

		buttonBack = new Navigation(ResourcesManager.getInstance().getUISkin(), "navigationBack");
		buttonBack.setPosition(780 - buttonBack.getWidth(), 20);
		buttonBack.addListener(new ClickListener()
		{
            public void clicked(InputEvent event, float x, float y)
            {
            	EventsManager.getInstance().notify(EventType.GAME_MANAGER_SCENE_CHANGE, buttonBack.getSceneId());
            }
        });

		buttonAdsHide = new Navigation(ResourcesManager.getInstance().getUISkin(), "buttonAds");
		buttonAdsHide.setPosition(20, 380);
		buttonAdsHide.addListener(new ClickListener()
		{
			@Override
            public void clicked(InputEvent event, float x, float y)
            {
				// Cancelling first makes a repeat click restart the hide countdown instead of
				// stacking a second run.
				taskAds.cancel();

				if(!taskAds.isScheduled())
				{
					buttonAdsHideVisible = false;
					Quest.getInstance().getActivity().showAds(false);
					timerAds.scheduleTask(taskAds, Configuration.ADS_HIDE_TIME);
					buttonAdsHide.setVisible(true);
				}
			}
		});

		addActor(buttonAdsHide);
		addActor(buttonLeft);
		addActor(buttonRight);
		addActor(buttonBack);

		inventory = new Inventory(ResourcesManager.getInstance().getUISkin());
		addActor(inventory);

		mainMenuButton = new Navigation(ResourcesManager.getInstance().getUISkin(), "menu");
		mainMenuButton.setPosition(700, 380);
		mainMenuButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            	// Opens the pause menu through the popup event, with null args.
            	EventsManager.getInstance().notify(EventType.POPUP_SHOW, new GameMenu(null));
            }
        });
		addActor(mainMenuButton);

		message = new Message();
		// Zero bounds; the message handles its own display through show().
		message.setBounds(0, 0, 0, 0);
		addActor(message);
		EventsManager.getInstance().registerEvent(EventType.HUD_SHOW_MESSAGE, new IEvent() {
			@Override
			public void fire(Object... args) {
				// args[0] must be the message String.
				message.show((String)args[0]);
			}
		});
		EventsManager.getInstance().registerEvent(EventType.HUD_HIDE_INVENTORY, new IEvent() {
			@Override
			public void fire(Object... args) {
				inventory.hideBag();
			}
		});
	}
	
	private HUDLayer self()
	{
		return this;
	}

	/**
	 * Called by GameLayer after a scene loads to point each navigation button at its neighbouring
	 * scene id.
	 */
	public void updateNavigationButton(Navigation.Type type, Integer sceneId)
	{
		switch (type)
		{
			case LEFT: buttonLeft.setSceneId(sceneId); break;
			case RIGHT: buttonRight.setSceneId(sceneId); break;
			case BACK: buttonBack.setSceneId(sceneId); break;
		}
	}
}
