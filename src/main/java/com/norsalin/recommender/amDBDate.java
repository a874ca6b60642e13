package com.norsalin.recommender;

import com.norsalin.lmrpc.ILMParamType;

import java.util.Date;

/**
 *	Date object for use with queries. Date objects can be used in filter expressions
 *	and row fields.
 */
public class amDBDate extends Date implements ILMParamType
{
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Create a date with the given value.
	 *
	 *	@param Year Year component, in full (1999)
	 *	@param Month Month component, kept as given.
	 *	@param Day Day of the month component. Days range from 1 to 31.
	 */
	public amDBDate(int Year, int Month, int Day)
	{
		super(Year - 1900, Month, Day);
	}

	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Public functions
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	/**
	 *	Get the day of the month, as the date is written on the wire.
	 *	@return <b>int</b> -- The day of the month, from 1 to 31.
	 */
	public int getDay()
	{
		return getDate();
	}
};
