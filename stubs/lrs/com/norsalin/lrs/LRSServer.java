// Stand-in for the recommendation server (LRS), which cannot be had: see README.md.
package com.norsalin.lrs;

import com.norsalin.lmrpc.LMParamByte;
import com.norsalin.lmrpc.LMParamList;
import com.norsalin.lmrpc.LMRPCInputStream;
import com.norsalin.lmrpc.LMRPCMessage;
import com.norsalin.lmrpc.LMRPCOutputStream;
import com.norsalin.lmrpc.LMRPCTypes;
import com.norsalin.lmrpc.LRSResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the recommendation server (LRS). It listens on localhost, reads each request with
 * the project's own LMRPC classes, one thread per connection, and answers handler 1 from an H2
 * database made afresh at each start from lrs.sql, with the settings in lrs.properties.
 */
public class LRSServer implements Runnable
{
	/**
	 * The port the client uses by default.
	 */
	public static final int DEFAULT_PORT = 2620;

	// Each server gets a database of its own.
	private static int s_iDatabases = 0;

	private ServerSocket m_serverSocket;
	private Vector m_sockets = new Vector();
	private Connection m_db;
	private LRSData m_data;
	private LRSPredictor m_predictor;

	/**
	 * A failed call: the error code from LMRPCTypes and its message.
	 */
	static class LRSException extends Exception
	{
		int m_iError;

		LRSException(int iError, String strMessage)
		{
			super(strMessage);
			m_iError = iError;
		}
	}

	/**
	 * Loads the database and the settings and starts listening.
	 * @param iPort	the port on localhost, 0 for any free one.
	 * @exception IOException if the settings cannot be read or the port cannot be opened.
	 * @exception SQLException if the database cannot be made.
	 */
	public LRSServer(int iPort) throws IOException, SQLException
	{
		Properties settings = new Properties();
		InputStream in = LRSServer.class.getResourceAsStream("/lrs.properties");
		settings.load(in);
		in.close();

		synchronized (LRSServer.class)
		{
			s_iDatabases++;
			m_db = DriverManager.getConnection("jdbc:h2:mem:lrs" + s_iDatabases + ";NON_KEYWORDS=VALUE,YEAR");
		}
		Statement statement = m_db.createStatement();
		statement.execute("RUNSCRIPT FROM 'classpath:/lrs.sql'");
		statement.close();

		m_data = new LRSData(m_db, settings);
		m_predictor = new LRSPredictor(m_db, m_data);
		m_serverSocket = new ServerSocket(iPort, 50, InetAddress.getLoopbackAddress());
		new Thread(this, "LRS listener").start();
	}

	/**
	 * Returns the port the server listens on.
	 * @return the port.
	 */
	public int getPort()
	{
		return m_serverSocket.getLocalPort();
	}

