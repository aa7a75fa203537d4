/*
 * Requests a scene change by sending the id attribute with the scene-change event, then reports
 * success.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ChangeScene extends Node {

    public ChangeScene() { }

    @Override
    public Boolean execute(SceneObject context) {
        // The Integer cast depends on setAttributes having converted a numeric id.
        EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, (Integer) getAttributes().get("id"));
        return true;
    }
}
