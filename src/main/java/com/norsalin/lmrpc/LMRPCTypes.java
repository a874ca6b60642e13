/*
 * Defines the one-byte markers that tag protocols, value types, blocks, arrays, structs and
 * message ends on the wire, plus the integer status and error codes that LMServer checks replies
 * against.
 */
package com.norsalin.lmrpc;

/**
 * Collection of constants (defines) for various RPC specific types.
 */

public class LMRPCTypes 
{		

	/**
	 * The version of RPC that this class supports.
	 */ 
	final static String VERSION = "1.0";
	
	// supported protocols	
	final static byte PROTOCOL_ASCII = (byte)'A';
	/**
	 * The same byte value as TYPE_BYTE below.
	 */
	final static byte PROTOCOL_BINARY = (byte)'B';
	
	/**
	 * Available types (binary and ASCII).
	 */ 
	final static byte	TYPE_NULL = (byte)'0';
	final static byte	TYPE_BOOLEAN = (byte)'1';
	final static byte	TYPE_BYTE = (byte)'B';	
	final static byte	TYPE_FLOAT = (byte)'F';
	final static byte	TYPE_DOUBLE = (byte)'D';
	final static byte	TYPE_INT16 = (byte)'I';
	final static byte	TYPE_INT32 = (byte)'L';
	final static byte	TYPE_UNKNOWN = (byte)'U';
	final static byte	TYPE_STRING = (byte)'S';
	/**
	 * Differs from TYPE_STRING only by case, so the two are distinct byte values.
	 */
	final static byte	TYPE_UTF = (byte)'s';
	final static byte	TYPE_TIME = (byte)'H';
	final static byte	TYPE_DATE = (byte)'M';
	final static byte	TYPE_DATETIME = (byte)'T';

	final static byte	PARAM_BLOCK_BEGIN = (byte)'(';
	final static byte	PARAM_BLOCK_END = (byte)')';
	
	final static byte	ARRAY_BEGIN = (byte)'[';
	final static byte	ARRAY_END = (byte)']';

	// collection data
	final static byte	STRUCT_BEGIN = (byte)'{';
	final static byte	STRUCT_END = (byte)'}';

	final static byte	MESSAGE_END = (byte)';';
	/**
	 * A plain number 1, not a character code like the markers above.
	 */
	final static byte	DATA_ATTR_LEN = (byte)1;

	/**
	 * Request status types.
	 */ 
	public final static int STATUS_SUCCESS= 0;
	/**
	 * These match LMServer's STATUS_ constants value for value.
	 */
	public final static int STATUS_ERROR= 1;
	public final static int STATUS_BUSY= 2;
	public final static int STATUS_TIMEOUT= 3;

	/**
	 * RPC specific error values.
	 */ 
	public final static int ERROR_SUCCESS = 0;
	/**
	 * Values match LMServer's ERROR_ constants, though 3 is named ERROR_INVALID_USER there.
	 */
	public final static int ERROR_INSUFFICIENT_ARGS = 1;
	public final static int ERROR_BAD_ARGUMENT = 2;
	public final static int ERROR_USER_LOAD_FAILED = 3;
	public final static int ERROR_INIT_FAILED = 4;
	public final static int ERROR_NO_HANDLER = 5;
	public final static int ERROR_NOT_IMPLEMENTED = 6;
	public final static int ERROR_HOST_NOT_SPECIFIED = 7;
	public final static int ERROR_INVALID_ITEM = 8;
	public final static int ERROR_SERVER_ERROR = 9;
	/**
	 * LMServer reports this value when no connection is available or a send or read throws.
	 */
	public final static int ERROR_CONNECT_FAILED = 10;
}
