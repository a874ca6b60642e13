package com.norsalin.lmrpc;

/**
 * Class representing a parameter of a byte type.
 * <br>
 * Usually is useful to decouple logic from implementation, for example, a
 *   parameter retrieved by an incoming message is wrapped automatically with
 *   a byte object but the value is unknown to the application layer. So an
 *   object that is responsible to wrap up the real type must do the cast
 *   of the byte parameter and construct an object of correct type for the
 *   parameter.
 *
 */
public class LMParamByte implements ILMParamType
{
	/**
	 * Value of the parameter.
	 */
	private byte m_value;

	/**
	 * Constructor of a new parameter of a byte type.
	 * @param value
	 * 	value of the parameter
	 */
	public LMParamByte(byte value)
	{
		// The byte is stored as given, with no range or sign conversion.
		m_value = value;
	}

	/**
	 * A <code>byte</code> value for this parameter.
	 * @return the value of this parameter as a <code>byte</code>.
	 */
	public byte byteValue()
	{
		return m_value;
	}

	/**
	 * Returns a <code>String</code> object representing this parameter's value.
	 * The value is converted to signed decimal representation and returned as
	 *   a string, exactly as if the value was given as an argument
	 *   to the {@link java.lang.Byte#toString(byte)} method.
	 * @return  a string representation of this parameter object.
	 */
	public String toString()
	{
		// String.valueOf widens the byte to int, so values print signed: a stored 0xFF prints as
		// -1.
		return String.valueOf(byteValue());
	}
}
