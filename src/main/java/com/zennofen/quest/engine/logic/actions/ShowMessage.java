/*
 * Shows the message attribute in the HUD and plays the message sound effect, always returning
 * true.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ShowMessage extends Node {

    public ShowMessage() { }

    @Override
    public Boolean execute(SceneObject context) {
        // The message attribute is cast to String before it is sent with the HUD event.
        EventsManager.getInstance().notify(EventsManager.EventType.HUD_SHOW_MESSAGE, (String)getAttributes().get("message"));
        AudioManager.getInstance().playSound("sfx/message.mp3");
        return true;
    }
}
