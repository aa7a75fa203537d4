/*
 * Chooses between two branches: the requirements block runs first, and its combined result decides
 * whether the then block or the else block runs and supplies the returned value.
 */
package com.zennofen.quest.engine.logic;

import com.zennofen.quest.engine.screen.entities.SceneObject;

public class IfNode extends Node {

    private BlockNode requirementsNode;
    private BlockNode thenNode;
    private BlockNode elseNode;

    public void setRequirementsNode(BlockNode requirementsNode) {
        this.requirementsNode = requirementsNode;
    }

    public void setThenNode(BlockNode node) {
        this.thenNode = node;
    }

    public void setElseNode(BlockNode node) {
        this.elseNode = node;
    }

    @Override
    public Boolean execute(SceneObject context) {
        // All three blocks must be set before execute is called; requirement nodes run in full,
        // because BlockNode evaluates every child.
        if (requirementsNode.execute(context)) {
            return thenNode.execute(context);
        } else {
            return elseNode.execute(context);
        }
    }
}
