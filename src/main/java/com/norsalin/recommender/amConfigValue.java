package com.norsalin.recommender;

import com.norsalin.lmrpc.LMParamStruct;

/** 
 *	<b>Not for use by users</b>
 *	Type for sending to/from C++ layer the LRS object's configuration Value
 */
public class amConfigValue extends LMParamStruct
{
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Constructor & destructor
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Create an empty configuration value object
	 */
	public amConfigValue()
	{
		// Both slots are filled up front so set() can replace indexes 0 and 1; slot 0 is the key
		// and slot 1 the value.
		addElement(new String()); 
		addElement(new String()); 
	}

	/**
	 *	Create a configuration value
	 *	@param strKey	The key element of the configuration value
	 *	@param strValue The value element of the configuration value
	 */
	public amConfigValue(String strKey,String strValue)
	{
		addElement(strKey);
		addElement(strValue);
	}


	//////////////////////////////////////////////
	//////////////////////////////////////////////
	// Public functions
	//////////////////////////////////////////////
	//////////////////////////////////////////////

	/**
	 *	Retrieves the key element of the configuration value
	 *	@return <b>String </b> -- The key element of the configuration value
	 */
	public String getKey()
	{
		// Non-String or null content comes back as null, so callers must check before using the
		// key.
		Object obj = paramAt(0);
		if(obj instanceof String) 
			return (String)obj;
		return null;
	}

	/**
	 *	Retrieves the configuration value 
	 *	@return <b>String </b> -- The configuration value
	 */
	public String getValue()
	{
		Object obj = paramAt(1);
		if(obj instanceof String) 
			return (String)obj;
		return null;
	}

	/**
	 *	Sets the configuration value elements
	 *	@param strKey	The key element of the configuration value
	 *	@param strValue The value element of the configuration value
	 */
	public void set(String strKey,String strValue)
	{
		// Overwrites in place; the order key-then-value must match the order the constructors add
		// them.
		setElement(0,strKey);
		setElement(1,strValue);
	}
};
