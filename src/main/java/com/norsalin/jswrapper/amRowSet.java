package com.norsalin.jswrapper;

import com.norsalin.recommender.amRow;

import java.util.Vector;

public class amRowSet
{
	Vector container = new Vector();
	public amRowSet() {}
	
	public amRowSet(amRow[] rows)
	{
		for (int i=0; i<rows.length; i++)
			container.addElement(rows[i]);
	}

	public void add(amRow row)
	{
		container.addElement(row);
	}

	public void clear()
	{
		container = new Vector();
	}

	public amRow get(int index)
	{
		if (index < container.size())
			return (amRow)container.elementAt(index);
		else
			return null;
	}

	public int size()
	{
		return container.size();
	}

	public String toString()
	{
		return null;
	}
	public amRow[] toRowArray()
	{
		amRow[] rows = new amRow[container.size()];
		for (int i=0; i<container.size(); i++)
			rows[i] = (amRow)container.elementAt(i);
		return rows;
	}


	/**
	*  method to set a particular field value.
	*  @param iRowIndex 0 based position of which row to set.  if this number equals the number of rows, a new row is added;
	*		if it is greater, an exception will be thrown.
	*  @param iFieldIndex 0 based position of which field in the row to set.  iRowIndex must be entered first.  if the row
	*		has no field at this position, the value is appended to the row instead.
	*  @param obj the object to store in the field.
	*/
	public void setField(int iRowIndex, int iFieldIndex, Object obj) throws ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		// For an existing row, the value is written in place, or appended when the field index is
		// past the row's end. A negative row index passes this test and throws from elementAt.
		if(iRowIndex < container.size())
		{
			amRow row = ((amRow)(container.elementAt(iRowIndex)));
			try
			{
				row.setField(iFieldIndex, obj);
			}
			catch(ArrayIndexOutOfBoundsException e)
			{
				// field index past the end of the row: append the value instead
				row.add(obj);
			}

		}
		else if(iRowIndex == container.size())
		{
			// A new row always starts with obj as its only field, whatever iFieldIndex is. For
			// example, with 2 rows, setField(2, 5, x) adds a third row holding just x, while
			// setField(3, 0, x) throws.
			amRow tempRow = new amRow();
			tempRow.add(obj);
			container.addElement(tempRow);
		}
		else
		{
			// rows must be set in order; skipping past the next new row is an error
			throw new ArrayIndexOutOfBoundsException();
		}
	}
}
