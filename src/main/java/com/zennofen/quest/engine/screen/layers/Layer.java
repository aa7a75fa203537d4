package com.zennofen.quest.engine.screen.layers;

import com.zennofen.quest.engine.screen.BaseScreen;
import com.zennofen.quest.engine.screen.GameScreen;

/**
 * One stage of the game screen, drawn by its parent GameScreen.
 */
public class Layer extends BaseScreen
{
	/**
	 * Null until setParent is called.
	 */
	private GameScreen parent;

	public GameScreen getParent()
	{
		return parent;
	}

	public void setParent(GameScreen parent)
	{
		this.parent = parent;
	}
}
