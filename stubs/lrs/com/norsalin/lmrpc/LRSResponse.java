// Stand-in for the recommendation server (LRS), which cannot be had: see README.md.
package com.norsalin.lmrpc;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in for the recommendation server (LRS): the reply it sends. The header is the one
 * LMRPCOutputStream.writeResponseHeader writes, so the client reads the status and error back;
 * the parameters follow as LMRPCMessage writes them.
 */
public class LRSResponse extends LMRPCResponse
{
	private int m_iStatus;
	private int m_iError;

	/**
	 * Creates a reply.
	 * @param iStatus	the status, LMRPCTypes.STATUS_*.
	 * @param iError	the error code, LMRPCTypes.ERROR_*.
	 * @param lmParams	the reply's parameters.
	 */
	public LRSResponse(int iStatus, int iError, LMParamList lmParams)
	{
		for (int i = 0; i < lmParams.getSize(); i++)
			addParameter(lmParams.paramAt(i));
		m_iStatus = iStatus;
		m_iError = iError;
	}

	/**
	 * Writes the response header, the parameter block and the end of the message.
	 */
	public void writeData(DataOutputStream dataOut) throws IOException
	{
		LMRPCOutputStream header = new LMRPCOutputStream(dataOut);
		header.writeResponseHeader(m_iStatus, m_iError);
		header.flush();
		writeParameters(dataOut);
		endMessage(dataOut);
	}
}
