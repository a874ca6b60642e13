/*
 * Turns typed Java calls into numbered remote requests and unpacks the replies. Each public method
 * packs its arguments into an LMParamList in a fixed positional order and calls the inherited
 * makeRequest with the handler id and one METHOD_ constant. It then copies the reply's result
 * codes into the shared last-status, last-error and message state with setResultCodes, and decodes
 * the reply's positional values through the private parse helpers, which check the count and type
 * of each value before casting. Failure shows as a sentinel return (null, false, -1 or 0), and
 * each call overwrites the last-error state, so callers must read it right after the call they
 * care about.
 */
package com.norsalin.recommender;

import com.norsalin.lmrpc.LMParamArray;
import com.norsalin.lmrpc.LMParamByte;
import com.norsalin.lmrpc.LMParamList;
import com.norsalin.lmrpc.LMParamStruct;
import com.norsalin.lmrpc.LMRPCResponse;

import java.util.Properties;

public class amRecommender extends amLRS
{
	/**
	 * Method numbers passed to makeRequest as the request's method. Each public request method
	 * sends exactly one of these, so renumbering a constant changes which remote operation that
	 * method invokes.
	 */
	private static final int METHOD_GET_BEST_BETS					= 1;
	private static final int METHOD_GET_WORST_BETS					= 2;
	private static final int METHOD_GET_PREDICTIONS					= 3;
	private static final int METHOD_GET_PREDICTIONS_FOR_RATER_LIST	= 4;
	private static final int METHOD_GET_PREDICTIONS_FOR_ITEM_LIST	= 5;
	private static final int METHOD_GET_ITEM_PREDICTION				= 6;
	private static final int METHOD_GET_BEST_BETS_FOR_USER_LIST		= 7;
	private static final int METHOD_GET_RATINGS                  	= 8;

	private static final int METHOD_ADD_RATINGS                  	= 10;

	private static final int METHOD_GET_SIMILARITY					= 18;
	private static final int METHOD_GET_AVERAGE_RATING_FOR_ITEM_LIST= 19;
	private static final int METHOD_ARE_USERS_PREDICTABLE          = 20;
	private static final int METHOD_CREATE_USER                    = 21;
	private static final int METHOD_CREATE_ITEM                    = 22;
	private static final int METHOD_GET_LPS_ID                     = 23;
	private static final int METHOD_GET_CUSTOM_ID                  = 24;
	private static final int METHOD_ADD_TRANSACTION                = 25;
	private static final int METHOD_QUERY_PREDICTIONS              = 26;
    private static final int METHOD_GET_TRANSACTION                = 27;
	private static final int METHOD_FIND_ITEM                  	   = 50;
	
	private static final int METHOD_GET_DB_NAME_MAPPING            = 60;
	private static final int METHOD_GET_FIELDS                     = 61;
	private static final int METHOD_GET_USER_FIELDS                = 62;
	private static final int METHOD_GET_ITEM_FIELDS                = 63;

	private static final int METHOD_GET_ITEM_TO_RATE			   = 64;
	private static final int METHOD_GET_SQL_FIELDS				   = 65;
	private static final int METHOD_UPDATE_SQL_FIELDS			   = 66;
	private static final int METHOD_UPDATE_USER_FIELDS			   = 67;
	private static final int METHOD_UPDATE_ITEM_FIELDS			   = 68;
		
	private static final int METHOD_PRELOAD_USERS				   = 75;
	
	private static final int METHOD_GET_CONFIG_VALUE			   = 78;
							  	
	/**
	 * Sent as the first argument of every makeRequest through getHandlerID. It is 1 unless a
	 * constructor or setHandlerID changes it, and a change affects every later call.
	 */
	private int m_iHandlerID = 1;

	/**
	 * Keeps the default handler id of 1 and leaves host and port to the amLRS no-argument
	 * constructor.
	 */
	public amRecommender()
	{
		super();
	}

	/**
	 * Sets the handler id used by all later requests and passes the host to amLRS, with the port
	 * left to that constructor.
	 */
	public amRecommender(int iHandlerID, String strHost)
	{
		super(strHost);
		m_iHandlerID = iHandlerID;
	}

	/**
	 * Same as the host-only constructor but also hands the port to amLRS.
	 */
	public amRecommender(int iHandlerID, String strHost, int iPort)
	{
		super(strHost, iPort);
		m_iHandlerID = iHandlerID;
	}

	/**
	 * Appends the include list and then the exclude list as two arrays of Integers. When only one
	 * list is given, the other goes out as an empty array so the two positions stay fixed; for
	 * example rgIncl {3, 7} with rgExcl null appends [3, 7] and then []. When both are null, the
	 * request is two values shorter unless bAddEmpty is true.
	 */
	private void addGenreParams(LMParamList m, int[] rgIncl, int[] rgExcl, boolean bAddEmpty)
	{
		// If neither list is given, send two empty arrays only when the caller asks for them
		// (getItemsToRate does), then return.
		if (rgIncl == null && rgExcl == null)
		{
			if (bAddEmpty)
			{
				m.addParam(new LMParamArray());	
				m.addParam(new LMParamArray());					
			}
			return;
		}

		if (rgIncl != null)
		{
			LMParamList l = new LMParamArray();
			for (int i = 0; i < rgIncl.length; i++)
				l.addParam(new Integer(rgIncl[i]));
			m.addParam(l);
		}
		else
			m.addParam(new LMParamArray());
		if (rgExcl != null)
		{
			LMParamList l = new LMParamArray();
			for (int i = 0; i < rgExcl.length; i++)
				l.addParam(new Integer(rgExcl[i]));
			m.addParam(l);
		}
		else
			m.addParam(new LMParamArray());
	}

	/**
	 * Writes the shared leading values for the single-user prediction calls: user, start index,
	 * count, then the genre arrays. The arrays are omitted entirely when both lists are null,
	 * which is what getPredictions relies on before appending its own byte flag.
	 */
	private void addPredictionRequestParams(LMParamList m, int iUserId, int iIndex, int iCount, int[] rgIncl, int[] rgExcl)
	{
		m.addParam(new Integer(iUserId));
		m.addParam(new Integer(iIndex));
		m.addParam(new Integer(iCount));
		addGenreParams(m, rgIncl, rgExcl, false);
	}

