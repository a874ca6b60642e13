package com.norsalin.lmrpc;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

public class LMRPCSocket implements Runnable 
{	
	// socket variables
	String m_strHost;
	int m_iPort;

	// handler interface
	ILMRPCMessageHandler m_handler;
	
	// socket/streams
	Thread m_thread = null;
	Socket m_socket = null;	
	LMRPCInputStream m_inputStream = null;
	LMRPCOutputStream m_outputStream = null;
	
	// thread shutdown flag
	private boolean m_boolShutdown = false;
		
	// error values
	private String m_strError;
	
	// static variables
	private static Hashtable s_socketMap = null;
	
	static
	{
		s_socketMap = new Hashtable();
	}		
	
	/**
	 * Class constructor.
	 * 
	 * @param strHost
	 *            The name of the host (the RPC server) to connect to.
	 * @param iPort
	 *            The port to connect to.
	 */
	protected LMRPCSocket( String strHost, int iPort )
	{
		super();

		m_strHost = strHost;
		m_iPort = iPort;

		m_handler = null;

		connect();
	}

	/**
	 * Class constructor.
	 * 
	 * @param strHost
	 *            The name of the host (the RPC server) to connect to.
	 * @param iPort
	 *            The port to connect to.
	 * @param handler
	 *            The handler that should process new messages.
	 */
	protected LMRPCSocket(String strHost, int iPort, ILMRPCMessageHandler handler ) 
	{
		super();

		m_strHost = strHost;
		m_iPort = iPort;
		
		m_handler = handler;

		connect();
		
		// The reader thread is only started when a handler is given; without one, replies are read
		// inside sendRequest instead.
		if (m_handler != null) 
		{
			m_thread = new Thread( this, "Socket connection" );
			m_thread.start();
		}
	}

	/**
	 * Connect to the host.
	 * 
	 */
	private void connect()
	{		
		try
		{
			m_socket = new Socket( m_strHost, m_iPort );
		}
		catch( UnknownHostException e )
		{			
			m_socket = null;
		}
		catch( IOException e )
		{			
			m_socket = null;
		}
		
		// A failed connect leaves m_socket null, which isConnected reports as not connected rather
		// than throwing.
		if( isConnected() )
		{
			try 
			{
				m_inputStream = new LMRPCInputStream(m_socket.getInputStream());
				m_outputStream = new LMRPCOutputStream(m_socket.getOutputStream());
			}
			catch( IOException e )
			{
				// clean up, go on as if no connection
				
				try 
				{
					// When the streams cannot be opened the half-open socket is closed and every
					// field is reset, so the object looks exactly like one whose connect failed.
					m_socket.close();
				} 
				catch( IOException e2 )
				{
				}
				
				m_socket = null;
				m_inputStream = null;
				m_outputStream = null;
			}
		}
	}
	
	/**
	 * Returns the input stream.
	 * 
	 * @return The input stream is returned
	 */
	private LMRPCInputStream getInputStream()
	{
		return m_inputStream;
	}
	
	/**
	 * Returns the output stream.
	 * 
	 * @return The output stream is returned
	 */
	private LMRPCOutputStream getOutputStream()
	{
		return m_outputStream;
	}

