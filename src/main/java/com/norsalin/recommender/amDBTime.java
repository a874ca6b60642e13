package com.norsalin.recommender;

import com.norsalin.lmrpc.ILMParamType;

import java.util.Date;

/**
 *	Time object for use with queries. Time objects can be used in filter expressions
 *	and row fields.
 */
public class amDBTime extends Date implements ILMParamType
{
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Create a time of day with the given value, on 1/1/1970.
	 *
	 *	@param Hours Hour component. Hours range from 0 to 23.
	 *	@param Minutes Minutes component
	 *	@param Seconds Seconds component
	 */
	public amDBTime(int Hours, int Minutes, int Seconds)
	{
		// Date takes the year minus 1900 and a zero-based month, so (70, 0, 1) is 1 January 1970
		// in the local time zone.
		super(70, 0, 1, Hours, Minutes, Seconds);
	}
};
