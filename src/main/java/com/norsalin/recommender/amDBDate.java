package com.norsalin.recommender;

import com.norsalin.lmrpc.ILMParamType;

import java.util.Date;

/**
 *	Date object for use with queries. Date objects can be used in filter expressions
 *	and row fields.
 */
public class amDBDate extends Date implements ILMParamType
{
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Private members
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	// year since 1900, month and day of the month, as the wire carries them
	private	int	m_iYear;
	private	int	m_iMonth;
	private	int	m_iDay;

	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Create a date with the given value.
	 *
	 *	@param Year Year component, in full (1999)
	 *	@param Month Month component. Months range from 1 to 12 where 1 is January.
	 *	@param Day Day of the month component. Days range from 1 to 31.
	 */
	public amDBDate(int Year, int Month, int Day)
	{
		// java.util.Date takes the year minus 1900 and a zero-based month, so (1999, 12, 31)
		// becomes Date(99, 11, 31).
		super(Year - 1900, Month - 1, Day);
		m_iYear = Year - 1900;
		// The month stays 1-based here, unlike Date's own, so getMonth gives 12 for December.
		m_iMonth = Month;
		m_iDay = Day;
	}

	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Public functions
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	/**
	 *	Get the year, as the date is written on the wire.
	 *	@return <b>int</b> -- The year minus 1900.
	 */
	public int getYear()
	{
		return m_iYear;
	}

	/**
	 *	Get the month, as the date is written on the wire.
	 *	@return <b>int</b> -- The month, from 1 to 12.
	 */
	public int getMonth()
	{
		// This returns 1 to 12, not the 0 to 11 that java.util.Date.getMonth gives.
		return m_iMonth;
	}

	/**
	 *	Get the day of the month, as the date is written on the wire.
	 *	@return <b>int</b> -- The day of the month, from 1 to 31.
	 */
	public int getDay()
	{
		// This returns the day of the month, not the day of the week that java.util.Date.getDay
		// gives.
		return m_iDay;
	}
};
