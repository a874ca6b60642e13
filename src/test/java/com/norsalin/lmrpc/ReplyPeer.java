package com.norsalin.lmrpc;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * A peer for the transport tests: takes one connection on a free port and writes one reply, or
 * with an empty reply ends its output at once, then reads until the client closes its end.
 */
public class ReplyPeer extends Thread
{
	/**
	 * Replies: a message with no status line, a success the peer does not keep alive, a server
	 * error, and a busy status with the integer 1.
	 */
	public static final String NOT_A_RESPONSE = "LM/1.0\n\n()";
	public static final String NOT_KEPT_ALIVE = "LM/1.0\nStatus:0\nError:0\n\n()";
	public static final String SERVER_ERROR = "LM/1.0\nStatus:1\nConnection:Keep-Alive\nError:9\n\n()";
	public static final String BUSY_TRUE = "LM/1.0\nStatus:2\nConnection:Keep-Alive\nError:0\n\n(L\0\0\0\0\1)";

	private ServerSocket m_listener;
	private byte[] m_rgReply;
	private volatile boolean m_boolClosed = false;

	public ReplyPeer(String strReply) throws IOException
	{
		// Port 0 takes a free port, and the socket is bound before start, so getPort is valid at
		// once.
		m_listener = new ServerSocket(0);
		m_rgReply = strReply.getBytes();
		start();
	}

	public int getPort()
	{
		return m_listener.getLocalPort();
	}

	public void run()
	{
		try (ServerSocket listener = m_listener; Socket socket = listener.accept())
		{
			// Bounds the read below at five seconds; on timeout run returns with m_boolClosed
			// still false.
			socket.setSoTimeout(5000);
			socket.getOutputStream().write(m_rgReply);
			// With nothing to send, ending the output lets the client see the end of the stream.
			if (m_rgReply.length == 0)
				socket.shutdownOutput();
			try
			{
				while (socket.getInputStream().read() >= 0)
					;
			}
			catch (SocketTimeoutException e)
			{
				return;
			}
			catch (IOException e)
			{
				// a reset ends the connection too
			}
			// Reached only on end of stream or a reset, meaning the client closed its end.
			m_boolClosed = true;
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * Whether the client closed its end within five seconds of the reply.
	 */
	public boolean clientClosed() throws InterruptedException
	{
		// Waits longer than the five-second read timeout, so run has normally finished before the
		// flag is read.
		join(10000);
		return m_boolClosed;
	}
}
