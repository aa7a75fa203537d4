/*
 * Requirement that compares a stored preference with the value attribute, reading the preference
 * through the getter that matches the attribute's type. A key missing from the preferences counts
 * as satisfied.
 */
package com.zennofen.quest.engine.logic.requirements;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ConfigEqual extends Node {

    public ConfigEqual() { }

    @Override
    public Boolean execute(SceneObject context) {
        // A key that was never stored skips the comparison and returns true below.
        if(GameManager.getInstance().getPreferences().contains((String)getAttributes().get("key"))) {
            Object requiredValue = getAttributes().get("value");
            // stays null for value types the preferences cannot be read as
            Object value = null;

            if((requiredValue instanceof  Boolean)) {
                value = GameManager.getInstance().getPreferences().getBoolean((String)getAttributes().get("key"));
            }
            // Numbers pass through setAttributes as Integer, so getInteger is the usual numeric
            // path.
            if(requiredValue instanceof  Float) {
                value = GameManager.getInstance().getPreferences().getFloat((String)getAttributes().get("key"));
            }
            if(requiredValue instanceof  Integer) {
                value = GameManager.getInstance().getPreferences().getInteger((String)getAttributes().get("key"));
            }
            if(requiredValue instanceof  String) {
                value = GameManager.getInstance().getPreferences().getString((String)getAttributes().get("key"));
            }

            // Boxed equals needs both the same type and the same value: a required Integer 2 with
            // a stored 2 gives true, and with a stored 3 gives false.
            return requiredValue.equals(value);
        } else {
            return true;
        }

    }
}
