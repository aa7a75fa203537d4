/*
 * Removes an item from the inventory by its name attribute and passes the status attribute along.
 * When that status is the scene status, it also refreshes object visibility.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class RemoveFromInventory extends Node {

    public RemoveFromInventory() { }

    @Override
    public Boolean execute(SceneObject context) {
        EventsManager.getInstance().notify(EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY, (String)getAttributes().get("name"), (Integer)getAttributes().get("status"));
        // Only the scene status triggers the visibility refresh, which is sent with true.
        if((Integer)getAttributes().get("status") == Configuration.STATUS_SCENE) {
            EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, true);
        }
        return true;
    }
}
