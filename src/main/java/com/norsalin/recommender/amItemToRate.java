package com.norsalin.recommender;

import com.norsalin.lmrpc.LMParamStruct;

/**
 *	Item to rate for a given user. This structure contains an item that
 *	the user can potentially rate. This includes the item ID, the position
 *	and fields.
 *	@see amLRS#getItemsToRate
 */
public class amItemToRate extends LMParamStruct
{
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Constructors & destructor
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	// NOTE : constructor for amItemToRate is not public

	/**
	 *	Create a new item to rate structure.
	 *	@param iItemID		ID of the item to rate.
	 *	@param iPosition	Position of the item in relation to other
	 *	items that were returned.
	 *	@param rowItem		Fields for the given item.
	 */
	amItemToRate(int iItemID, int iPosition, amRow rowItem)
	{
		// Fixed layout: 0 item ID, 1 position, 2 field row; the getters depend on these indexes.
		addElement(new Integer(iItemID));
		addElement(new Integer(iPosition));
		addElement(rowItem);
	}


	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Public functions
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Get fields for this item.
	 *	@return <b>amRow</b> -- The fields for this item (null if not available).
	 */
	public amRow getFields()
	{
		// Returns null when slot 2 is missing or holds something other than an amRow.
		Object obj = paramAt(2);
	
		if (obj instanceof amRow)
			return (amRow)obj;
		return null;
	}

	/**
	 *	Get the item ID.
	 *	@return <b>int</b> -- The item ID (0 if not available).
	 */
	public int getItemID()
	{
		// 0 is returned both for item ID 0 and for a missing or non-Integer slot.
		Object obj = paramAt(0);
	
		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		return 0;
	}

	/**
	 *	Get the position for this item.
	 *	@return <b>int</b> -- The position for the item (0 if not available).
	 */
	public int getPosition()
	{
		// Position reads slot 1; a missing value reads as 0, the same as the first position.
		Object obj = paramAt(1);
	
		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		return 0;
	}
};