	/**
	 * Returns whether or not the socket object is currently connected
	 * 
	 * @return {@code true} is returned if socket is currently connect, {@code false} if not
	 */
	public final boolean isConnected()
	{
		if (m_socket == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns whether or not the socket is in the process of shutting down.
	 * 
	 * @return {@code true} is returned if the socket is in the process of being shutdown, {@code false} if not
	 */
	private boolean isShuttingDown()
	{
		return m_boolShutdown;
	}

	/**
	 * Reads data from the connection, if the socket is connected.
	 * 
	 */
	private void openSocketAndRead() 
	{
		// we should be conencted to the host by now (hopefully), so process incoming messages
		if (isConnected()) 
		{
			// socket connected, process incoming messages
			suckOnPackets();
		}
	}
	
	/**
	 * Helper function that is inovked by suckOnPackets when a new message is received.
	 * It passes the message on to the handler for processing.
	 * @param msg The incoming message to process.
	 */
	private void processIncomingMessage( LMRPCMessage msg )
	{
		// call handler
		m_handler.handleMessage(msg);
	}

	/**
	 * Thread code.
	 * 
	 */
	public void run() 
	{		
		try
		{
			openSocketAndRead();
		}
		catch( Throwable e )
		{
			throw e;
		}
		
		// Clearing the fields after reading marks the connection as finished for isConnected and
		// isKeepAlive.
		m_socket = null;
		m_inputStream = null;
	}
	
	/**
	 * Sends the specified message.
	 * 
	 * @param msg
	 *            The message that should be sent.
	 */
	public void sendMessage(LMRPCMessage msg) throws IOException 
	{
		// A connection that never opened has no output stream.
		if( m_outputStream == null )
			throw new IOException( "Not connected" );
		m_outputStream.writeMessage(msg);
	}

	/**
	 * Sends a request to the host that we are connected to, and returns the response to that request.
	 * 
	 * This method will throw an <code>EOFException</code> if the socket's input stream wasn't kept alive (meaning
	 * that it should be discarded) and connection is terminated (remote side has shutdown, network anamoly, etc).
	 * 
	 * @param req
	 *            The request that should be sent.
	 * @return The response from the server is returned. The return value may be null if an error occurs or if
	 *         handlers are set on the socket.
	 */
	public LMRPCResponse sendRequest(LMRPCRequest req) throws IOException, EOFException
	{
		LMRPCResponse response = null;
		
		sendMessage( req );
		
		// With a handler set, the reader thread owns the input stream, so this method sends and
		// returns null instead of reading alongside it.
		if( m_handler == null )
		{			
			LMRPCMessage msg = null;
			
			msg = getInputStream().readMessage();
				
			// Anything other than a response, including end of stream, yields a null result.
			if ((msg != null) && (msg instanceof LMRPCResponse))
			{					
				response = (LMRPCResponse)msg;	
			}
		}		
		
		return response;
	}

	/**
	 * Indicates to the socket that it should not attempt to read anymore packets and should begin to shut down.
	 * 
	 */
	protected void setShutdown()
	{
		m_boolShutdown = true;
	}

	/**
	 * Attempts to gracefully shut down the connection.
	 * 
	 */
	public void stop() 
	{
		setShutdown();
		
		// The shutdown flag is set before the close, whether or not a connection exists.
		if (isConnected()) 
		{
			try
			{
				m_socket.close();
			}
			catch (Exception e) 
			{
			}
			m_socket = null;
		}
	}

	/**
	 * Reads all packets from the socket. As each packet is received, it is processed with processIncomingMessage().
	 * Reading stops when the connection closes or a read fails.
	 * 
	 */
	private void suckOnPackets() 
	{
		LMRPCMessage msg;

		// no input stream means there is nothing to read
		boolean bAtEOL = getInputStream() != null? false : true;

		try {

			while (!bAtEOL) 
			{
				msg = null;

				try 
				{
					msg = getInputStream().readMessage();
				}
				catch( EOFException e )
				{
					// End of stream and read failures both end the loop quietly; any other
					// exception, including one from the handler, is printed and ends reading as
					// well.
					bAtEOL = true;
				}
				catch( IOException e )
				{
					bAtEOL = true;					
				}
					
				if( msg != null ) 
				{
					// we've get a message, lets process it
					processIncomingMessage( msg );
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally
		{
			// Our end is closed however reading stops, so after the handler thread finishes the
			// object reports not connected.
			if (m_socket != null) 
			{
				try
				{
					// we always close our end of the connection
					m_socket.close();
					m_socket = null;
				}
				catch (IOException ioe)
				{
				}
			}
		}		
	}

	/**
	 * Used to determine whether or not the incoming stream is set to be keep-alive. If it is, then this indicates
	 * that the server wishes to keep the connection open so additional messages can be sent/received over that
	 * connection.
	 * 
	 * @return {@code true} if the input stream is set to keep alive, {@code false} if not.
	 */
	private boolean isKeepAlive()
	{
		if ((m_inputStream != null) && (m_inputStream.isKeepAlive()))
		{
			return true;
		}
		return false;		
	}
	
	/**
	 * Returns a connection object that can be used for sending messages. A cached connection for the host/port
	 * is reused if one is available, otherwise a new connection is created.
	 * 
	 * @param strHost
	 *            The host that we want to connect to.
	 * @param iPort
	 *            The port we want to connect to.
	 * @return A connect object is returned.
	 */
	public static LMRPCSocket getConnection( String strHost, int iPort )
	{
		LMRPCSocket socket = null;
	
		synchronized( s_socketMap )
		{
			// Looking up and removing under the map's lock keeps two callers from taking the same
			// pooled socket for one host and port.
			Vector vctFreeList = getActiveConnections( strHost, iPort );
			
			if( vctFreeList.size() > 0 )
			{
				socket = (LMRPCSocket)vctFreeList.firstElement();
				vctFreeList.removeElement( socket );
			}
			else
			{
				// A pooled socket is built without a handler, so no reader thread runs and
				// sendRequest reads its own reply on the calling thread.
				socket = new LMRPCSocket( strHost, iPort );
			}
		}
	
		return socket;
	}

	/**
	 * Releases the specified socket to the pool if it can be used again, or else closes it.
	 * 
	 * @param socket
	 *            The connection to release.
	 */
	public static void releaseConnection( LMRPCSocket socket )
	{
		if( (socket != null) && (socket.isKeepAlive()) && (socket.isConnected()) )
		{
			// Only a socket that is still connected and whose input stream reported keep-alive
			// goes back to the pool, so a stream the server meant to close is never handed out
			// again.
			String strHost = socket.m_strHost;
			int iPort = socket.m_iPort;
			
			synchronized( s_socketMap )
			{
				Vector vctFreeList = getActiveConnections( strHost, iPort );
				vctFreeList.addElement( socket );
			}
		}
		else if( socket != null )
		{
			socket.stop();
		}
	}
	
	/**
	 * Returns the vector of the specified host/port connections.
	 * 
	 * @param strHost
	 *            The host.
	 * @param iPort
	 *            The port.
	 * @return The vector of active connections is returned.
	 */
	private static Vector getActiveConnections( String strHost, int iPort )
	{
		Vector vctActiveList = null;
		// The pool key is host and port joined by a colon, for example "localhost:2620"; a null
		// host still gives a usable key through String.valueOf.
		String strKey = new StringBuffer( String.valueOf( strHost ) ).append(":"). append( Integer.toString( iPort ) ).toString();
									
		Object obj = s_socketMap.get( strKey );
		
		// The first lookup for a key creates and stores an empty list, so callers always get a
		// list and never null.
		if( obj == null )
		{
			vctActiveList = new Vector();
			s_socketMap.put( strKey, vctActiveList );
		}
		else
		{
			vctActiveList =	(Vector)obj;
		}
		
		return vctActiveList;
	}
}
