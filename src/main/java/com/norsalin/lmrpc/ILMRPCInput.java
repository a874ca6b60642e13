package com.norsalin.lmrpc;

import java.io.IOException;

/**
 * Reader of LMRPC messages.
 * @see LMRPCInputStream
 */
public interface ILMRPCInput 
{
	/**
	 * Returns the number of bytes available to be read. 
	 * If this stream has no data available to be read, this method will return 0.
     * @return the number of bytes available to be read.
     * @exception IOException if available() fails on an underlying input stream.
	 */
	public int available() throws IOException;
	
	/**
	 * Closes the data stream.
	 * @exception IOException if the data stream cannot be closed.
	 */
	public void close() throws IOException;
	
	/**
	 * Reads the next LMRPC message from the input.
	 * The next LMRPC message is read and a new object of assigned correct type 
	 * ({@link LMRPCRequest} or {@link LMRPCResponse}) is returned.
	 * This method blocks until the next LMRPC message is fully read.
	 * @return LMRPC message read.
     * @exception IOException if next LMRPC message cannot be read.
	 */
	public LMRPCMessage readMessage() throws IOException;
}
