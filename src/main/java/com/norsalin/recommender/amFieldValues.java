package com.norsalin.recommender;

import com.norsalin.lmrpc.LMParamStruct;

/**
 *	Structure for passing output field values to the insert and update functions.
 *	@see amLRS#insert
 *	@see amLRS#update
 */
public class amFieldValues extends LMParamStruct
{
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Constructors & destructor
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Create empty field values.
	 */
	amFieldValues()
	{
		// Starts empty; elements are added in name/value pairs by add(), so the count is always
		// even.
		super();
	}

	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Public functions
	//////////////////////////////////////////////
	//////////////////////////////////////////////
		
	/**
	 *	Add a field's name and value.
	 *	@param	strName		The field's name.
	 *	@param	value		The value associated with the field.
	 *	@throws IllegalArgumentException if either parameter is invalid
	 */
	public void add(String strName, Object value) throws IllegalArgumentException
	{
		// Name goes at the even index and value at the following odd index; the pair order must be
		// kept for the receiver.
		addElement(strName);
		addElement(value);
	}		
};
