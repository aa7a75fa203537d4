/*
 * Opens the url attribute through the activity's store-link call and always returns true.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class OpenMarketLink extends Node {

    public OpenMarketLink() {

    }

    @Override
    public Boolean execute(SceneObject context) {
        Quest.getInstance().getActivity().openGooglePlay((String) getAttributes().get("url"));
        return true;
    }
}
