package com.norsalin.recommender;

import com.norsalin.lmrpc.LMParamStruct;

/**
 *	A pediction of an item for a given user.
 *	@see amLRS#getHighPredictions
 */
public class amPrediction extends LMParamStruct
{
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Constructor & Destructor
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	// NOTE : These constructors are not public.

	/**
	 *	Create a new preidction structure.
	 *	@param iItemID		Item ID for this prediction.
	 *	@param iPrediction	Predicted rating computed for this item.
	 *	@param iConfidence	Confidence level for this prediction.
	 */
	amPrediction(int iItemID, int iPrediction, int iConfidence)
	{
		// Always four elements so getPosition() finds slot 3; this form stores position 0.
		addElement(new Integer(iItemID));
		addElement(new Integer(iPrediction));
		addElement(new Integer(iConfidence));
		addElement(new Integer(0));
	}

	/**
	 *	Create a new preidction structure.
	 *	@param iItemID		Item ID for this prediction.
	 *	@param iPrediction	Predicted rating computed for this item.
	 *	@param iConfidence	Confidence level for this prediction.
	 *	@param iPosition	The position of the original item.
	 */
	amPrediction(int iItemID, int iPrediction, int iConfidence,
			int iPosition)
	{
		// Layout: 0 item ID, 1 prediction, 2 confidence, 3 position.
		addElement(new Integer(iItemID));
		addElement(new Integer(iPrediction));
		addElement(new Integer(iConfidence));
		addElement(new Integer(iPosition));
	}


	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Public functions
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Get the confidence level for this prediction.
	 *	@return <b>int</b> -- The confidence level for the preidction (0 if not available).
	 */
	public int getConfidence()
	{
		// Confidence is slot 2; a missing or non-Integer value reads as 0.
		Object obj = paramAt(2);
	
		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		return 0;
	}

	/**
	 *	Get the ID of the predicted item.
	 *	@return <b>int</b> -- The ID of the predicted item (0 if not available).
	 */
	public int getItemID()
	{
		Object obj = paramAt(0);
		
		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		return 0;
	}

	/**
	 *	Get the position of the predicted item in relation to the original
	 *	items.
	 *	@return <b>int</b> -- The position for this preidction (0 if not available).
	 */
	public int getPosition()
	{
		// Position is slot 3; the three-argument constructor stores 0 there, so 0 also means "no
		// position given".
		Object obj = paramAt(3);
	
		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		return 0;
	}

	/**
	 *	Get the predicted rating for this item.
	 *	@return <b>int</b> -- The predicted rating (0 if not available).
	 */
	public int getPrediction()
	{
		// A predicted rating of 0 cannot be told apart from a missing value.
		Object obj	= paramAt(1);

		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		return 0;
	}
};
