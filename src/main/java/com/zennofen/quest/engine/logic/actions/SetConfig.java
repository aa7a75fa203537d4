/*
 * Writes one key and value pair from the attributes into GameManager's preferences. The typed put
 * is chosen by the value's runtime type, the preferences are flushed, and the scene is asked to
 * refresh object visibility.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class SetConfig extends Node {

    public SetConfig() { }

    @Override
    public Boolean execute(SceneObject context) {
        String key = (String) getAttributes().get("key");
        Object value = getAttributes().get("value");

        // Floats are truncated to int, so 3.9f stores 3.
        if(value instanceof  Float) {
            GameManager.getInstance().getPreferences().putInteger(key, ((Float)value).intValue());
        }

        if(value instanceof  Integer) {
            GameManager.getInstance().getPreferences().putInteger(key, (Integer) value);
        }
        if(value instanceof  String) {
            GameManager.getInstance().getPreferences().putString(key, (String)value);
        }
        if(value instanceof  Boolean) {
            GameManager.getInstance().getPreferences().putBoolean(key, (Boolean)value);
        }

        // The flush and the refresh event run for every value, including one of an unhandled type
        // or null that stored nothing.
        GameManager.getInstance().getPreferences().flush();
        EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
        return true;
    }

}
