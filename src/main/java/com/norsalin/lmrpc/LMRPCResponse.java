/*
 * Builds response messages whose status, error and server are kept as header text. getStatus and
 * getError parse that text back to an int and return 0 when the header is missing or not a decimal
 * integer, so "abc" gives 0 and a zero result cannot be told apart from an absent header.
 */
package com.norsalin.lmrpc;

public class LMRPCResponse extends LMRPCMessage {
	
	public LMRPCResponse() {
		super();
	}
	
	
	public LMRPCResponse(String strStatus) {
		setStatus(strStatus);
	}
	

	public LMRPCResponse(String strStatus, int nError) {
			setStatus(strStatus);
			setError(nError);
	}
	
	
	public int getError() {
		int nError = 0;
		String strError = getHeader("error");
		
		if (strError != null)
			try {
				nError = Integer.parseInt(strError);
			} catch (NumberFormatException e) {
				nError = 0;
			}
			
		return nError;
	}
	
	
	public int	getStatus() {
		String strStatus = getHeader("status");
		int nStatus = 0;
		
		if (strStatus != null)
			try {
				nStatus = Integer.parseInt(strStatus);
			} catch (NumberFormatException e) {
				nStatus = 0;
			}
			
		return nStatus;
	}
	
	
	public void setError(int nError) {
		addHeader("error", Integer.toString(nError));
	}


	public void setServer(String strServer) {
		addHeader("server", strServer);
	}
	
	
	public void setStatus(String strStatus) {
		addHeader("status", strStatus);
	}
}
