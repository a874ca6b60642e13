package com.norsalin.recommender;

import com.norsalin.lmrpc.LMParamList;
import com.norsalin.lmrpc.LMParamStruct;

/**
 *	Set of fields values. This class encapsulates field values 
 *	that can be retrieved from a database table.
 *	@see amLRS#select
 */
public class amRow extends LMParamStruct
{
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Construction & destruction
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	/**
	 *	Create default row.
	 */
	public amRow()
	{
		super();
	}

	/**
	 * Builds a row on an existing parameter list, as the LMParamStruct list constructor allows.
	 */
	protected amRow( LMParamList lpl )
	{
		super(lpl);
	}

	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Public functions
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
		
	/**
	 *	Add a field value to the row.
	 *	@param	value		The value associated with the field.
	 */
	public void add(Object value) throws IllegalArgumentException
	{
		// Fields are positional only; the order of add() calls sets each field's index.
		addElement(value);
	}	
	
	/**
	 *	Get the field at the given index.
	 *	@param	iIndex	The 0-based index of the field to retrieve.
	 *	@return <b>Object</b> -- The requested field.
	 *	@throws ArrayIndexOutOfBoundsException if input index is invalid
	 */
	public final Object getField(int iIndex) throws ArrayIndexOutOfBoundsException
	{
		// Unlike the typed getters in the sibling classes, this does not catch a bad index.
		return paramAt(iIndex);

	}

	/**
	 * Short alias for getField with the same bounds behaviour.
	 */
	public final Object get(int iIndex) throws ArrayIndexOutOfBoundsException
	{
		return getField(iIndex);
	}
		
	/**
	 *	Set the field at the given index using the given value.
	 *	@param	iIndex	The 0-based index of the field to be set.
	 *	@param  value 	The value to be associated with the field.
	 *	@throws ArrayIndexOutOfBoundsException if input index is invalid
	 */
	public final void setField(int iIndex, Object value) throws ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		setElement(iIndex, value);
	}

	/**
	 * Alias for setField; the index must already exist.
	 */
	public final void set(int iIndex,Object value) throws ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		setField(iIndex, value);
	}
		
	/**
	 *	Get the size of the given row (number of fields).
	 *	@return <b>int</b> -- The size of the row.
	 */
	public int getSize()
	{
		return super.getSize();

	}

	public int size()
	{
		// size() and getSize() both give the field count.
		return super.getSize();
	}
};
