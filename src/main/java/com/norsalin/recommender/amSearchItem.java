package com.norsalin.recommender;

import com.norsalin.lmrpc.LMParamStruct;

/** 
 *	A search result for a given user. This structure contains a matching item to
 *	the search request. It contains the item ID, measure of the quality based on the item's attributes
 *	and the number of matched words.
 *	@see amLRS#search
 */
public class amSearchItem extends LMParamStruct
{
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Constructor & Destructor
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	// NOTE : This constructor is not public.

	/**
	 *	Create a new search item structure.
	 *	@param iItemID		Item ID for ths prediction.
	 *	@param dQuality		The item's quality.
	 *	@param dPositionalQuality	The quality of the matched words and their position.
	 *	@param iMatchWords	Number of words matched in the search.
	 *	@param rowKeywords	Row of keywords for the item.
	 */
	amSearchItem(int iItemID, double dQuality, double dPositionalQuality, int iMatchWords,amRow rowKeywords)
	{
		// Layout: 0 item ID, 1 quality, 2 positional quality, 3 matched word count, 4 keyword row.
		addElement(new Integer(iItemID));
		addElement(new Double(dQuality));
		addElement(new Double(dPositionalQuality));
		addElement(new Integer(iMatchWords));
		addElement(rowKeywords);
	}


	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Public functions
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	/**
	 *	Get the row of keywords
	 *	@return <b>amRow</b> -- row of keywords ( null if not set )
	 */
	public amRow getFields()
	{
		// Keyword row is slot 4; null when missing or not an amRow.
		Object obj = paramAt(4);
	
		if (obj instanceof amRow)
			return (amRow)obj;
		return null;
	}

	/**
	 *	Get the item ID for this preidction.
	 *	@return <b>int</b> -- The item ID for this item. (0 if not set)
	 */
	public int getItemID()
	{
		Object obj = paramAt(0);
		
		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		return 0;
	}

	/**
	 *	Get the number of words matched during the search.
	 *	@return <b>int</b> -- THe number of words matched during the search. (0 if not set)
	 */
	public int getMatchedWords()
	{
		// Matched word count is slot 3; a missing value reads as 0.
		Object obj = paramAt(3);
	
		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		return 0;
	}

	/**
	 *	Get the quality of the matched words and their position.
	 *	@return <b>double</b> -- The quality of the matched words and their position. (0 if not set)
	 */
	public double getPositionalQuality()
	{
		// Positional quality is slot 2 and quality slot 1; keep them distinct when reading.
		Object obj = paramAt(2);
	
		if (obj instanceof Double)
			return ((Double)obj).doubleValue();
		return 0.0;
	}

	/**
	 *	Get the quality measure for the preidcted item.
	 *	@return <b>double</b> -- The qyuality measure for the preidcted item. (0 if not set)
	 */
	public double getQuality()
	{
		// A missing or non-Double quality reads as 0.0.
		Object obj = paramAt(1);
	
		if (obj instanceof Double)
			return ((Double)obj).doubleValue();
		return 0.0;
	}
};