	/**
	 * Stops listening, closes every connection and drops the database.
	 */
	public void stop()
	{
		try
		{
			m_serverSocket.close();
			synchronized (m_sockets)
			{
				for (int i = 0; i < m_sockets.size(); i++)
					((Socket)m_sockets.elementAt(i)).close();
			}
			synchronized (m_db)
			{
				m_db.close();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Accepts connections until stopped, each served on a thread of its own.
	 */
	public void run()
	{
		try
		{
			while (true)
			{
				final Socket socket = m_serverSocket.accept();
				m_sockets.addElement(socket);
				new Thread(new Runnable()
				{
					public void run()
					{
						serve(socket);
					}
				}, "LRS connection").start();
			}
		}
		catch (IOException e)
		{
			// the server socket was closed
		}
	}

	// Answers the requests of one connection until the client closes it.
	private void serve(Socket socket)
	{
		try
		{
			LMRPCInputStream in = new LMRPCInputStream(socket.getInputStream());
			LMRPCOutputStream out = new LMRPCOutputStream(socket.getOutputStream());
			while (true)
				out.writeMessage(answer(in.readMessage()));
		}
		catch (IOException e)
		{
			// end of the connection
		}
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
		}
		m_sockets.removeElement(socket);
	}

	// Runs one request and builds its reply, or the reply of its failure.
	private LRSResponse answer(LMRPCMessage request)
	{
		try
		{
			if (headerValue(request, "handler") != 1)
				throw new LRSException(LMRPCTypes.ERROR_NO_HANDLER, "No handler " + request.getHeader("handler").trim());
			synchronized (m_db)
			{
				return new LRSResponse(LMRPCTypes.STATUS_SUCCESS, LMRPCTypes.ERROR_SUCCESS,
					dispatch(headerValue(request, "method"), request));
			}
		}
		catch (LRSException e)
		{
			return failure(e.m_iError, e.getMessage());
		}
		catch (SQLException e)
		{
			return failure(LMRPCTypes.ERROR_SERVER_ERROR, e.getMessage());
		}
		catch (RuntimeException e)
		{
			return failure(LMRPCTypes.ERROR_BAD_ARGUMENT, e.toString());
		}
	}

	private static LRSResponse failure(int iError, String strMessage)
	{
		LMParamList params = new LMParamList();
		params.addParam(strMessage);
		return new LRSResponse(LMRPCTypes.STATUS_ERROR, iError, params);
	}

	private static int headerValue(LMRPCMessage request, String strHeader) throws LRSException
	{
		String strValue = request.getHeader(strHeader);
		try
		{
			return Integer.parseInt(strValue.trim());
		}
		catch (RuntimeException e)
		{
			throw new LRSException(LMRPCTypes.ERROR_BAD_ARGUMENT, "Bad " + strHeader + " header: " + strValue);
		}
	}

	// The method numbers are those of amRecommender.
	private LMParamList dispatch(int iMethod, LMRPCMessage r) throws LRSException, SQLException
	{
		switch (iMethod)
		{
			case 1: return m_predictor.getBets(r, true);
			case 2: return m_predictor.getBets(r, false);
			case 3: return m_predictor.getPredictions(r);
			case 4: return m_predictor.getGroupPredictions(r, false);
			case 5: return m_predictor.getItemPredictions(r);
			case 6: return m_predictor.getItemPrediction(r);
			case 7: return m_predictor.getGroupPredictions(r, true);
			case 8: return m_predictor.getRatings(r);
			case 10: return m_predictor.addRatings(r);
			case 18: return m_predictor.getSimilarity(r);
			case 19: return m_predictor.getAverageRatings(r);
			case 20: return m_predictor.areUsersPredictable(r);
			case 21: return m_data.create(r, "user");
			case 22: return m_data.create(r, "item");
			case 23: return m_data.getLPSID(r);
			case 24: return m_data.getCustomID(r);
			case 25: return m_data.addTransactions(r);
			case 26: return m_predictor.queryPredictions(r);
			case 27: return m_predictor.getTransactions(r);
			case 50: return m_data.findItem(r);
			case 60: return m_data.getDBNameMapping(r);
			case 61: return m_data.getFields(r);
			case 62: return m_data.getIDFields(r, "user");
			case 63: return m_data.getIDFields(r, "item");
			case 64: return m_predictor.getItemsToRate(r);
			case 65: return m_data.getSQLFields(r);
			case 66: return m_data.updateSQLFields(r);
			case 67: return m_data.updateIDFields(r, "user");
			case 68: return m_data.updateIDFields(r, "item");
			case 75: return m_predictor.preloadUsers(r);
			case 78: return m_data.getConfigValue(r);
			default:
				throw new LRSException(LMRPCTypes.ERROR_NOT_IMPLEMENTED, "Method " + iMethod + " is not implemented");
		}
	}

	/**
	 * Returns argument i of a request.
	 * @param r	the request.
	 * @param i	the argument's index.
	 * @param type	the type it must have.
	 * @return the argument.
	 * @exception LRSException ERROR_INSUFFICIENT_ARGS if it is missing, ERROR_BAD_ARGUMENT if it is
	 * 	of another type.
	 */
	static Object arg(LMRPCMessage r, int i, Class type) throws LRSException
	{
		if (i >= r.getParamCount())
			throw new LRSException(LMRPCTypes.ERROR_INSUFFICIENT_ARGS, "Insufficient arguments");
		Object value = r.paramAt(i);
		if (!type.isInstance(value))
			throw new LRSException(LMRPCTypes.ERROR_BAD_ARGUMENT, "Argument " + i + " is not of type " + type.getSimpleName());
		return value;
	}

	static int intArg(LMRPCMessage r, int i) throws LRSException
	{
		return ((Integer)arg(r, i, Integer.class)).intValue();
	}

	static String stringArg(LMRPCMessage r, int i) throws LRSException
	{
		return (String)arg(r, i, String.class);
	}

	static LMParamList listArg(LMRPCMessage r, int i) throws LRSException
	{
		return (LMParamList)arg(r, i, LMParamList.class);
	}

	// A flag comes as a byte, as Booleans are written.
	static boolean flagArg(LMRPCMessage r, int i) throws LRSException
	{
		return ((LMParamByte)arg(r, i, LMParamByte.class)).byteValue() != 0;
	}

	// An absent argument gives an empty list.
	static LMParamList optionalListArg(LMRPCMessage r, int i) throws LRSException
	{
		return i < r.getParamCount() ? listArg(r, i) : new LMParamList();
	}

	/**
	 * Returns the Integers of a list.
	 * @exception LRSException ERROR_BAD_ARGUMENT if one is not an Integer.
	 */
	static int[] ints(LMParamList list) throws LRSException
	{
		int[] rgValues = new int[list.getSize()];
		for (int i = 0; i < rgValues.length; i++)
		{
			if (!(list.paramAt(i) instanceof Integer))
				throw new LRSException(LMRPCTypes.ERROR_BAD_ARGUMENT, "List element " + i + " is not an Integer");
			rgValues[i] = ((Integer)list.paramAt(i)).intValue();
		}
		return rgValues;
	}

	/**
	 * Returns the Strings of a list.
	 * @exception LRSException ERROR_BAD_ARGUMENT if one is not a String.
	 */
	static String[] strings(LMParamList list) throws LRSException
	{
		String[] rgValues = new String[list.getSize()];
		for (int i = 0; i < rgValues.length; i++)
		{
			if (!(list.paramAt(i) instanceof String))
				throw new LRSException(LMRPCTypes.ERROR_BAD_ARGUMENT, "List element " + i + " is not a String");
			rgValues[i] = (String)list.paramAt(i);
		}
		return rgValues;
	}

	/**
	 * Returns Properties sent as an array of key/value structs.
	 */
	static Properties properties(LMParamList list) throws LRSException
	{
		Properties props = new Properties();
		for (int i = 0; i < list.getSize(); i++)
		{
			String[] rgPair = strings(list.listAt(i));
			props.setProperty(rgPair[0], rgPair[1]);
		}
		return props;
	}

	/**
	 * Starts the stand-in on localhost.
	 * @param args	the port, 2620 when none is given.
	 */
	public static void main(String[] args) throws Exception
	{
		int iPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		LRSServer server = new LRSServer(iPort);
		System.out.println("LRS stand-in listening on localhost:" + server.getPort());
	}
}
