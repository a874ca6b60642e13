package com.norsalin.recommender;

import com.norsalin.lmrpc.LMParamStruct;

/** 
 *	Type for sending to/from C++ layer the LRS object's configuration request
 */
public class amConfigRequest extends LMParamStruct
{
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Constructotr & destructor
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Create and empty configuration request.
	 */
	public amConfigRequest()
	{
		// Two empty strings keep both slots present, so set() can overwrite indexes 0 and 1
		// without growing the structure.
		addElement(new String()); 
		addElement(new String()); 
	}

	/**
	 *	Create a configuration request with the given component and a search pattern
	 *	for the key
	 *	@param strComponent	The component of this configuration request.
	 *	@param strPattern 	A search pattern for this configuration request keys.
	 */
	public  amConfigRequest(String strComponent,String strPattern)
	{
		// Slot 0 is the component and slot 1 the key pattern; null arguments are stored as given
		// and the getters then return null.
		addElement(strComponent);
		addElement(strPattern);
	}


	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Public functions
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Retrieve the component element of the configuration request.
	 *	@return <b>String</b> -- Returns the coomponent element of the
	 *	configuration request (null if not available).
	 */
	public String getComponent()
	{
		// Any non-String element, including null, is reported as null rather than raising a cast
		// error.
		Object obj = paramAt(0);
		if(obj instanceof String) 
			return (String)obj;
		return null;
	}

	/**
	 *	Retrieves the key pattern element of the configuration request.
	 *	@return <b>String</b> -- Returns the key pattern element of the
	 *	configuration request (null if not available).
	 */
	public String getPattern()
	{
		Object obj = paramAt(1);
		if(obj instanceof String) 
			return (String)obj;
		return null;
	}

	/**
	 *	Set the elements of this configuration request.
	 *	@param strComponent	The component of this configuration request.
	 *	@param strPattern 	A search pattern for this configuration request keys.
	 */
	public void set(String strComponent,String strPattern)
	{
		// set() relies on both slots already existing, which every constructor of this class
		// ensures.
		setElement(0,strComponent);
		setElement(1,strPattern);
	}
};
