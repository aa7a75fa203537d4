/*
 * A Sprite that also takes its actor name from the "name" entry of the args.
 */
package com.zennofen.quest.engine.screen.entities.scene;

import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;

public class Entity extends Sprite
{
	public Entity(OrderedMap args, Resources resources)
	{
		super(args, resources);
		this.setName((String)args.get("name"));
	}
}
