package com.norsalin.lmrpc;

import java.io.IOException;

/**
 * Writer of LMRPC message.
 * This is the interface that specifies how a LMRPC message should be written
 *   on a output stream (writing type of the message, it's parameters, etc.).
 * @see LMRPCOutputStream
 */
public interface ILMRPCOutput 
{
	/**
	 * Closes output stream of the client.
	 * @exception IOException if cannot be closed the output stream 
	 */
	public void close() throws IOException;
	
	/**
	 * Flushes output stream of the client.
	 * If any data are yet not writted on the stream they are wrote and 
	 *   stream is flushed.
	 * @exception IOException if output stream cannot be flushed.
	 */
	public void flush() throws IOException;
	
	/**
	 * Writes the LMRPC message to the output stream (of the client).
	 * LMRPC message specifications are followed to write the message on the
	 *   output stream. Message type and parameters are first written.
	 * @param message
	 * 	LMRPC message (call or response) to be written on the output stream.
	 * @exception IOException if writing on output stream fails. 
	 */
	public void writeMessage(LMRPCMessage message) throws IOException;
}
