package com.norsalin.jswrapper;

import com.norsalin.lmrpc.LMParamStruct;
import com.norsalin.recommender.amRow;

public class JSUtil
{
	/**
	 * Casts a java object into a amRow object.  Returns null if not an instance
	 * of a amRow. (Javascript workaround)
	 */
	public static amRow castToRow(Object o)
	{
		// instanceof is false for null, so a null argument returns null rather than throwing.
		if (o instanceof amRow)
			return (amRow) o;

		return null;
	}

	/**
	 * Casts a java object into a LMParamStruct object.  Returns null if not an instance
	 * of a LMParamStruct. (Javascript workaround)
	 */
	public static LMParamStruct castToLMParamStruct(Object o)
	{
		if (o instanceof LMParamStruct)
			return (LMParamStruct) o;

		return null;
	}

	/**
	 * Casts a java object into an integer.  Returns -1 if not an Integer object
	 * (Javascript workaround)
	 */
	public static int castToInt(Object o)
	{
		// A stored Integer of -1 and a non-Integer argument both return -1, so callers cannot tell
		// them apart.
		if (o instanceof Integer)
			return ((Integer)o).intValue();

		return -1;
	}

	/**
	 * Returns the class name of a java object. (javascript workaround)
	 */
	public static String getType(Object o)
	{
		// A null argument throws NullPointerException here.
		return o.getClass().getName();		
	}	
}
