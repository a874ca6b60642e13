/*
 * Keeps strings in insertion order in a Vector so script code can build lists for the recommender
 * wrapper, which reads them back with toStringArray.
 */
package com.norsalin.jswrapper;

import java.util.Vector;

public class amStringSet
{
	Vector container = new Vector();
	public amStringSet() {}
	public void add(String str)
	{
		container.addElement(str);
	}

	public void clear()
	{
		container = new Vector();
	}

	public String get(int index)
	{
		if (index < container.size())
			return (String)container.elementAt(index);
		else
			return null;
	}

	public int size()
	{
		return container.size();
	}

	/**
	 * Each entry is followed by a space, so {"a","b"} gives "a b " and an empty set gives an empty
	 * string.
	 */
	public String toString()
	{
		StringBuffer strBuff = new StringBuffer();
		for (int i=0; i<container.size(); i++)
		{
			String str = (String)container.elementAt(i);
			strBuff.append( str + " ");
		}
		return strBuff.toString();
	}
	public String[] toStringArray()
	{
		String[] strings = new String[container.size()];
		for (int i=0; i<container.size(); i++)
			strings[i] = (String)container.elementAt(i);
		return strings;
	}
}
