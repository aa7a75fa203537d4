/*
 * A pause popup with two stacked buttons. CONTINUE posts POPUP_HIDE through EventsManager. SAVE &
 * EXIT switches the application straight to a new MainMenuScreen.
 */
package com.zennofen.quest.engine.screen.entities.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.MainMenuScreen;
import com.zennofen.quest.engine.screen.entities.PopUpObject;

public class GameMenu extends PopUpObject
{
	private Button close;
	
	public GameMenu(OrderedMap args)
	{
		super(args);
		
		TextButton continueButton = new TextButton("CONTINUE", ResourcesManager.getInstance().getUISkin());
		continueButton.setSize(200, 50);
		// The two 200x50 buttons are centered horizontally on x = 400 and sit on either side of y
		// = 240 by height / 1.5 (about 33.3). This one's bottom edge is at about 273.3.
		continueButton.setPosition(400 - continueButton.getWidth() / 2, 240 + continueButton.getHeight() / 1.5f);
		continueButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            	EventsManager.getInstance().notify(EventType.POPUP_HIDE);
            }
        });
		addActor(continueButton);
		
		TextButton exitButton = new TextButton("SAVE & EXIT", ResourcesManager.getInstance().getUISkin());
		exitButton.setSize(200, 50);
		// Bottom edge at about 206.7, which leaves roughly a 16.7 gap below the CONTINUE button.
		exitButton.setPosition(400 - exitButton.getWidth() / 2, 240 - exitButton.getHeight() / 1.5f);
		exitButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            	// Replaces the whole screen rather than posting an event, so no popup-hide
            	// handling runs first.
            	Quest.getInstance().setScreen(new MainMenuScreen());
            }
        });
		addActor(exitButton);
	}
}
