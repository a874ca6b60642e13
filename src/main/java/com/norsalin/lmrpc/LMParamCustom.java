package com.norsalin.lmrpc;

/**
 * This is used to wrap up special parameters of the message that are not
 *   specified in the LMRPC specifications.
 *
 */
public class LMParamCustom  implements ILMParamType
{
	/**
	 * Data of the parameter.
	 */
	byte [] m_data;
	/**
	 * Type of the parameter.
	 */
	int m_iType;
	
	/**
	 * Constructs a non standard parameter, i.e. type and data are passed.
	 * @param iType
	 * 	type of the parameter
	 * @param data
	 * 	data of the parameter
	 */
	public LMParamCustom(int iType, byte [] data)
	{
		super();
		m_iType = iType;
		// Null and zero-length data both leave m_data null, so getValue() returns null, never an
		// empty array.
		m_data = null;
		if( data != null )
		{
			int iLength = data.length;
			if( iLength > 0 )
			{
				// The caller's array is copied, so later changes to it do not reach this
				// parameter.
				m_data = new byte[iLength];	
				System.arraycopy(data, 0, m_data, 0, iLength);
			}
		}
	}
	
	/**
	 * Return the length of data of the parameter.
	 * @return
	 * 	data length
	 */
	public int getDataLength()
	{
		// empty or null data is kept as null
		return (m_data == null) ? 0 : m_data.length;
	}
	
	/**
	 * Returns the type of the parameter.
	 * @return
	 * 	parameter type
	 */
	public int getType()
	{
		return m_iType;
	}
	
	/**
	 * Returns data of the parameter.
	 * @return
	 * 	data of the parameter
	 */
	public byte [] getValue()
	{
		// The stored array itself is returned, so writes into it change this parameter's data.
		return m_data;
	}
}
