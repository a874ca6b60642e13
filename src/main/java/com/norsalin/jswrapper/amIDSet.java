/*
 * Keeps int IDs in insertion order, boxed as Integer in a Vector, so script code can build ID
 * lists one add at a time; the recommender wrapper reads them back as an int array through
 * toIDArray.
 */
package com.norsalin.jswrapper;

import java.util.Vector;

public class amIDSet
{
	Vector container = new Vector();
	public amIDSet() {}

	public void add(int id)
	{
		container.addElement(new Integer(id));
	}

	public void clear()
	{
		container = new Vector();
	}

	public int get(int index)
	{
		if (index < container.size())
			return ((Integer)container.elementAt(index)).intValue();
		else
			return -1;
	}

	public int size()
	{
		return container.size();
	}

	/**
	 * Each ID is followed by a space, so IDs 3 and 7 give "3 7 ".
	 */
	public String toString()
	{
		StringBuffer strBuff = new StringBuffer();
		for (int i=0; i<container.size(); i++)
		{
			Integer id = (Integer)container.elementAt(i);
			strBuff.append( id.toString() + " ");
		}
		return strBuff.toString();
	}
	public int[] toIDArray()
	{
		int[] ids = new int[container.size()];
		for (int i=0; i<container.size(); i++)
			ids[i] = ((Integer)container.elementAt(i)).intValue();
		return ids;
	}

}
