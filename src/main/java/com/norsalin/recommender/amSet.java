package com.norsalin.recommender;

import java.util.Vector;

/**
 *	Class for holding a set of items. This implementation must
 * 	be extended to create actual collection.
 */
public class amSet
{
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Private members
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	// Set of items.
	private Vector	m_set;

	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Construction & destruction
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	// Create an empty set
	amSet()
	{
		m_set = new Vector();
	}

	// Create a set holding the given objects
	amSet(Object[] aobjs)
	{
		// Capacity is preset to the array length; a null array throws NullPointerException.
		m_set = new Vector(aobjs.length);
		for (int i = 0; i < aobjs.length; i++)
			m_set.addElement(aobjs[i]);
	}


	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Public functions
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	// Add an item to the set
	void add(Object obj)
	{
		m_set.addElement(obj);
	}

	public void clear()
	{
		// Empties the set and keeps the same Vector.
		m_set.removeAllElements();
	}

	// Copy the items of the set into the given array
	protected void copyInto(Object[] aobjs)
	{
		// Vector.copyInto throws if the target array is shorter than size() or cannot hold an
		// element's type.
		m_set.copyInto(aobjs);
	}

	/**
	 *	Retrieve the object at the given index.
	 *	@param i	The index of the object to retrieve.
	 *	@return <b>Object</b> -- The object at the given index (null if
	 *	index is invalid).
	 */
	protected Object elementAt(int i)
	{
		Object obj;
		
		try
		{
			// A bad index is turned into null rather than an exception, so a stored null and an
			// invalid index look the same.
			obj = m_set.elementAt(i);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			obj = null;
		}
		return obj;
	}

	/**
	 *	Retrieve the number of items in this set
	 *	@return <b>int</b> -- The number of items in this set.
	 */
	public int size()
	{
		return m_set.size();
	}

};
