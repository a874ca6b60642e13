/*
 * Wraps the target stream in a 4096-byte buffer behind a DataOutputStream, so bytes reach it only
 * when the buffer fills or flush runs. writeMessage serializes a whole LMRPCMessage and then
 * flushes. The package-private methods let a caller emit a response piece by piece:
 * writeResponseHeader, beginParamBlock, array or struct begin/end markers, endParamBlock, and
 * finally endResponse, which writes the end marker and flushes.
 */
package com.norsalin.lmrpc;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LMRPCOutputStream implements ILMRPCOutput {
	final static int BUFFER_SIZE = 4096;

	DataOutputStream m_dataOut;

	private boolean m_boolWriting = false;

	public LMRPCOutputStream(OutputStream oStream) throws IOException {
		BufferedOutputStream buffOut = new BufferedOutputStream(oStream, BUFFER_SIZE);
		m_dataOut = new DataOutputStream(buffOut);
	}
	
	void beginArray() throws IOException {
		getOutStream().write(LMRPCTypes.ARRAY_BEGIN);
	}

	void beginParamBlock() throws IOException {
		getOutStream().write(LMRPCTypes.PARAM_BLOCK_BEGIN);
	}

	void beginStruct() throws IOException {
		getOutStream().write(LMRPCTypes.STRUCT_BEGIN);
	}

	public void close() throws IOException {
		flush();
		getOutStream().close();
	}
	
	void endArray() throws IOException {
		getOutStream().write(LMRPCTypes.ARRAY_END);
	}

	void endParamBlock() throws IOException {
		getOutStream().write(LMRPCTypes.PARAM_BLOCK_END);
	}

	void endResponse() throws IOException {
		DataOutputStream dataOut = getOutStream();
		dataOut.write(LMRPCTypes.MESSAGE_END);	// marks end of message
		flush();
	}

	void endStruct() throws IOException {
		getOutStream().write(LMRPCTypes.STRUCT_END);
	}
	
	public void flush() throws IOException {
		getOutStream().flush();
	}

	private final DataOutputStream getOutStream() {
		return m_dataOut;
	}

	public final void writeMessage(LMRPCMessage msg) throws IOException {
		msg.writeData(getOutStream());
		flush();
	}

	void writeResponseHeader(int nCode, int nError) throws IOException {
 		DataOutputStream dataOut = getOutStream();
		// Header lines here have no space after the colon, and the double newline ends the block.
		// Nothing is flushed until endResponse or flush.
		String headerLine =
			"LM/1.0-" + LMRPCTypes.PROTOCOL_BINARY
			+ "\nStatus:" + nCode
			+ "\nConnection:Keep-Alive"
			+ "\nError:" + nError
			+ "\n\n";
		byte[] byteData = headerLine.getBytes();
		int nLength = byteData.length;
	
		dataOut.write(byteData, 0, nLength);
	}		
}
