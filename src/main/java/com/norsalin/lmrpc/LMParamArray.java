package com.norsalin.lmrpc;

/**
 * An array of objects of type {@link ILMParamType}.
 * @see LMParamList
 * @see LMParamStruct
 * @see ILMParamType
 */
public class LMParamArray extends LMParamList 
{
	/**
	 * Constructs an empty array.
	 */
	public LMParamArray() 
	{
		super();
	}
	/**
	 * Constructs an array having the same elements of the specified list.
	 * @param list the list of elements.
	 */
	public LMParamArray(LMParamList list) 
	{
		// The copy shares element objects with the passed list; see the LMParamList copy
		// constructor.
		super(list);
	}
}
