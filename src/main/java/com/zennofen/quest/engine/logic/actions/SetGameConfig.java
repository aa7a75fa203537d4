/*
 * Performs the same typed write as SetConfig, but into the game-wide preferences obtained from
 * Quest; it flushes them and sends no visibility refresh.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class SetGameConfig extends Node {

    public SetGameConfig() { }

    @Override
    public Boolean execute(SceneObject context) {
        String key = (String) getAttributes().get("key");
        Object value = getAttributes().get("value");

        // Float values are stored truncated to int; setAttributes already turns them into Integer,
        // so both branches are kept.
        if(value instanceof  Float) {
            Quest.getInstance().getGamePreferences().putInteger(key, ((Float)value).intValue());
        }

        if(value instanceof  Integer) {
            Quest.getInstance().getGamePreferences().putInteger(key, (Integer) value);
        }

        // Strings and booleans use their own typed puts.
        if(value instanceof  String) {
            Quest.getInstance().getGamePreferences().putString(key, (String)value);
        }
        if(value instanceof  Boolean) {
            Quest.getInstance().getGamePreferences().putBoolean(key, (Boolean)value);
        }

        // Runs even when the value's type matched no branch and nothing was written.
        Quest.getInstance().getGamePreferences().flush();
        return true;
    }

}
