package com.norsalin.recommender;

import com.norsalin.lmrpc.LMParamList;
import com.norsalin.lmrpc.LMRPCRequest;
import com.norsalin.lmrpc.LMRPCResponse;
import com.norsalin.lmrpc.LMRPCSocket;

import java.io.EOFException;
import java.io.IOException;
import java.util.Date;

/**
 *	Base class for communicating with LRS. This base class provides basic functionality 
 *	for sending request to connect LRS, and receive result from it. It also provodes basic 
 *	framework. Developers are not intended to use this object directly.
 */
public class amLRS
{
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Constants
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	// Debug switch.
	public static final boolean DEBUG = true;

	// Status codes returned from LRS.
	public static final int STATUS_SUCCESS = 0;
	/**
	 * Status codes describe the server's handling of the call and are tracked apart from the error
	 * codes below.
	 */
	public static final int STATUS_ERROR = 1;
	public static final int STATUS_BUSY = 2;
	public static final int STATUS_TIMEOUT = 3;

	// Error codes returned from LRS.
	public static final int ERROR_SUCCESS = 0;
	public static final int ERROR_INSUFFICIENT_ARGS = 1;
	public static final int ERROR_BAD_ARGUMENT = 2;
	public static final int ERROR_INVALID_USER = 3;
	/**
	 * Error codes are not in numeric order here; 8 is the invalid-item code, between 3 and 4.
	 */
	public static final int ERROR_INVALID_ITEM = 8;
	public static final int ERROR_INIT_FAILED = 4;
	public static final int ERROR_NO_HANDLER = 5;
	public static final int ERROR_NOT_IMPLEMENTED = 6;
	public static final int ERROR_HOST_NOT_SPECIFIED = 7;
	public static final int ERROR_SERVER_ERROR = 9;
	public static final int ERROR_CONNECT_FAILED = 10;

	// Local error messages.
	protected static final String ERROR_HOST_NOT_SPECIFIED_MSG = "Host not specified";
	protected static final String ERROR_INSUFFICIENT_ARGS_MSG = "Insufficient arguments";
	protected static final String ERROR_BAD_ARGUMENT_MSG = "Bad arugument type";


	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Private members
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	// Host name.
	private String 	m_strHost;
	// Port number.
	private	int 	m_iPort;

	// Last error code.
	private int		m_iError;
	// Last error message.
	private String	m_strError;
	// Last status code.
	private int		m_iStatus;
	
	
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Construction & destruction
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	/**
	 *	Create a new LRS interface with the defualt host and port number (localhost:2620).
	 */
	protected amLRS()
	{
		// Default target is localhost on port 2620 with no error and a success status.
		m_strHost = new String("localhost");
		m_iPort = 2620;

		m_iError = ERROR_SUCCESS;
		m_iStatus = STATUS_SUCCESS;
	}

	/**
	 *	Create a new LRS interface with the specified host name and port 2620.
	 *
	 *	@param strHostName 	Name of host to connect to.
	 */
	protected amLRS(String strHostName)
	{
		m_strHost = strHostName;
		m_iPort = 2620;

		m_iError = ERROR_SUCCESS;
		m_iStatus = STATUS_SUCCESS;
	}

	/**
	 *	Create a new LRS interface with the given host and port number.
	 *	@param strHostName	The host name to connect to.
	 *	@param iPortNumber	The port numeber to connect to.
	 */
	protected amLRS(String strHostName, int iPortNumber)
	{
		m_strHost = strHostName;
		m_iPort = iPortNumber;

		m_iError = ERROR_SUCCESS;
		m_iStatus = STATUS_SUCCESS;
	}
	
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// General functions
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	/**
	 *	Get the current time.
	 *	@return <b>int</b> -- The current time (seconds since 1/1/1970).
	 */
	public final int getCurrentTime()
	{
		// Milliseconds divided by 1000 give seconds, cut to int; the int cast overflows for times
		// after early 2038.
		return (int)(new Date().getTime() / 1000);
	}

	/**
	 *	Get the current host name.
	 *	@return <b>String</b> -- The current host name.
	 */
	public final String getHost()
	{
		return m_strHost;
	}

	/**
	 *	Get the last error code. Note that this may return non-zero even if the
	 *	last operation was successful. This will occur if the operation succeeded,
	 *	but the status is not STATUS_SUCCESS.
	 *	@return <b>int</b> -- The last error code (0 if no error).
	 */
	public final int getLastError()
	{
		return m_iError;
	}

	/**
	 *	Get the last error message.
	 *	@return <b>String</b> -- The last error message (null if no error).
	 */
	public final String getLastErrorMsg()
	{
		return m_strError;
	}

	/**
	 *	Get the last status. See STATUS_* constants.
	 *	@return <b>int</b> -- The last status (STATUS_SUCCESS if no error).
	 *	@see #STATUS_SUCCESS
	 */
	public final int getLastStatus()
	{
		return m_iStatus;
	}

	/**
	 *	Get the current port number.
	 *	@return <b>int</b> -- The current port number.
	 */
	public final int getPort()
	{
		return m_iPort;
	}

