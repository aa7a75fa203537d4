/*
 * Runs its child nodes in insertion order against one context and reports whether all of them
 * returned true.
 */
package com.zennofen.quest.engine.logic;

import com.zennofen.quest.engine.screen.entities.SceneObject;

import java.util.LinkedList;

public class BlockNode extends Node {

    private LinkedList<Node> children = new LinkedList<>();

    public BlockNode() {

    }

    public void add(Node node) {
        children.add(node);
    }

    public LinkedList<Node> getChildren() {
        return children;
    }

    @Override
    public Boolean execute(SceneObject context) {
        Boolean result = true;
        for (Node child : getChildren()) {
            // The non-short-circuit &= runs every child even after one returns false; an empty
            // block returns true.
            result &= child.execute(context);
        }
        return result;
    }
}
