package com.norsalin.lmrpc;

import java.io.EOFException;
import java.io.IOException;
import java.util.Date;

/**
 * Server class. This is the base class that all our methods inherit from.
 */

public class LMServer 
{
	/**
	 * Used to enable debugging output from the Server class.
	 */ 
	public static final boolean DEBUG = true;
	
	/**
	 * Request status types.
	 */ 
	public final static int STATUS_SUCCESS = 0;
	public final static int STATUS_ERROR = 1;
	public final static int STATUS_BUSY = 2;
	public final static int STATUS_TIMEOUT = 3;		

	/**
	 * RPC specific error values.
	 */ 
	public final static int ERROR_SUCCESS = 0;
	public final static int ERROR_INSUFFICIENT_ARGS = 1;
	public final static int ERROR_BAD_ARGUMENT = 2;
	public final static int ERROR_INVALID_USER = 3;
	/**
	 * The value 8 is listed out of numeric order; the codes must stay equal to those in
	 * LMRPCTypes, because setResultCodes compares against that class.
	 */
	public final static int ERROR_INVALID_ITEM = 8;
	public final static int ERROR_INIT_FAILED = 4;
	public final static int ERROR_NO_HANDLER = 5;
	public final static int ERROR_NOT_IMPLEMENTED = 6;
	public final static int ERROR_HOST_NOT_SPECIFIED = 7;
	public final static int ERROR_SERVER_ERROR = 9;
	public final static int ERROR_CONNECT_FAILED = 10;		

    //error message string
	protected final static String ERROR_HOST_NOT_SPECIFIED_MSG = "Host not specified";
	protected final static String ERROR_INSUFFICIENT_ARGS_MSG = "Insufficient arguments";
	protected final static String ERROR_BAD_ARGUMENT_MSG = "Bad arugument type";
	
	// connection values
	private String m_strHost;
	private int m_iPort;
	
	// error values
	private int m_iError;	
	private String m_strError;
	
	// status value
	private int m_iStatus;
		
	/**
	 * Class constructor.
	 * 
	 */
	protected LMServer()
	{
		super();

		m_strHost = new String( "localhost" );

		m_iPort = 2620;

		m_iError = ERROR_SUCCESS;
		m_iStatus = STATUS_SUCCESS;
	}
	
	/**
	 * Class constructor.
	 * 
	 * @param strHost
	 *            The name of the host/LMServer computer to connect to.
	 */
	protected LMServer( String strHost )
	{
		super();

		m_strHost = strHost;
		m_iPort = 2620;

		m_iError = ERROR_SUCCESS;
		m_iStatus = STATUS_SUCCESS;
	}

	/**
	 * Class constructor.
	 * 
	 * @param strHost
	 *            The name of the host/LMServer computer to connect to.
	 * @param iPort
	 *            The port to connect to.
	 */
	protected LMServer( String strHost, int iPort )
	{
		super();

		m_strHost = strHost;
		m_iPort = iPort;

		m_iError = ERROR_SUCCESS;
		m_iStatus = STATUS_SUCCESS;
	}

	/**
	 * Returns the current time (from our system, which may or may not be the same as downline clients). The returned
	 * value is in time_t format (i.e., seconds since 1/1/70).
	 * 
	 * @return The current time is returned in "time_t" format.
	 */
	public final int getCurrentTime()
	{
		// Milliseconds are divided by 1000 to give seconds since 1970, then cut to an int; for
		// example 1,700,000,000,123 ms becomes 1,700,000,000.
		return (int)(new Date().getTime() / 1000);
	}

	/**
	 * Returns the host (the name of the server) that we are connecting to.
	 * 
	 * @return The name of the host that we are connected to is returned.
	 */
	public final String getHost()
	{
		return m_strHost;
	}

	/**
	 * Retrieves the last error value.
	 * 
	 * @return The last error value is returned.
	 */
	public final int getLastError()
	{
		return m_iError;
	}
	
	/**
	 * Retrieves the last error message.
	 * 
	 * @return The last error message is returned as a string.
	 */
	public final String getLastErrorMsg()
	{
		return m_strError;
	}
	
