package com.zennofen.quest.engine.lib;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;

/**
 * Turns a parsed JSON tree into OrderedMap, Array, Float, String, Boolean and null values.
 */
public class JsonConverter
{
	public static Object convert(JsonValue value)
	{
		if (value.isObject())
		{
			OrderedMap<String, Object> map = new OrderedMap<String, Object>();
			// Children are walked in file order, so the map keeps keys as written; a repeated key
			// keeps its first place and its last value.
			for (JsonValue child = value.child; child != null; child = child.next)
				map.put(child.name, convert(child));
			return map;
		}
		if (value.isArray())
		{
			Array<Object> array = new Array<Object>();
			for (JsonValue child = value.child; child != null; child = child.next)
				array.add(convert(child));
			return array;
		}
		// Every number is a Float, whether it was written with a fraction or not.
		if (value.isNumber()) return value.asFloat();
		if (value.isString()) return value.asString();
		if (value.isBoolean()) return value.asBoolean();
		// JSON null becomes null.
		return null;
	}
}
