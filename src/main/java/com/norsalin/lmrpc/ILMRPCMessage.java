package com.norsalin.lmrpc;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This is the interface of a message for both rpc calls and results.
 *
 */
public interface ILMRPCMessage
{
	/**
	 * Writes the data of the message.
	 * These data contain the parameters of the message packed as specified in 
	 *   the LMRPC C language binding specifications.
	 * @param stream
	 * 	output stream used to write the data of the message.
	 * @exception IOException if any error occurs while writing LMRPC data.
	 */
	public void writeData( DataOutputStream stream ) throws IOException;
}