	/**
	 * Retrieves the last status value.
	 * 
	 * @return The last status value is returned.
	 */
	public final int getLastStatus()
	{
		return m_iStatus;
	}
	
	/**
	 * Returns the port that we are connecting to.
	 * 
	 * @return The port number that we are connected to is returned.
	 */
	public final int getPort()
	{
		return m_iPort;
	}	

	/**
	 * Formats and sends the specified request to the host, and returns the boolean response from the host.
	 * 
	 * @param iGroup
	 *            The group constant.
	 * @param iAction
	 *            The action of the group that we want to perform.
	 * @param params
	 *            The parameters that should be included in the request (may be null).
	 * @return The boolean response is returned as a boolean from the server or false if the command is not recognized.
	 */
	protected boolean makeBooleanRequest( int iGroup, int iAction, LMParamList params )
	{
		LMRPCResponse response = null;
		Object param = null;
		Integer integer = null;
		boolean boolResult = false;
		
		response = makeRequest( iGroup, iAction, params );
		
		if( response == null )
		{
			// error set by makeRequest()
			
			return false;
		}
		
		// a reply that reports an error or a busy server gives false, its codes kept
		setResultCodes( response );
		if( (getLastStatus() != STATUS_SUCCESS) || (getLastError() != ERROR_SUCCESS) )
		{
			return false;
		}
			
		if( response.getParamCount() >= 1 )
		{
			param = response.paramAt( 0 );

			if( param instanceof Integer )
			{
			    // pulling a zero as an int should be ok. If the value was a boolean, then this
			    // value should be either 0 or 1 anyway.
			    integer = (Integer)param;			
				// Any nonzero integer counts as true, so both 1 and 5 give true.
				boolResult = (integer.intValue() != 0 );
				
				setSuccess();
			}
			else
			{
				// A malformed reply keeps STATUS_SUCCESS because the request itself went through;
				// only the error code and message show the problem.
				setLastStatus( STATUS_SUCCESS );
				setLastError( ERROR_BAD_ARGUMENT );
				setLastErrorMsg( ERROR_BAD_ARGUMENT_MSG );
				
				return false;
			}
		}
		else
		{
			setLastStatus( STATUS_SUCCESS );
			setLastError( ERROR_INSUFFICIENT_ARGS );
			setLastErrorMsg( ERROR_INSUFFICIENT_ARGS_MSG );
			
			return false;
		}

		return boolResult;
	}
	
	/**
	 * Formats and sends the specified request (without parameters) to the host, and returns the response from the
	 * host.
	 * 
	 * @param iGroup
	 *            The group constant.
	 * @param iAction
	 *            The action of the group that we want to perform.
	 * @return The message returned by the host is returned.
	 */
	protected LMRPCResponse makeRequest( int iGroup, int iAction )
	{
		return makeRequest( iGroup, iAction, null );		
	}
	
