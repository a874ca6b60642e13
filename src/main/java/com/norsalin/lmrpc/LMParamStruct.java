package com.norsalin.lmrpc;

/**
 * An array of elements where each element has a name.
 * @see LMParamList
 * @see LMParamArray
 * @see ILMParamType
 */
public class LMParamStruct extends LMParamList 
{
	/**
	 * Constructs an empty struct.
	 */
	public LMParamStruct()
	{
		super();
	}
	
	/**
	 * Constructs a struct having the same elements of the specified list.
	 * @param list the list of elements.
	 */
	public LMParamStruct(LMParamList list)
	{
		// Element objects are shared with the passed list, as in the LMParamList copy constructor.
		super(list);
	}
	
	/**
	 * Add a new element of the struct.
	 * @param param
	 * 	element added to the struct
	 * @exception IllegalArgumentException
	 * 	some parameter has a non-supported type.
	 * @see LMParamList#addParam(Object)
	 */
	public void addElement(Object param)
		throws IllegalArgumentException
	{
		// No name is stored with the element; it is appended exactly like a list element, and only
		// the class distinguishes a struct from an array.
		addParam(param);
	}

	/**
	 * Sets the element at the specified position in this struct.
	 * The specified object replaces the element that was at the specified 
	 *   position in this struct.
	 * @param index
	 * 	index of the element to replace.
	 * @param param
	 * 	element to be stored at the specified position.
	 * @exception ArrayIndexOutOfBoundsException
	 * 	if index is out of range (index < 0 || index &gt;= size()).
	 * @exception IllegalArgumentException
	 * 	some parameter has a non-supported type.
	 */
	public void setElement(int index, Object param)
		throws ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		// Same checks as replace: an out-of-range index is reported before an unsupported type.
		replace(index, param);
	}
}
