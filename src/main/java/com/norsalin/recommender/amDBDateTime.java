package com.norsalin.recommender;

import com.norsalin.lmrpc.ILMParamType;

import java.util.Date;

/**
 *	Date/time object for use with queries. Date/Time objects can be used in filter expressions
 *	and row fields.
 */
public class amDBDateTime extends Date implements ILMParamType
{	
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Private members
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	// micro seconds of the object
	private	long	m_luMSec;


	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Create a date/time with the ginve time value.
	 *
	 *	@param Year Year component
	 *	@param Month Month component. Months range from 0 to 11 where 0 is January.
	 *	@param Day Day of the month component. Days range from 1 to 31.
	 *	@param Hours Hovur component. Hours range from 0 to 23.
	 *	@param Minutes Minutes component
	 *	@param Seconds Seconds component
	 *	@param luMSec Micro seconds component
	 */
	public amDBDateTime(int Year, int Month, int Day, int Hours, int Minutes, int Seconds, long luMSec)
	{
		// java.util.Date counts years from 1900, so a Year of 2000 becomes 100 here; Month stays
		// 0-based.
		super(Year - 1900, Month, Day, Hours, Minutes, Seconds);
		m_luMSec = luMSec;
	}

	/**
	 *	Create a date/time using another date/time
	 *	@param dateTime The original date/time to copy
	 */
	public amDBDateTime( amDBDateTime dateTime )
	{
		// getYear() already returns the 1900-based year, so it is passed straight to Date without
		// subtracting 1900 again.
		super( dateTime.getYear(), dateTime.getMonth(), dateTime.getDate(), dateTime.getHours(), dateTime.getMinutes(), dateTime.getSeconds() );
		// Date keeps no microseconds, so this field carries that part separately and must be
		// copied by hand.
		m_luMSec = dateTime.getMicroSeconds();
	}

	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// To be used by amLRS only
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	/**
	 *	Get the micro second component of the object
	 */
	long getMicroSeconds()
	{
		return m_luMSec;
	}
};
