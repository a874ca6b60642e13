package com.norsalin.lmrpc;

/**
 * This is the handler of LMRPC messages in the asynchronous mode. Asynchronous
 *   mode consists in that a thread of handler is started in concurrence with
 *   the client thread (the one that could call a service method, for example). 
 * The handler thread could be blocked waiting for an incoming LMRPC message
 *   but the client one is yet working and same time. When a message arrives,
 *   the handler is aware of it by the {@link #handleMessage(LMRPCMessage)}
 *   method.
 *
 */
public interface ILMRPCMessageHandler 
{
	/**
	 * Notifies to listeners a new message arrived.
	 * This method is asynchronously called when a new LMRPC message arrived.
	 * Typically {@link ILMRPCInput#readMessage()} is used to read such the
	 *   arrived LMRPC message.
	 * @param message
	 * 	LMRPC message arrived.
	 */
	public void handleMessage( LMRPCMessage message );
}