	/**
	 *	Assist function to make a request and receive a boolean value.
	 *	@param iService	The service for the request.
	 *	@param iRequest The request.
	 *	@param lpl		The parameters for the request.
	 *	@return <b>boolean</b> -- True if success, false on error. If false is returned
	 *	this may not necessarilly mean that that the boolean result was false, but it may
	 *	indicate that an error occured. To be sure call <i>getLastError()</i>.
	 */
	protected boolean makeBooleanRequest(int iService, int iRequest,LMParamList lpl )
	{
		LMRPCResponse	lrm;

		// makeRequest has already recorded the error when it returns null, so that state is left
		// as is.
		if ((lrm = makeRequest(iService, iRequest, lpl)) == null)
			return false;
		// A reply that reports an error or a busy server gives false, its codes kept.
		setResultCodes(lrm);
		if (getLastStatus() != STATUS_SUCCESS || getLastError() != ERROR_SUCCESS)
			return false;
		// Local reply checks keep the status at success and report the fault only through the
		// error code and message.
		if (lrm.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg(ERROR_INSUFFICIENT_ARGS_MSG);
			return false;
		}
		if (!(lrm.paramAt(0) instanceof Integer))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg(ERROR_BAD_ARGUMENT_MSG);
			return false;
		}
		// Any nonzero Integer counts as true; false is also returned on error, so callers must
		// check getLastError().
		boolean	bRetVal = (((Integer)lrm.paramAt(0)).intValue() != 0);

		setSuccess();
		return bRetVal;
	}

	/**
	 *	Make a request to LRS without passing any parameters.
	 *	@param iService	The service for the request.
	 *	@param iRequest The request.
	 *	@return <b>LMRPCResponse</b> -- The response from LRS (null on error).
	 */
	protected LMRPCResponse makeRequest(int iService, int iRequest)
	{
		return makeRequest(iService, iRequest, null);
	}

	/**
	 *	Make a request to LRS.
	 *	@param iService	The service for the request.
	 *	@param iRequest The request.
	 *	@param lpl		The parameters for the request.
	 *	@return <b>LMRPCResponse</b> -- The response from LRS (null on error).
	 */
	protected LMRPCResponse makeRequest(int iService, int iRequest,LMParamList lpl )
	{
		LMRPCRequest	request;
		LMRPCResponse	response;
		LMRPCSocket		connection;

		// A null or empty host fails here before any connection is attempted.
		if (getHost() == null || getHost().length() <= 0)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_HOST_NOT_SPECIFIED);
			setLastErrorMsg(ERROR_HOST_NOT_SPECIFIED_MSG);
			return null;
		}

		request = new LMRPCRequest(iService, iRequest, lpl);
		// Connections come from a shared pool keyed by host and port and are returned with
		// releaseConnection.
		connection = LMRPCSocket.getConnection(getHost(), getPort());
		if (connection == null || connection.isConnected() == false)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_CONNECT_FAILED);
			setLastErrorMsg("Connect failed : " + getHost() + ":" + getPort());
			return null;
		}
		try
		{
			response = connection.sendRequest(request);
		}
		catch (EOFException e)
		{
			connection.stop();
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_CONNECT_FAILED);
			setLastErrorMsg("EOFException on request");
			return null;
		}
		catch (IOException e)
		{
			connection.stop();
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_CONNECT_FAILED);
			setLastErrorMsg("IOException on request");
			return null;
		}
		// sendRequest returns null when the reply is not a response
		if (response == null)
		{
			connection.stop();
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg(ERROR_BAD_ARGUMENT_MSG);
			return null;
		}
		// Only a connection that completed cleanly goes back to the pool
		if (response.getStatus() == STATUS_SUCCESS &&
			response.getError() == ERROR_SUCCESS)
		{
			LMRPCSocket.releaseConnection(connection);
		}
		else
		{
			// A connection whose reply reported a non-success status or error is closed, not
			// released back to the pool.
			connection.stop();
		}

		// Success here means only that a reply came back; the reply's own status and error are not
		// copied in, which setResultCodes does.
		setSuccess();
		return response;
	}

	/**
	 *	Set the host name to connect to.
	 *	@param strHostName	The host name to connect to.
	 */
	public void setHost(String strHostName)
	{
		m_strHost = strHostName;
	}

	/**
	 *	Set the last error value.
	 *	@param iError Last error value
	 */
	protected final void setLastError(int iError)
	{
		// Setting ERROR_SUCCESS also clears the message, so a stale message cannot outlive a
		// cleared error.
		m_iError = iError;
		if (m_iError == ERROR_SUCCESS)
			setLastErrorMsg(null);
	}

	/**
	 *	Set the last error message.
	 *	@param strMsg	Last error message.
	 */
	public final void setLastErrorMsg(String strMsg)
	{
		m_strError = strMsg;
	}

	/**
	 *	Set the last status value.
	 *	@param iStatus Last status value
	 */
	protected final void setLastStatus(int iStatus)
	{
		m_iStatus = iStatus;
	}


	/**
	 *	Set the port number to connect to.
	 *	@param iPortNumber	The port number to connect to.
	 */
	public void setPort(int iPortNumber)
	{
		m_iPort = iPortNumber;
	}

	/**
	 *	Set the result codes from the given response.
	 *	@param lrr	The response received.
	 */
	protected final void setResultCodes(LMRPCResponse lrr)
	{
		setLastStatus(lrr.getStatus());
		setLastError(lrr.getError());
		// The message from the reply is taken only when there is an error and parameter 0 is a
		// String; otherwise the previous message stays.
		if (getLastError() != ERROR_SUCCESS && lrr.getParamCount() > 0 &&
			lrr.paramAt(0) instanceof String)
		{
			setLastErrorMsg((String)lrr.paramAt(0));
		}
	}

	/**
	 *	Set stats to indicate status/error success.
	 */
	protected final void setSuccess()
	{
		setLastStatus(STATUS_SUCCESS);
		setLastError(ERROR_SUCCESS);
		setLastErrorMsg(null);
	}
};
