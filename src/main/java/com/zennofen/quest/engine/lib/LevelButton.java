package com.zennofen.quest.engine.lib;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Mission button showing the mission's name; it keeps the title, brief, level file and the
 * mission's point on the map, given as "x,y".
 */
public class LevelButton extends TextButton
{
	private Label title;
	private String brief;
	private String level;
	private float posX, posY;

	public LevelButton(String name, String title, String level, String brief, String coordinates, Skin skin, String styleName)
	{
		super(name, skin, styleName);
		// The title is a label of its own; the button's text is the name.
		this.title = new Label(title, skin);
		this.level = level;
		this.brief = brief;
		// Coordinates need at least two comma-separated numbers, and extra parts are ignored; "
		// 12, 40" gives posX 12 and posY 40. Fewer parts throw ArrayIndexOutOfBoundsException, and
		// a non-number throws NumberFormatException.
		String[] point = coordinates.split(",");
		posX = Float.parseFloat(point[0].trim());
		posY = Float.parseFloat(point[1].trim());
	}

	public Label getTitle()
	{
		return title;
	}

	public String getBrief()
	{
		return brief;
	}

	public String getLevel()
	{
		return level;
	}

	public float getPosX()
	{
		return posX;
	}

	public float getPosY()
	{
		return posY;
	}
}
