/*
 * Requirement that passes only when an inventory item is selected and its name equals the name
 * attribute.
 */
package com.zennofen.quest.engine.logic.requirements;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ActiveInventoryItemEqual extends Node {

    public ActiveInventoryItemEqual() { }

    @Override
    public Boolean execute(SceneObject context) {
        String name = (String)getAttributes().get("name");
        // The null check comes first, so an empty selection gives false instead of failing on
        // getName.
        return GameManager.getInstance().getSelectedItem() != null && GameManager.getInstance().getSelectedItem().getName().equals(name);
    }
}