	/**
	 * Formats and sends the specified request to the host, and returns the response from the host.
	 * 
	 * @param iGroup
	 *            The group constant.
	 * @param iAction
	 *            The action of the group that we want to perform.
	 * @param params
	 *            The parameters that should be included in the request (may be null).
	 * @return The message returned by the host is returned.
	 */
	protected LMRPCResponse makeRequest( int iGroup, int iAction, LMParamList params )
	{
		LMRPCSocket socket = null;
		LMRPCRequest req = null;
		LMRPCResponse response = null;
		
		// A null or empty host fails at once without opening any connection.
		if( (getHost() != null) && (getHost().length() > 0) )
		{
			req = new LMRPCRequest( iGroup, iAction, params );
			
			socket = LMRPCSocket.getConnection( getHost(), getPort() );
			
			if( (socket != null) && (socket.isConnected()) )
			{
				try
				{
					response = socket.sendRequest( req );
				}
				catch( EOFException e )
				{
					//eof Exception
					//Although the Socket is open, in unable to send/receive
					socket.stop();
					setLastStatus( STATUS_SUCCESS );
					setLastError( ERROR_CONNECT_FAILED );
					setLastErrorMsg( "EOFException on request" );
					
					return null;
				}
				catch( IOException ie )
				{
					socket.stop();
					setLastStatus( STATUS_SUCCESS );
					setLastError( ERROR_CONNECT_FAILED );
					setLastErrorMsg( "IOException on request" );
					
					return null;
				}
				
				// sendRequest returns null when the reply is not a response
				if( response == null )
				{
					socket.stop();
					setLastStatus( STATUS_SUCCESS );
					setLastError( ERROR_BAD_ARGUMENT );
					setLastErrorMsg( ERROR_BAD_ARGUMENT_MSG );
					
					return null;
				}
				
				if( (response.getStatus() == STATUS_SUCCESS) &&
					(response.getError() == ERROR_SUCCESS) )
				{
					// this was successful, lets release the connection so  
					// it can be fetched again
					
					LMRPCSocket.releaseConnection( socket );
				}
				else
				{
					// a connection whose reply reported a failure is closed, not pooled
					socket.stop();
				}
				
				// Success here means only that the transport worked; the reply's own status and
				// error are left for the caller to copy with setResultCodes.
				setSuccess();
			}
			else
			{
				// A socket that cannot be obtained or connected is reported as a timeout.
				setLastStatus( STATUS_TIMEOUT );
				setLastError( ERROR_CONNECT_FAILED );
				setLastErrorMsg( "IOException on request" );
				
				return null;
			}
		}
		else
		{
			setLastStatus( STATUS_SUCCESS );
			setLastError( ERROR_HOST_NOT_SPECIFIED );
			setLastErrorMsg( ERROR_HOST_NOT_SPECIFIED_MSG );
			
			return null;
		}

		return response;
	}	
	
	/**
	 * Sets the host (the name of the server).
	 * 
	 * @param strHost
	 *            The computer that we want to connect to.
	 */
	public void setHost( String strHost )
	{
		m_strHost = strHost;
	}

	/**
	 * Sets the last error value.
	 * 
	 * @param iError
	 *            The error message that we want to use.
	 */
	protected final void setLastError( int iError )
	{
		m_iError = iError;
		// Setting ERROR_SUCCESS also clears the message, so an old error text cannot outlive a
		// later success.
		if ( m_iError == ERROR_SUCCESS )
		    setLastErrorMsg(null);
	}
	
	/**
	 * Sets the last error message.
	 * 
	 * @param strError
	 *            The error message.
	 */
	public final void setLastErrorMsg( String strError )
	{
		m_strError = strError;
	}
	
	/**
	 * Sets the last status code.
	 * 
	 * @param iStatus
	 *            The status that we want to use.
	 */
	protected final void setLastStatus( int iStatus )
	{
		m_iStatus = iStatus;
	}
	
	/**
	 * Sets the port that we want to connect to.
	 * 
	 * @param iPort
	 *            The port to use.
	 */
	public void setPort( int iPort )
	{
		m_iPort = iPort;
	}
	
	/**
	 * Sets the result codes based on the specified response.
	 * 
	 * @param msg
	 *            The message containing the error info.
	 */
	protected final void setResultCodes( LMRPCResponse msg )
	{
		Object param = null;
		
		setLastStatus( msg.getStatus() );
		setLastError( msg.getError() );
		
		// The error text is taken from the first parameter only when an error is reported and that
		// parameter is a String; otherwise the previous message stays.
		if(	(getLastError() != LMRPCTypes.ERROR_SUCCESS) &&
			(msg.getParamCount() > 0 ) )
		{
			param = msg.paramAt( 0 );
			
			if( param instanceof String )
			{
				setLastErrorMsg( (String)param );
			}
		}
	}
	
	/**
	 * Sets the status codes to indicate success
	 * 
	 */
	protected final void setSuccess()
	{
		setLastStatus( STATUS_SUCCESS );
		setLastError( ERROR_SUCCESS );
		setLastErrorMsg( null );
	}	
}
