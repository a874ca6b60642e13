package com.norsalin.recommender;

import com.norsalin.lmrpc.LMParamStruct;

/** 
 *	Data type for sending the rating of an item to LRS.
 *	@see amUser#add(long,int)
 *	@see amLRS#setRatings
 */	
public class amRating extends LMParamStruct
{
	/**
	 *	Create an empty rating.
	 */
	public amRating()
	{
		// Both slots start as 0 so set() can overwrite indexes 0 and 1.
		addElement(new Integer(0));
		addElement(new Integer(0));
	}

	/**
	 *	Create a rating for the given item ID.
	 *	@param iItemID	The item ID for this rating.
	 *	@param iRating	The rating value.
	 */
	public amRating(int iItemID,int iRating)
	{
		// Layout: 0 item ID, 1 rating value.
		addElement(new Integer(iItemID));
		addElement(new Integer(iRating));
	}

	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Public functions
	//////////////////////////////////////////////
	//////////////////////////////////////////////


	/**
	 *	Retrieve the item ID associated with this rating.
	 *	@return <b>int</b> -- The retrieved item ID.
	 */
	public int getItemID()
	{
		Object		obj	= paramAt(0);

		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		return 0;
	}

	/**
	 *	Retrieve the value of the rating.
	 *	@return <b>int</b> -- The retrieved rating value.
	 */
	public int getRating()
	{
		// A missing or non-Integer slot reads as rating 0.
		Object		obj	= paramAt(1);

		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		return 0;

	}/**
	 *	Set the item ID and rating of this object.
	 *	@param iItemID	The item ID for this rating.
	 *	@param iRating	The rating value.
	 */
	public void set(int iItemID,int iRating)
	{
		// Overwrites existing slots; it assumes both were created by a constructor.
		setElement(0,new Integer(iItemID));
		setElement(1,new Integer(iRating));
	}

};
