/*
 * A popup panel showing an optional description and an optional preview texture, plus a close
 * button. The constructor lays out the panel, the description and the close button from the args
 * map. It only stores the texture name. update() builds the preview image the first time it runs
 * with a texture name, once the texture can be fetched. Clicking close only posts POPUP_HIDE
 * through EventsManager and leaves the hiding to whoever handles that event.
 */
package com.zennofen.quest.engine.screen.entities.popup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.PopUpObject;

public class Detailed extends PopUpObject
{
	private Image preview;
	private Label description;
	private String textureName;
	private Button close;
	
	public Detailed(OrderedMap args)
	{
		super(args);
		
		setBackground(ResourcesManager.getInstance().getUISkin().getDrawable("detailed"));
		setSize(400, 300);
		// Centers the 400x300 panel on (400, 240): x = 400 - 200 = 200 and y = 240 - 150 = 90.
		setPosition(400 - this.getWidth() / 2, 240 - this.getHeight() / 2);
		
		if (args.containsKey("description"))
		{
			description = new Label((String)args.get("description"), ResourcesManager.getInstance().getUISkin());
			// Inset 10 on the left and right, so the width is 380; with bottom alignment the
			// wrapped text grows upward from y = 10.
			description.setBounds(10, 10, this.getWidth() - 20, this.getHeight());
			description.setWrap(true);
			// bottom-aligned label, left-aligned lines
			description.setAlignment(Align.bottom, Align.left);
			this.addActor(description);
		}
		
		if (args.containsKey("texture"))
			textureName = (String)args.get("texture");
		
		close = new Button(ResourcesManager.getInstance().getUISkin(), "close");
        close.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            	EventsManager.getInstance().notify(EventType.POPUP_HIDE);
            }
        });
        // Puts the button's center on the panel's top-right corner, so half of it hangs outside
        // the panel.
        close.setPosition(this.getWidth() - close.getWidth() / 2, this.getHeight() - close.getHeight() / 2);
        addActor(close);
	}
	
	public void update()
	{
		if (textureName != null)
		{
			// The null check makes the image get built and added only once, however often update()
			// runs.
			if (preview == null)
			{
				preview = new Image(ResourcesManager.getInstance().<Texture>get(textureName, Texture.class));
				// Centers the preview, then lifts it by half the description's preferred height so
				// it sits above the bottom-aligned text.
				preview.setPosition(this.getWidth() / 2 - preview.getWidth() / 2, this.getHeight() / 2 - preview.getHeight() / 2 + description.getPrefHeight() / 2);
				this.addActor(preview);
			}
		}
	}
}
