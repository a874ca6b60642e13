/*
 * Builds request messages by storing the target handler and method as "handler" and "method"
 * headers, with numbers converted to decimal text. Constructors that take no parameter list start
 * with no parameters.
 */
package com.norsalin.lmrpc;

public class LMRPCRequest extends LMRPCMessage {

	public LMRPCRequest() {
		super();
	}


	public LMRPCRequest(int handler, int method) {
		setHandler(handler);
		setMethod(method);
	}


	public LMRPCRequest(int handler, int method, LMParamList lmParamList) {
		super(lmParamList);
		setHandler(handler);
		setMethod(method);
	}


	public LMRPCRequest(int handler, String strMethod) {
		setHandler(handler);
		setMethod(strMethod);
	}


	public void setHandler(int handler) {
		addHeader("handler", Integer.toString(handler));
	}
	
	
	public void setMethod(int method) {
		setMethod(Integer.toString(method));
	}
	
	
	public void setMethod(String strMethod) {
		addHeader("method", strMethod);
	}
	
	
	public void setUserAgent(String strUserAgent) {
		addHeader("user-agent", strUserAgent);
	}
}
