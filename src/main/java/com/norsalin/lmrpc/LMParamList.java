package com.norsalin.lmrpc;

import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Array of objects.
 * This is used as any other parameters of types supported by LMRPC 
 *   implementation.
 * @see LMParamArray
 * @see LMParamStruct
 * @see ILMParamType
 */
public class LMParamList implements ILMParamType
{
	/**
	 * Holds only the types accepted by addParam and replace; null never gets in, because it fails
	 * every instanceof test.
	 */
	private Vector m_params;
	
	/**
	 * Constructs an empty list.
	 */
	public LMParamList()
	{
		m_params = new Vector();
	}
	/**
	 * Constructs a list having the same set of elements of the list passed
	 * @param list
	 * 	list of elements
	 */
	public LMParamList(LMParamList list)
	{
		// Vector.clone copies element references only, so nested lists, arrays and structs stay
		// shared with the source list. A null list throws NullPointerException here.
		m_params = (Vector) list.m_params.clone();
	}
	
	/**
	 * Add a new element to the list.
	 * Elements of library types and elements implementing
	 *   {@link ILMParamType} are able to be added.
	 * @param param parameter representing an element of the list.
	 * @exception IllegalArgumentException
	 * 	the parameter has a non-supported type.
	 */
	public void addParam(Object param) throws IllegalArgumentException
	{
		// Accepted types are ILMParamType, Integer, Double, String, Properties, Date and Boolean;
		// anything else, including null, is rejected.
		if(
				( ( param instanceof ILMParamType ) == false ) &&
				( ( param instanceof Integer ) == false ) &&
				( ( param instanceof Double ) == false ) &&
				( ( param instanceof String ) == false ) &&
				( ( param instanceof Properties ) == false ) &&
				( ( param instanceof Date ) == false ) &&
				( ( param instanceof Boolean ) == false )
		   )
		{
			throw new IllegalArgumentException();	
		}
		
		m_params.addElement(param);
	}

	/**
	 * Returns an array of elements from index passed.
	 * @param index
	 * 	array index
	 * @return
	 * 	array of elements 
	 * @exception ArrayIndexOutOfBoundsException
	 * 	if index doesn't exists.
	 */
	public LMParamArray arrayAt(int index)
		throws ArrayIndexOutOfBoundsException
	{
		LMParamArray array = null;
		// A bad index throws ArrayIndexOutOfBoundsException from elementAt; an element of another
		// type gives null instead of an exception.
		Object param = m_params.elementAt(index);
		if( param != null )
		{
			if( param instanceof LMParamArray )
			{
				array = (LMParamArray) param;
			}
		}
		return array;
	}
	
	/**
	 * Returns size of the list.
	 * @return
	 * 	list size
	 */
	public int getSize()
	{
		return m_params.size();
	}
	
	/**
	 * Returns a list of elements from index passed.
	 * @param index
	 * 	index where list of elements starts
	 * @return
	 * 	a list of elements.
	 * @exception ArrayIndexOutOfBoundsException
	 * 	if index doesn't exists. 
	 */
	public LMParamList listAt(int index)
		throws ArrayIndexOutOfBoundsException
	{
		LMParamList pl = null;
		// LMParamArray and LMParamStruct both extend LMParamList, so this also returns arrays and
		// structs.
		Object param = m_params.elementAt(index);
		if( param != null )
		{
			if( param instanceof LMParamList )
			{
				pl = (LMParamList) param;
			}
		}
		return pl;
	}
	
	/**
	 * Returns the element at the specified position in this list.
	 * {@link ILMParamType} elements are returned as {@link Object}.
	 * @param index
	 * 	index of the element to return.
	 * @return
	 * 	object of the list.
	 * @exception ArrayIndexOutOfBoundsException
	 * 	if index is out of range (index < 0 || index >= size()).
	 */
	public Object paramAt(int index)
		throws ArrayIndexOutOfBoundsException
	{
		return m_params.elementAt(index);
	}
	
	/**
	 * Returns an enumeration of the elements of the list.
	 * The elements inside the enumeration may be of any type supported by the
	 *   LMRPC implementation even types other than {@link ILMParamType}. 
	 * @return an enumeration of the values in this list.
	 * @see Enumeration
	 */
	public Enumeration parameters()
	{
		return m_params.elements();
	}
	
	/**
	 * Replaces the element at the specified position in this list with the 
	 *   specified object.
	 * @param index
	 * 	index of the element to replace.
	 * @param param
	 * 	element to be stored at the specified position.
	 * @exception ArrayIndexOutOfBoundsException
	 * 	if index is out of range (index < 0 || index &gt;= size()).
	 * @exception IllegalArgumentException
	 * 	some parameter has a non-supported type.
	 */
	public void replace(int index, Object param)
		throws ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		// The index is checked before the type, so an out-of-range index reports
		// ArrayIndexOutOfBoundsException even when the new element is also unsupported.
		if( index >= 0 && index < getSize() )
		{
			if(
				( ( param instanceof ILMParamType ) == false ) &&
				( ( param instanceof Integer ) == false ) &&
				( ( param instanceof Double ) == false ) &&
				( ( param instanceof String ) == false ) &&
				( ( param instanceof Properties ) == false ) &&
				( ( param instanceof Date ) == false ) && 
				( ( param instanceof Boolean ) == false )				
			)
			{
				throw new IllegalArgumentException();	
			}
			m_params.setElementAt(param, index);
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException(index);
		}
	}

	/**
	 * Returns a struct of elements from the list.
	 * The index specifies where read the struct.
	 * @param index
	 * 	index where to read a struct in the list.
	 * @return
	 * 	struct of the elements found.
	 * @exception ArrayIndexOutOfBoundsException
	 * 	if index doesn't exists.
	 */
	public LMParamStruct structAt(int index)
		throws ArrayIndexOutOfBoundsException
	{
		LMParamStruct struct = null;
		Object param = m_params.elementAt(index);
		if( param != null )
		{
			if( param instanceof LMParamStruct )
			{
				struct = (LMParamStruct) param;
			}
		}
		return struct;
	}
	
	/**
	 * Removes all of the elements from this collection.
	 * The collection will be empty when this call returns.
	 */
	public void clear()
	{
		m_params.removeAllElements();
	}
}
