package com.norsalin.recommender;

import com.norsalin.lmrpc.LMParamStruct;

/**
 *	Average rating for an item. This structure contains the average rating of an
 *	item. This is the average rating among all users who rated this item.
 *	@see amLRS#getAverageRatings
 */
public class amAverageRating extends LMParamStruct
{
	/////////////////////////////////////
	// Constructor & Destructor
	/////////////////////////////////////

	/**
	 *	Create a new average rating structure.
	 *	@param iItemID			Item ID for this average rating.
	 *	@param dAverageRating	The average rating.
	 */
	amAverageRating(int iItemID, double dAverageRating)
	{
		// Element order is the wire layout: index 0 holds the item ID and index 1 the average; the
		// getters read by these fixed positions.
		addElement(new Integer(iItemID));
		addElement(new Double(dAverageRating));
	}


	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Public functions
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Get the average rating.
	 *	@return <b>double</b> -- The average rating (0.0 if not available).
	 */
	public double getAverageRating()
	{
		// A missing or non-Double element yields 0.0, so a real average of zero cannot be told
		// apart from an absent one.
		Object	obj = paramAt(1);
	
		if (obj instanceof Double)
			return ((Double)obj).doubleValue();
		return 0.0;
	}

	/**
	 *	Get the item ID for this average rating.
	 *	@return <b>int</b> -- The item ID for this average rating (0 if not available).
	 */
	public int getItemID()
	{
		// Returns 0 when slot 0 is not an Integer, so 0 doubles as the "not available" value.
		Object obj = paramAt(0);
	
		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		return 0;
	}
};