	/**
	 * A null or empty ratings array returns true without a request and without touching the
	 * last-error state. Otherwise the user id goes first and the ratings follow as one array of
	 * amRating values.
	 */
	public boolean addRatings(int iUserId, amRating[] pRatings)
	{
		if (pRatings == null || pRatings.length == 0)
			return true;

		LMParamList m = new LMParamList();
		LMParamList rlRatings = new LMParamArray();

		m.addParam(new Integer(iUserId));
		for (int i = 0; i < pRatings.length; i++)
			rlRatings.addParam(pRatings[i]);
		m.addParam(rlRatings);
		
		// Success is judged only by the error code after setResultCodes; no value in the reply is
		// read.
		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_ADD_RATINGS, m);
		if (r == null)
			return false;		

		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return false;
			
		return true;
	}

	/**
	 * Returns one flag per user in rgUsers, or an empty array with no request when rgUsers is null
	 * or empty. Null means failure, and the reason is in the last error.
	 */
	public boolean[] areUsersPredictable(int[] rgUsers, int iRatings, int iWindow)
	{
		if (rgUsers == null || rgUsers.length == 0)
			return new boolean[0];
			
		// A window below 1 is raised to 1, so 0 or -5 both go out as 1.
		if (iWindow <= 0)
			iWindow = 1;

		LMParamArray rUsers = new LMParamArray();
		LMParamList m = new LMParamList();

		for (int i = 0; i < rgUsers.length; i++)
			rUsers.addParam(new Integer(rgUsers[i]));
			
		m.addParam(rUsers);
		m.addParam(new Integer(iRatings));
		m.addParam(new Integer(iWindow));

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_ARE_USERS_PREDICTABLE, m);
		if (r == null)
			return null;		

		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;
			
		// The reply must hold an Integer and then an array. The Integer is only type-checked; the
		// flags come from the array.
		if (r.getParamCount() < 2)
		{
			// The request itself succeeded, so the status is left at STATUS_SUCCESS while the
			// error code names what was wrong with the reply.
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}

		if (!(r.paramAt(0) instanceof Integer) || 
			!(r.paramAt(1) instanceof LMParamArray))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		return parseBooleanArray(r.arrayAt(1));
	}

	/**
	 * Returns the new item's id from the first reply value, or -1 on any failure. A null strData
	 * is sent as an empty string rather than omitted.
	 */
	public int createItem(String strData)
	{
		if (strData == null)
			strData = new String();
			
		LMParamList m = new LMParamList();

		m.addParam(strData);

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_CREATE_ITEM, m);
		if (r == null)
			return -1;
			
		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return -1;

		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return -1;
		}

		if (!(r.paramAt(0) instanceof Integer))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return -1;
		}

		return ((Integer)r.paramAt(0)).intValue();
	}

	/**
	 * Same request shape and -1 failure value as createItem, but with the create-user method
	 * number.
	 */
	public int createUser(String strData)
	{
		if (strData == null)
			strData = new String();
			
		LMParamList m = new LMParamList();

		m.addParam(strData);

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_CREATE_USER, m);
		if (r == null)
			return -1;
			
		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return -1;

		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return -1;
		}

		if (!(r.paramAt(0) instanceof Integer))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return -1;
		}

		return ((Integer)r.paramAt(0)).intValue();
	}

	/**
	 * An iLimit of exactly 0 returns an empty array without a request. rgFields must not be null,
	 * since its length is read.
	 */
	public amSearchItem[] findItem(String strValue, double dQuality, int iLimit, String[] rgFields)
	{
		if (iLimit == 0)
			return new amSearchItem[0];
			
		// Positional order is search value, quality as a Double, limit, then the field names as
		// one array.
		LMParamList m = new LMParamList();
		LMParamList a = new LMParamArray();

		m.addParam(strValue);
		m.addParam(new Double(dQuality));
		m.addParam(new Integer(iLimit));

		for (int i = 0; i < rgFields.length; i++)
			a.addParam(rgFields[i]);
		m.addParam(a);
	   	
		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_FIND_ITEM, m);
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;
		
		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}
	
		// A null from arrayAt is reported as a bad argument type.
		LMParamArray m2 = r.arrayAt(0);
		if (m2 == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
	
		// An empty result array yields an empty amSearchItem array with success set; one bad entry
		// makes the whole result null.
		return parsePrefSearchItems(m2);		
	}

	/**
	 * rgItems must not be null. Entries that fail to parse come back as null elements rather
	 * than ending the call.
	 */
	public amAverageRating[] getAverageRatingForItemList(int[] rgItems)
	{
		LMParamList rlItems = new LMParamArray();
		LMParamList m = new LMParamList();
		amAverageRating[] rgRet = null;

		for (int i = 0; i < rgItems.length; i++)
			rlItems.addParam(new Integer(rgItems[i]));
			
		m.addParam(rlItems);

		// The item list is sent even when it is empty.
		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_AVERAGE_RATING_FOR_ITEM_LIST, m);
		LMParamList rlResponse = null;
			
		if (r == null)
			return rgRet;
		setResultCodes(r);
		// If the first reply value is not an array, null is returned with the error code left as
		// setResultCodes set it.
		if (getLastError() != ERROR_SUCCESS || !(r.paramAt(0) instanceof LMParamArray))
			return rgRet;

		rlResponse = r.arrayAt(0);

		rgRet = new amAverageRating[rlResponse.getSize()];

		// Each entry is parsed on its own and a failed one stays null in place. Because
		// parsePrefAverageRating ends a good parse with setSuccess, the last error after the loop
		// reflects only the last entry.
		for (int i = 0; i < rgRet.length; i++)
			rgRet[i] = parsePrefAverageRating(rlResponse.structAt(i));

		return rgRet;
	}

	/**
	 * Returns the top predictions for one user from iIndex onward, filtered by the genre lists.
	 * Null means a failed request or a reply that parsePredListResponse rejected.
	 */
	public amPredictionSet getBestBets(int iUserId, int iIndex, int iCount, int[] rgIncl, int[] rgExcl)
	{
		amPredictionSet pRet = null;
		LMParamList m = new LMParamList();

		addPredictionRequestParams(m, iUserId, iIndex, iCount, rgIncl, rgExcl);

		LMRPCResponse r = 
			makeRequest(getHandlerID(), METHOD_GET_BEST_BETS, m);
		if (r == null)
			return null;
			
		setResultCodes(r);
		if (getLastError() == ERROR_SUCCESS)
			pRet = parsePredListResponse(r);

		return pRet;
	}

	/**
	 * rgUsers needs at least two entries. The first user is sent alone and the rest as an array,
	 * so {5, 8, 9} goes out as 5, [8, 9], followed by index, count and the genre arrays.
	 */
	public amPredictionSet getBestBetsForUserList(int[] rgUsers, int iIndex, int iCount, int[] rgIncl, int[] rgExcl)
	{
		if (rgUsers.length < 2)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("getBestBetsForUserList() must be passed an array of at least two users.");
			return null;
		}

		amPredictionSet pRet = null;
		LMParamList m = new LMParamList();
		LMParamList rlUsers = new LMParamArray();

		m.addParam(new Integer(rgUsers[0]));

		for (int i = 1; i < rgUsers.length; i++)
			rlUsers.addParam(new Integer(rgUsers[i]));
		m.addParam(rlUsers);

		m.addParam(new Integer(iIndex));
		m.addParam(new Integer(iCount));

		addGenreParams(m, rgIncl, rgExcl, false);

		LMRPCResponse r = 
			makeRequest(getHandlerID(), METHOD_GET_BEST_BETS_FOR_USER_LIST, m);
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() == ERROR_SUCCESS)
			pRet = parsePredListResponse(r);

		return pRet;
	}

	/**
	 * Null or empty rgUsers returns null without a request or an error code. A single user is
	 * passed to getPredictions with bRated false. Otherwise the first user is sent alone and the
	 * others as an array, with no genre arrays.
	 */
	public amPredictionSet getPredictionsForUserList(int[] rgUsers, int iIndex, int iCount)
	{
		if (rgUsers == null || rgUsers.length == 0)
			return null;

		if (rgUsers.length == 1)
			return getPredictions(rgUsers[0], iIndex, iCount, false);

		amPredictionSet pRet = null;
		LMParamList rlUsers = new LMParamArray();
		LMParamList m = new LMParamList();

		m.addParam(new Integer(rgUsers[0]));
		for (int i = 1; i < rgUsers.length; i++)
			rlUsers.addParam(new Integer(rgUsers[i]));
		m.addParam(rlUsers);
		
		m.addParam(new Integer(iIndex));
		m.addParam(new Integer(iCount));

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_PREDICTIONS_FOR_RATER_LIST, m);
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() == ERROR_SUCCESS)
			pRet = parsePredListResponse(r);

		return pRet;
	}

	/**
	 * Section and key travel together as one amConfigRequest value. The reply's array of key/value
	 * structs becomes a Properties object.
	 */
	public Properties getConfigValue(String strSection, String strKey)
	{
		LMParamList m = new LMParamList();

		m.addParam(new amConfigRequest(strSection, strKey));

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_CONFIG_VALUE, m);
		if (r == null)
			return null;
			
		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;
			
		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}

		LMParamArray m2 = r.arrayAt(0);
		if (m2 == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		// An empty reply array gives an empty Properties object with success set, not null.
		return parsePrefConfigValues(m2);
	}

	/**
	 * Translates names in place: each element of rgTables and rgFields is overwritten with the
	 * returned name at the same position. Null arrays are treated as empty, and when both are
	 * empty it returns true without a request.
	 */
	public boolean getDBNameMapping(String[] rgTables, String[] rgFields)
	{
		if (rgTables == null)
			rgTables = new String[0];
		if (rgFields == null)
			rgFields = new String[0];
		
		if (rgTables.length < 1 && rgFields.length < 1)
			return true;
			
		LMParamList m = new LMParamList();
		LMParamList rlTables = new LMParamArray();
		LMParamList rlFields = new LMParamArray();
	
		for (int i = 0; i < rgTables.length; i++)
			rlTables.addParam(rgTables[i]);
		m.addParam(rlTables);
		
		for (int i = 0; i < rgFields.length; i++)
			rlFields.addParam(rgFields[i]);
		m.addParam(rlFields);
		
		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_DB_NAME_MAPPING, m);
		if (r == null)
			return false;
			
		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return false;
			
		// Both reply values must be arrays, the first of table names and the second of field
		// names.
		if (r.getParamCount() < 2)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return false;
		}

		if (!(r.paramAt(0) instanceof LMParamArray && r.paramAt(1) instanceof LMParamArray))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			return false;
		}
			
		// Copy the names into the passed-in string arrays.
		LMParamList rlNewTables = r.arrayAt(0);
		// Fewer returned names than were passed in is an error, since each caller slot needs a
		// replacement.
		if (rlNewTables.getSize() < rgTables.length)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("getDBNameMapping() returned fewer table names than were passed into the function.");
			return false;
		}
		
		// Names are copied one by one, so a non-String entry found midway returns false after the
		// earlier entries have already been overwritten.
		for (int i = 0; i < rlNewTables.getSize(); i++)
		{
			if (!(rlNewTables.paramAt(i) instanceof String))
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				return false;
			}
			
			rgTables[i] = (String)rlNewTables.paramAt(i);
		}
		
		LMParamList rlNewFields = r.arrayAt(1);
		if (rlNewFields.getSize() < rgFields.length)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("getDBNameMapping() returned fewer field names than were passed into the function.");
			return false;
		}
		
		for (int i = 0; i < rlNewFields.getSize(); i++)
		{
			if (!(rlNewFields.paramAt(i) instanceof String))
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				return false;
			}
			
			rgFields[i] = (String)rlNewFields.paramAt(i);
		}
			
		return true;
	}

	/**
	 * Returns rows of the named fields from strTbl for strKey, capped at iMaxItems. A zero limit
	 * or no field names gives an empty array without a request; a negative limit is sent as is.
	 */
	public amRow[] getFields(String strTbl, String strKey, String[] rgFields, int iMaxItems)
	{
		if (iMaxItems == 0 || rgFields == null || rgFields.length < 1)
			return new amRow[0];
		
		LMParamList m = new LMParamList();
		LMParamList rlFields = new LMParamArray();

		m.addParam(strTbl);
		m.addParam(strKey);

		// Add the requested fields
		for (int i = 0; i < rgFields.length; i++)
			rlFields.addParam(rgFields[i]);
		m.addParam(rlFields);

		// Add the max number of rows
		m.addParam(new Integer(iMaxItems));

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_FIELDS, m);
		
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;
			
		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}

		LMParamArray m2 = r.arrayAt(0);
		if (m2 == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		// The -1 skips the minimum row count check, so any number of rows, including none, is
		// accepted.
		return parsePrefRowSet(m2, -1);
	}

	public final int getHandlerID()
	{
		return m_iHandlerID;
	}

	/**
	 * With no items it returns an empty array. With no field names it returns one empty amRow per
	 * item without a request, so the result length still matches rgItems.
	 */
	public amRow[] getItemFields(int[] rgItems, String[] rgFields)
	{
		if (rgItems == null || rgItems.length < 1)
			return new amRow[0];

		if (rgFields == null || rgFields.length < 1)
		{
			amRow[] rgRows = new amRow[rgItems.length];

			for (int i = 0; i < rgItems.length; i++)
				rgRows[i] = new amRow();

			return rgRows;
		}
		
		LMParamList m = new LMParamList();
		LMParamList rlItems = new LMParamArray();

		for (int i = 0; i < rgItems.length; i++)
			rlItems.addParam(new Integer(rgItems[i]));

		// The item ids go first as one array, then the field names as another.
		m.addParam(rlItems);

		LMParamList rlFields = new LMParamArray();
		for (int i = 0; i < rgFields.length; i++)
			rlFields.addParam(rgFields[i]);

		m.addParam(rlFields);

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_ITEM_FIELDS, m);
		
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;
			
		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}

		LMParamArray m2 = r.arrayAt(0);
		if (m2 == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		return parsePrefRowSet(m2, -1);
	}

	/**
	 * Null is returned on any failure, and also when a successful reply has no leading struct. In
	 * that last case the error code still reads success, so callers cannot tell an empty answer
	 * from a good one by the error alone.
	 */
	public amPrediction getItemPrediction(int iUserId, int iItemId)
	{
		LMParamList m = new LMParamList();
		amPrediction pRet = null;

		m.addParam(new Integer(iUserId));
		m.addParam(new Integer(iItemId));

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_ITEM_PREDICTION, m);
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() == ERROR_SUCCESS)		
			if (r.getParamCount() > 0 && r.paramAt(0) instanceof LMParamStruct)
				pRet = parsePrefPrediction( r.structAt(0) );

		return pRet;
	}

	/**
	 * rgItemIds must not be null, since its length is read. The predictions come back in an
	 * amPredictionSet built by parsePredListResponse.
	 */
	public amPredictionSet getItemPredictions(int iUserId, int[] rgItemIds)
	{
		amPredictionSet pRet = null;
		LMParamList rlItems = new LMParamArray();
		LMParamList m = new LMParamList();

		m.addParam(new Integer(iUserId));

		for (int i = 0; i < rgItemIds.length; i++)
			rlItems.addParam(new Integer(rgItemIds[i]));
			
		m.addParam(rlItems);

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_PREDICTIONS_FOR_ITEM_LIST, m);
		if (r == null)
			return null;
			
		setResultCodes(r);
		if (getLastError() == ERROR_SUCCESS)
			pRet = parsePredListResponse(r);

		return pRet;
	}

	/**
	 * Order of values: the user array (empty when rgUsers is null), the user id, the count, the
	 * two genre arrays (always present, since bAddEmpty is true), and the field names. rgFields
	 * must not be null.
	 */
	public amItemToRate[] getItemsToRate(
		int[] rgUsers, int iUserId, int iCount, int[] rgIncl, int[] rgExcl, String[] rgFields)
	{
		LMParamList m = new LMParamList();
		
		if (iCount <= 0)
		{
			// There's no sense in hitting the LRS for a zero-length array.
			setSuccess();
			return new amItemToRate[0];
		}

		LMParamList rlUsers = new LMParamArray();
		if (rgUsers != null)
		{
			for (int i = 0; i < rgUsers.length; i++)
				rlUsers.addParam(new Integer(rgUsers[i]));
		}
		m.addParam(rlUsers);
		m.addParam(new Integer(iUserId));
		m.addParam(new Integer(iCount));

		addGenreParams(m, rgIncl, rgExcl, true);

		LMParamList a = new LMParamArray();
	
		for (int i = 0; i < rgFields.length; i++)
			a.addParam(rgFields[i]);
		m.addParam(a);
	   	
		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_ITEM_TO_RATE, m);
		if (r == null)
			return null;
			
		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;
		
		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}
		
		LMParamArray m2 = r.arrayAt(0);
		if (m2 == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}

		// Each reply struct becomes an amItemToRate of item id, position and field row.
		return parseItemsToRate(m2);
	}

	/**
	 * Sends user, index and count with no genre arrays, then bRated as a single byte, 1 for true
	 * and 0 for false.
	 */
	public amPredictionSet getPredictions(int iUserId, int iIndex, int iCount, boolean bRated)
	{
		amPredictionSet pRet = null;
		LMParamList m = new LMParamList();

		addPredictionRequestParams(m, iUserId, iIndex, iCount, null, null);
		m.addParam(new LMParamByte((byte)(bRated?1:0)));

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_PREDICTIONS, m);
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() == ERROR_SUCCESS)
			pRet = parsePredListResponse(r);

		return pRet;
	}

	/**
	 * The reply carries a count and then an array of rating structs. A count of 0 returns null
	 * with success set, so null here does not always mean failure.
	 */
	public amRating[] getRatings(int iUserId)
	{
		LMParamList m = new LMParamList();
		amRating[] pRet = null;

		m.addParam(new Integer(iUserId));

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_RATINGS, m);
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() == ERROR_SUCCESS)
		{
			if (r.getParamCount() < 2)
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_INSUFFICIENT_ARGS);
				setLastErrorMsg("Insufficient arguments");
				return null;
			}

			if (!(r.paramAt(0) instanceof Integer) || 
				!(r.paramAt(1) instanceof LMParamArray))
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}

			int iCount = ((Integer)r.paramAt(0)).intValue();
			LMParamList m2 = r.arrayAt(1);
			
			if (iCount == 0)
			{
				setSuccess();
				return null;
			}

			// The loop runs to the count the reply states, not to the array's size, and the first
			// struct that fails to parse makes the whole result null.
			pRet = new amRating[iCount];
			for (int i = 0; i < iCount; i++)
			{
				pRet[i] = parsePrefRating(m2.structAt(i));
				if (pRet[i] == null)
					return null;
			}
		}

		return pRet;
	}

	/**
	 * A zero limit returns an empty array before the query string is checked. A null or empty
	 * string is rejected as a bad argument without a request.
	 */
	public amRow[] getSQLFields(String strTablesFieldsWhere, int iMaxItems)
	{
		if (iMaxItems == 0)
			return new amRow[0];
		
		if (strTablesFieldsWhere == null || strTablesFieldsWhere.length() == 0)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		LMParamList m = new LMParamList();

		m.addParam(strTablesFieldsWhere);
		m.addParam(new Integer(iMaxItems));
		
		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_SQL_FIELDS, m);
		
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;
			
		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}

		LMParamArray m2 = r.arrayAt(0);
		if (m2 == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		return parsePrefRowSet(m2, -1);
	}

	/**
	 * Same handling as getItemFields but for users: no users gives an empty array, and no fields
	 * gives one empty amRow per user without a request.
	 */
	public amRow[] getUserFields(int[] rgUsers, String[] rgFields)
	{
		if (rgUsers == null || rgUsers.length < 1)
			return new amRow[0];

		if (rgFields == null || rgFields.length < 1)
		{
			amRow[] rgRows = new amRow[rgUsers.length];

			for (int i = 0; i < rgUsers.length; i++)
				rgRows[i] = new amRow();

			return rgRows;
		}
		
		LMParamList m = new LMParamList();
		LMParamList rlUsers = new LMParamArray();

		for (int i = 0; i < rgUsers.length; i++)
			rlUsers.addParam(new Integer(rgUsers[i]));

		m.addParam(rlUsers);

		LMParamList rlFields = new LMParamArray();
		for (int i = 0; i < rgFields.length; i++)
			rlFields.addParam(rgFields[i]);

		m.addParam(rlFields);

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_USER_FIELDS, m);
		
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;
			
		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}

		LMParamArray m2 = r.arrayAt(0);
		if (m2 == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		return parsePrefRowSet(m2, -1);
	}

	/**
	 * Same request shape as getBestBets but with the worst-bets method number.
	 */
	public amPredictionSet getWorstBets(int iUserId, int iIndex, int iCount, int[] rgIncl, int[] rgExcl)
	{
		amPredictionSet pRet=null;
		LMParamList m = new LMParamList();

		addPredictionRequestParams(m, iUserId, iIndex, iCount, rgIncl, rgExcl);

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_WORST_BETS, m);
		if (r==null)
			return null;
			
		setResultCodes(r);
		if (getLastError() == ERROR_SUCCESS)
			pRet = parsePredListResponse( r );

		return pRet;
	}

	/**
	 * Returns 0 on every failure, which a real reply of 0 also produces, so check getLastError to
	 * tell them apart.
	 */
	public int getSimilarity(int iUserId1, int iUserId2)
	{
		int iRet = 0;
		LMParamList m = new LMParamList();

		m.addParam(new Integer(iUserId1));
		m.addParam(new Integer(iUserId2));

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_SIMILARITY, m);
		if (r == null)
			return iRet;
			
		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return iRet;

		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return iRet;
		}

		if (!(r.paramAt(0) instanceof Integer))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return iRet;
		}

		return ((Integer)r.paramAt(0)).intValue();
	}

	/**
	 * Wraps areUsersPredictable for one user. A failed call returns false, the same as "not
	 * predictable"; only the last error separates them.
	 */
	public boolean isUserPredictable(int iUserId, int iRatings, int iWindow)
	{
		int[] rgUsers = new int[1];
		rgUsers[0] = iUserId;
		boolean[] rgResult = areUsersPredictable(rgUsers, iRatings, iWindow);

		if (rgResult == null || rgResult.length < 1)
			return false;

		return rgResult[0];
	}

	/**
	 * Sends one amFieldValues per item, pairing each field name with the value at the same index
	 * in that item's row. For items {4, 9} and fields {"a", "b"}, item 4 gets a =
	 * rgRows[0].getField(0) and b = rgRows[0].getField(1). Rows beyond rgItems.length are ignored.
	 */
	public boolean[] updateItemFields(int[] rgItems, String[] rgFields, amRow[] rgRows)
	{
		if (rgItems == null || rgItems.length == 0)
			return new boolean[0];

		if (rgFields == null || rgFields.length < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}

		// There must be at least one row per item, since row i supplies the values for item i.
		if (rgRows == null || rgRows.length == 0 || rgRows.length < rgItems.length)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}
		
		LMParamList rlItems = new LMParamArray();
		LMParamList rlFields = new LMParamArray();
		LMParamList m = new LMParamList();
		
		for (int i = 0; i < rgItems.length; i++)
			rlItems.addParam(new Integer(rgItems[i]));

		amFieldValues[] rgValues = new amFieldValues[rgItems.length];
		for (int i = 0; i < rgItems.length; i++)
		{
			rgValues[i] = new amFieldValues();

			for (int j = 0; j < rgFields.length; j++)
				rgValues[i].add(rgFields[j], rgRows[i].getField(j));

			rlFields.addParam(rgValues[i]);
		}

		m.addParam(rlItems);
		m.addParam(rlFields);

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_UPDATE_ITEM_FIELDS, m);
		
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;
			
		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}

		if (!(r.paramAt(0) instanceof LMParamArray))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		// The result holds one flag per entry of the reply array, nonzero bytes becoming true.
		return parseBooleanArray(r.arrayAt(0));
	}

	/**
	 * The SQL string must be non-empty. Rows are optional: an empty row array is treated as null,
	 * and then the request carries only the SQL string with no second value.
	 */
	public boolean[] updateSQLFields(String strSQL, amRow[] rgRows)
	{
		if (strSQL == null || strSQL.length() == 0)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		if (rgRows != null)
			if (rgRows.length == 0)
				rgRows = null;
		
		LMParamList m = new LMParamList();
		m.addParam(strSQL);
		
		if (rgRows != null)
		{
			LMParamList rlRows = new LMParamArray();
			for (int i = 0; i < rgRows.length; i++)
				rlRows.addParam(rgRows[i]);
			
			m.addParam(rlRows);
		}

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_UPDATE_SQL_FIELDS, m);
		
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;
			
		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}

		if (!(r.paramAt(0) instanceof LMParamArray))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		return parseBooleanArray(r.arrayAt(0));
	}

	/**
	 * Mirrors updateItemFields for users: rgUsers[i] takes its values from rgRows[i], matched to
	 * the field names by column index.
	 */
	public boolean[] updateUserFields(int[] rgUsers, String[] rgFields, amRow[] rgRows)
	{
		if (rgUsers == null || rgUsers.length == 0)
			return new boolean[0];
		if (rgFields == null || rgFields.length < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}
		if (rgRows == null || rgRows.length == 0 || rgRows.length < rgUsers.length)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}
		
		LMParamList rlUsers = new LMParamArray();
		LMParamList m = new LMParamList();
		LMParamList rlFields = new LMParamArray();
		
		for (int i = 0; i < rgUsers.length; i++)
			rlUsers.addParam(new Integer(rgUsers[i]));

		amFieldValues[] rgValues = new amFieldValues[rgUsers.length];
		for (int i = 0; i < rgUsers.length; i++)
		{
			rgValues[i] = new amFieldValues();

			for (int j = 0; j < rgFields.length; j++)
				rgValues[i].add(rgFields[j], rgRows[i].getField(j));

			rlFields.addParam(rgValues[i]);
		}

		m.addParam(rlUsers);
		m.addParam(rlFields);

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_UPDATE_USER_FIELDS, m);
		
		if (r == null)
			return null;

		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;
			
		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			setLastErrorMsg("Insufficient arguments");
			return null;
		}

		if (!(r.paramAt(0) instanceof LMParamArray))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		return parseBooleanArray(r.arrayAt(0));
	}
	
	/**
	 * Wraps preloadUsers for a single id.
	 */
	public boolean preloadUser(int iUserId)
	{
		int[] rgUsers = new int[1];
		rgUsers[0] = iUserId;

		return preloadUsers(rgUsers);
	}
	
	/**
	 * rgUserIds must not be null. An empty array returns true without a request, and success is
	 * judged only by the error code.
	 */
	public boolean preloadUsers(int[] rgUserIds)
	{
		if (rgUserIds.length < 1)
			return true;
			
		LMParamList m = new LMParamList();
		LMParamList rlUsers = new LMParamArray();
		
		for (int i = 0; i < rgUserIds.length; i++)
			rlUsers.addParam(new Integer(rgUserIds[i]));

		m.addParam(rlUsers); 

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_PRELOAD_USERS, m);
		
		if (r == null)
			return false;

		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return false;
			
		return true;
	}

	/**
	 * Affects only requests made after the call, since every method reads the id through
	 * getHandlerID at send time.
	 */
	public final void setHandlerID(int iHandlerID)
	{
		m_iHandlerID = iHandlerID;
	}

	public String toString()
	{
		return "amRecommender object";
	}

	/**
	 * Turns an array of byte values into booleans, any nonzero byte being true, so bytes 1, 0, 2
	 * give true, false, true. A null array or any element that is not an LMParamByte returns null
	 * with a bad-argument error.
	 */
	private boolean[] parseBooleanArray(LMParamArray m)
	{
		if (m == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}

		if (m.getSize() < 1)
		{
			// Not an error. If the LRS returns a zero-length array, we should too.
			setSuccess();
			return new boolean[0];
		}

		LMParamByte m2 = null;
		boolean[] rgRet = new boolean[m.getSize()];

		for (int i = 0; i < m.getSize(); i++)
		{
			if (!(m.paramAt(i) instanceof LMParamByte))
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}
			
			m2 = (LMParamByte)(m.paramAt(i));

			if (m2 == null)
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}

			rgRet[i] = (m2.byteValue() != 0);
		}

		return rgRet;
	}

	/**
	 * Same checks as parseBooleanArray, but every element must be an Integer and its int value is
	 * copied.
	 */
	private int[] parseIntArray(LMParamArray m)
	{
		if (m == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}

		if (m.getSize() < 1)
		{
			// Not an error. If the LRS returns a zero-length array, we should too.
			setSuccess();
			return new int[0];			
		}

		Integer m2 = null;
		int[] rgRet = new int[m.getSize()];

		for (int i = 0; i < m.getSize(); i++)
		{
			if (!(m.paramAt(i) instanceof Integer))
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}
			
			m2 = (Integer)(m.paramAt(i));

			if (m2 == null)
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}

			rgRet[i] = m2.intValue();
		}

		return rgRet;
	}

	/**
	 * Same checks as parseBooleanArray, but every element must be a String and is stored as is.
	 */
	private String[] parseStringArray(LMParamArray m)
	{
		if (m == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}

		if (m.getSize() < 1)
		{
			// Not an error. If the LRS returns a zero-length array, we should too.
			setSuccess();
			return new String[0];			
		}

		String m2 = null;
		String[] rgRet = new String[m.getSize()];

		for (int i = 0; i < m.getSize(); i++)
		{
			if (!(m.paramAt(i) instanceof String))
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}
			
			m2 = (String)(m.paramAt(i));

			if (m2 == null)
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}

			rgRet[i] = m2;
		}

		return rgRet;
	}

	/**
	 * Each struct must be item Integer, position Integer, then a field struct.
	 */
	private amItemToRate[] parseItemsToRate(LMParamArray m)
	{
		// The array must not be null; each caller here checks it before calling.
		if (m.getSize() < 1)
		{
			// Not an error. If the LRS returns a zero-length array, we should too.
			setSuccess();
			return new amItemToRate[0];			
		}

		LMParamList m2 = null;
		amItemToRate[] rgRet = new amItemToRate[m.getSize()];
	
		for (int i = 0; i < rgRet.length; i++)
		{
			m2 = m.structAt(i);
			if (m2 == null)
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}

			if (m2.getSize() < 3)
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_INSUFFICIENT_ARGS);
				setLastErrorMsg("Insufficient arguments");
				return null;
			}

			if (!(m2.paramAt(0) instanceof Integer) ||
				!(m2.paramAt(1) instanceof Integer) ||
				!(m2.paramAt(2) instanceof LMParamStruct))
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;			
			}

			int iItemId = ((Integer)(m2.paramAt(0))).intValue();
			int iPosition = ((Integer)(m2.paramAt(1))).intValue();
			// The third value is a field struct, wrapped as an amRow for the result.
			amRow rCurRow = new amRow(m2.structAt(2));
			amItemToRate rItemToRate = new amItemToRate(iItemId, iPosition, rCurRow);
			
			if (rItemToRate == null)
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}

			rgRet[i] = rItemToRate;
		}

		return rgRet;
	}

	/**
	 * Reads an array of prediction structs and then an optional Integer total. A reply of ([s1,
	 * s2], 40) gives a set of two predictions with total 40; with no second Integer the total is
	 * 0, so the total is not derived from the array length.
	 */
	private amPredictionSet parsePredListResponse(LMRPCResponse r)
	{
		amPredictionSet pPreds = null;
		LMParamArray m2 = null;
		amPrediction[] rgPredictions = null;
		Integer iTotal = null;
		LMParamStruct m = null;

		// Clears the error state first so that any error left after this call comes from decoding,
		// not from an earlier step.
		setSuccess();

		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			return null;
		}

		if (!(r.paramAt(0) instanceof LMParamArray))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		m2 = r.arrayAt(0);
		rgPredictions = new amPrediction[ m2.getSize() ];
		
		for (int i = 0; i < rgPredictions.length; i++)
		{
			m = m2.structAt(i);
			if (m == null)
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}

			// Any bad struct ends the parse with null; parsePrefPrediction has already set the
			// error.
			rgPredictions[i] = parsePrefPrediction( m );
			if (rgPredictions[i] == null)
				return null;
		}
		
		if (r.getParamCount() >= 2 && r.paramAt(1) instanceof Integer)
			iTotal = (Integer)r.paramAt(1);
		else
			iTotal = new Integer(0);

		pPreds = new amPredictionSet(rgPredictions, iTotal);

		return pPreds;
	}

	/**
	 * A struct must hold an Integer item and then a Double average. The closing setSuccess
	 * overwrites any error an earlier entry left in the shared state.
	 */
	private amAverageRating parsePrefAverageRating(LMParamStruct m)
	{
		if (m == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}

		if (m.getSize() < 2)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			return null;
		}

		if (!(m.paramAt(0) instanceof Integer) || !(m.paramAt(1) instanceof Double))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}

		int iItem = ((Integer)m.paramAt(0)).intValue();
		double dAverage = ((Double)m.paramAt(1)).doubleValue();
		
		amAverageRating pRet = new amAverageRating(iItem, dAverage);

		setSuccess();
		return pRet;
	}

	/**
	 * A struct has item, prediction and confidence, plus an optional fourth Integer position; the
	 * fourth value is checked before the first three.
	 */
	private amPrediction parsePrefPrediction(LMParamStruct m)
	{
		amPrediction pRet = null;

		if (m.getSize() < 3)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			return null;
		}
		else if (m.getSize() > 3)
		{
			if (!(m.paramAt(3) instanceof Integer))
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}
		}

		if (!(m.paramAt(0) instanceof Integer) ||
			!(m.paramAt(1) instanceof Integer) ||
			!(m.paramAt(2) instanceof Integer))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}

		Integer iItem = (Integer)m.paramAt(0);
		Integer iPrediction = (Integer)m.paramAt(1);
		Integer iConfidence = (Integer)m.paramAt(2);

		// The four-argument constructor is used only when a position value is present, and its
		// type was checked above.
		if (m.getSize() > 3)
		{
			Integer iPosition = (Integer)m.paramAt(3);
			pRet = new amPrediction(iItem.intValue(), iPrediction.intValue(), iConfidence.intValue(), iPosition.intValue());
		}
		else
			pRet = new amPrediction(iItem.intValue(), iPrediction.intValue(), iConfidence.intValue());

		setSuccess();
		return pRet;
	}

	/**
	 * A struct needs an Integer item and then an Integer rating; any further values are ignored.
	 */
	private amRating parsePrefRating(LMParamStruct m)
	{
		if (m.getSize() < 2)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			return null;
		}
		
		if (!(m.paramAt(0) instanceof Integer) ||
			!(m.paramAt(1) instanceof Integer))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;			
		}

		int iItem = ((Integer)m.paramAt(0)).intValue();
		int iRating = ((Integer)m.paramAt(1)).intValue();

		amRating pRating = new amRating(iItem, iRating);

		setSuccess();
		return pRating;
	}
	
	/**
	 * An iRows of -1 means no minimum row count; otherwise fewer structs than iRows is an
	 * insufficient-arguments error. Every caller here passes -1. Each element must be a struct and
	 * is wrapped whole as an amRow.
	 */
	private amRow[] parsePrefRowSet(LMParamArray m, int iRows)
	{
		LMParamStruct m2 = null;
		amRow[] rgRows = null;
		
		if (iRows != -1 && m.getSize() < iRows)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			return null;
		}

		rgRows = new amRow[m.getSize()];

		for (int i = 0; i < m.getSize(); i++)
		{
			m2 = m.structAt(i);
			if (m2 == null)
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}
			
			rgRows[i] = new amRow(m2);
		}

		return rgRows;
	}

	/**
	 * Each struct must hold a String key and then a String value. A bad entry sets a bad-argument
	 * error but returns the Properties built so far, not null, so callers must check the error. A
	 * repeated key keeps the later value, since put replaces it.
	 */
	private Properties parsePrefConfigValues(LMParamArray m)
	{
		if (m.getSize() < 1)
		{
			// Not an error. If the LRS returns a zero-length array, we should too.
			setSuccess();
			return new Properties();
		}

		LMParamList m3 = null;
		Properties pRet = new Properties();
	
		for (int i = 0; i < m.getSize(); i++)
		{
			m3 = m.structAt(i);
			if (m3 == null || m3.getSize() < 2 || !(m3.paramAt(0) instanceof String) || !(m3.paramAt(1) instanceof String))
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return pRet;
			}

			pRet.put((String)m3.paramAt(0), (String)m3.paramAt(1));
		}

		return pRet;
	}
	
	/**
	 * A struct must hold, in order, an Integer item, two Doubles, an Integer and a field struct.
	 * These become the item, dPercentMatch, dRawScore, iFields and an amRow.
	 */
	private amSearchItem parsePrefSearchItem(LMParamStruct m)
	{
		if (m.getSize() < 5)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			return null;
		}
		
		if (!(m.paramAt(0) instanceof Integer) ||
			!(m.paramAt(1) instanceof Double) ||
			!(m.paramAt(2) instanceof Double) || 
			!(m.paramAt(3) instanceof Integer) ||
			!(m.paramAt(4) instanceof LMParamStruct))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;			
		}

		int iItem = ((Integer)m.paramAt(0)).intValue();
		double dPercentMatch = ((Double)m.paramAt(1)).doubleValue();
		double dRawScore = ((Double)m.paramAt(2)).doubleValue();
		int iFields = ((Integer)m.paramAt(3)).intValue();
		amRow pFields = new amRow(m.structAt(4));	
		
		amSearchItem rItem = new amSearchItem(iItem, dPercentMatch, dRawScore, iFields, pFields);

		setSuccess();
		return rItem;
	}

	/**
	 * Parses each struct in order; the first one that fails makes the whole result null, with the
	 * error set by parsePrefSearchItem.
	 */
	private amSearchItem[] parsePrefSearchItems(LMParamArray m)
	{
		if (m.getSize() < 1)
		{
			// Not an error. If the LRS returns a zero-length array, we should too.
			setSuccess();
			return new amSearchItem[0];			
		}

		LMParamStruct m2 = null;
		amSearchItem[] rgItems = new amSearchItem[m.getSize()];

		for (int i = 0; i < rgItems.length; i++)
		{
			m2 = m.structAt(i);
			if (m2 == null)
			{
				setLastStatus(STATUS_SUCCESS);
				setLastError(ERROR_BAD_ARGUMENT);
				setLastErrorMsg("Bad arugument type");
				return null;
			}

			rgItems[i] = parsePrefSearchItem(m2);
			if (rgItems[i] == null)
				return null;
		}

		return rgItems;
	}

	/**
	 * Order of values: table name, the rows as a String array, the delimiter as a one-character
	 * String, then bAddIfNotFound as a Boolean. An empty or null rgRows returns an empty array
	 * without a request.
	 */
	public int[] getLPSID(String strTbl, String[] rgRows, char cDelim, boolean bAddIfNotFound)
	{
		if (rgRows == null || rgRows.length == 0)
			return new int[0];

		LMParamList rlRows = new LMParamArray();
		LMParamList m = new LMParamList();

		m.addParam(strTbl);
		
		for (int i = 0; i < rgRows.length; i++)
			rlRows.addParam(rgRows[i]);
		m.addParam(rlRows);
		
		m.addParam((new Character(cDelim)).toString());

		m.addParam(new Boolean(bAddIfNotFound));

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_LPS_ID, m);
		if (r == null)
			return null;
			
		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;

		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			return null;
		}

		if (!(r.paramAt(0) instanceof LMParamArray))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}

		return parseIntArray( r.arrayAt(0) );
	}
	
	/**
	 * The reverse of getLPSID: the table, the int ids as an array and the delimiter as a
	 * one-character String, answered by one String per id through parseStringArray.
	 */
	public String[] getCustomID(String strTbl, int[] rgIDs, char cDelim)
	{
		if (rgIDs == null || rgIDs.length == 0)
			return new String[0];

		LMParamList rlRows = new LMParamArray();
		LMParamList m = new LMParamList();

		m.addParam(strTbl);
		
		for (int i = 0; i < rgIDs.length; i++)
			rlRows.addParam(new Integer(rgIDs[i]));
		m.addParam(rlRows);
		
		m.addParam((new Character(cDelim)).toString());

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_CUSTOM_ID, m);
		if (r == null)
			return null;
			
		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;

		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			return null;
		}

		if (!(r.paramAt(0) instanceof LMParamArray))
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}

		return parseStringArray( r.arrayAt(0) );
	}

	/**
	 * Null arguments or no transactions return false without a request and without setting an
	 * error. iTxs of -1 sends every transaction; a larger count is cut to the array length, so for
	 * 5 strings an iTxs of 8 sends 5 and an iTxs of 2 sends the first two. Any other negative
	 * value sends an empty array.
	 */
	public boolean addTransactions(String strTbl, Properties pFormat, String[] rgTxs, int iTxs)
	{
		if (strTbl == null || pFormat == null || rgTxs == null || rgTxs.length == 0)
			return false;

		LMParamList rlRows = new LMParamArray();
		LMParamList m = new LMParamList();

		m.addParam(strTbl);
		m.addParam(pFormat);
		
		if (iTxs != -1)
		{
			if (iTxs > rgTxs.length)
				iTxs = rgTxs.length;

			for (int i = 0; i < iTxs; i++)
				rlRows.addParam(rgTxs[i]);
		}
		else
		{
			iTxs = rgTxs.length;
			for (int i = 0; i < iTxs; i++)
				rlRows.addParam(rgTxs[i]);
		}
		
		m.addParam(rlRows);

		LMRPCResponse r =  makeRequest(getHandlerID(), METHOD_ADD_TRANSACTION, m);
		if (r == null)
			return false;
			
		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return false;

		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			return false;
		}

		// The reply may be a Boolean or a byte; a byte counts as true only when it equals exactly
		// 1, so 2 gives false. Any other type is a bad argument.
		if (r.paramAt(0) instanceof Boolean)
			return ((Boolean)r.paramAt(0)).booleanValue();
		else if (r.paramAt(0) instanceof LMParamByte)
		{
			byte b = ((LMParamByte)r.paramAt(0)).byteValue();
			if (b != 1)
				return false;
			return true;
		}
		
		setLastStatus(STATUS_SUCCESS);
		setLastError(ERROR_BAD_ARGUMENT);
		setLastErrorMsg("Bad arugument type");
				
		return false;
	}

	/**
	 * A null query returns null without a request or error code. The Properties object is sent as
	 * a single value and the reply is read as a row set with no minimum size.
	 */
	public amRow[] queryPredictions(Properties pQuery)
	{
		if (pQuery == null)
			return null;
			
		LMParamList m = new LMParamList();

		m.addParam(pQuery);

		LMRPCResponse r = makeRequest(getHandlerID(), METHOD_QUERY_PREDICTIONS, m);
		if (r == null)
			return null;
			
		setResultCodes(r);
		if (getLastError() != ERROR_SUCCESS)
			return null;

		if (r.getParamCount() < 1)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_INSUFFICIENT_ARGS);
			return null;
		}

		LMParamArray m2 = r.arrayAt(0);
		if (m2 == null)
		{
			setLastStatus(STATUS_SUCCESS);
			setLastError(ERROR_BAD_ARGUMENT);
			setLastErrorMsg("Bad arugument type");
			return null;
		}
		
		return parsePrefRowSet(m2, -1);
	}

    /**
     * Like queryPredictions but with the table name sent before the query, and with the
     * get-transaction method number.
     */
    public amRow[] getTransactions(String strTbl, Properties pQuery)
    {
        if (strTbl == null || pQuery == null)
            return null;
            
        LMParamList m = new LMParamList();

        m.addParam(strTbl);
        m.addParam(pQuery);

        LMRPCResponse r = makeRequest(getHandlerID(), METHOD_GET_TRANSACTION, m);
        if (r == null)
            return null;
            
        setResultCodes(r);
        if (getLastError() != ERROR_SUCCESS)
            return null;

        if (r.getParamCount() < 1)
        {
            setLastStatus(STATUS_SUCCESS);
            setLastError(ERROR_INSUFFICIENT_ARGS);
            return null;
        }

        LMParamArray m2 = r.arrayAt(0);
        if (m2 == null)
        {
            setLastStatus(STATUS_SUCCESS);
            setLastError(ERROR_BAD_ARGUMENT);
            setLastErrorMsg("Bad arugument type");
            return null;
        }
        
        return parsePrefRowSet(m2, -1);
    }
}
