/*
 * Base type for every logic node. It holds an ordered attribute map copied from loaded data and
 * declares execute, which subclasses implement against a scene object context.
 */
package com.zennofen.quest.engine.logic;

import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public abstract class Node {

    private OrderedMap<String, Object> attributes;

    public Node() {
    }

    /**
     * Builds a new map from the given one and turns each Float into an Integer by truncation (2.7f
     * becomes 2), so subclasses can cast numeric attributes to Integer.
     */
    public void setAttributes(OrderedMap<String, Object> attributes)  {
        this.attributes = new OrderedMap<String, Object>();
        for(String key: attributes.keys()) {
            if(attributes.get(key) instanceof Float) {
                this.attributes.put(key, ((Float) attributes.get(key)).intValue());
            } else {
                this.attributes.put(key, attributes.get(key));
            }
        }
    }

    public OrderedMap<String, Object> getAttributes() {
        return attributes;
    }

    /**
     * Returns whether the node succeeded; BlockNode combines these results and IfNode branches on
     * them.
     */
    public abstract Boolean execute(SceneObject context);
}
