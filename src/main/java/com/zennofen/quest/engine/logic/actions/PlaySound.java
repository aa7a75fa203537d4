/*
 * Plays the sound file named by the sound attribute through the audio manager and returns true.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class PlaySound extends Node {

    public PlaySound() { }

    @Override
    public Boolean execute(SceneObject context) {
        AudioManager.getInstance().playSound((String)getAttributes().get("sound"));
        return true;
    }
}
