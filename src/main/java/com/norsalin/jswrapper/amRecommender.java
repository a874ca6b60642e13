/*
 * Exposes the recommender client to script code through set-based arguments, forwarding each call
 * to one inner com.norsalin.recommender.amRecommender created by the constructor. Methods that
 * take amIDSet, amStringSet, amRatingSet or amRowSet turn them into plain arrays just before the
 * call. Results are returned as the inner object gives them, apart from getCustomID and getLPSID,
 * which wrap arrays into new sets, and getDBNameMapping, which refills its argument sets. Host,
 * port and handler ID setters change that same inner object, so they affect all later calls.
 */
package com.norsalin.jswrapper;

import com.norsalin.recommender.amAverageRating;
import com.norsalin.recommender.amItemToRate;
import com.norsalin.recommender.amPrediction;
import com.norsalin.recommender.amPredictionSet;
import com.norsalin.recommender.amRating;
import com.norsalin.recommender.amRow;
import com.norsalin.recommender.amSearchItem;

import java.util.Properties;

public class amRecommender
{
	/**
	 * Sole delegate, assigned once in each constructor and never replaced here, so settings
	 * changed through setHost, setPort or setHandlerID carry over to every later call.
	 */
	private com.norsalin.recommender.amRecommender m_recommender;

	public amRecommender()
	{
		m_recommender = new com.norsalin.recommender.amRecommender();
	}

	/**
	 * Passes handler ID and host to the inner recommender; the next overload adds an explicit
	 * port.
	 */
	public amRecommender(int handlerId, String host)
	{
		m_recommender = new com.norsalin.recommender.amRecommender(handlerId, host);
	}

	public amRecommender(int handlerId, String host, int port)
	{
		m_recommender = new com.norsalin.recommender.amRecommender(handlerId, host, port);
	}

	public void setHost(String host)
	{
		m_recommender.setHost(host);
	}

	public void setPort(int port)
	{
		m_recommender.setPort(port);
	}

	public int getLastError()
	{
		return m_recommender.getLastError();
	}

	public String getLastErrorMsg()
	{
		return m_recommender.getLastErrorMsg();
	}

	public int getLastStatus()
	{
		return m_recommender.getLastStatus();
	}

	public int getCurrentTime()
	{
		return m_recommender.getCurrentTime();
	}

	/**
	 * The set is converted with toRatingArray on each call, so ratings added to it afterwards are
	 * not sent unless this is called again. A null set throws NullPointerException before anything
	 * is forwarded.
	 */
	public boolean addRatings(int userID, amRatingSet ratings)
	{
		return m_recommender.addRatings(userID, ratings.toRatingArray());
	}

	/**
	 * Transaction strings go over as an array in set order; iTransactions is passed unchanged and
	 * is not checked against the set's size here.
	 */
	public boolean addTransactions(String sTableName, Properties p, amStringSet transactions, int iTransactions)
	{
		return m_recommender.addTransactions(sTableName, p, transactions.toStringArray(), iTransactions);
	}

	public boolean[] areUsersPredictable(amIDSet userIDSet, int iRatings, int iWindow)
	{
		return m_recommender.areUsersPredictable( userIDSet.toIDArray(), iRatings, iWindow);
	}

    public int createItem(String name)
    {
    	return m_recommender.createItem(name);
    }

    public int createUser(String name)
    {
    	return m_recommender.createUser(name);
    }

    public amSearchItem[] findItem(String sSearchQuery, double dTargetSimilarity, int iMaximumItems, amStringSet fields)
    {
    	return m_recommender.findItem(sSearchQuery, dTargetSimilarity, iMaximumItems, fields.toStringArray() );
    }

	public amAverageRating[] getAverageRatingForItemList(amIDSet itemIDs)
	{
		return m_recommender.getAverageRatingForItemList(itemIDs.toIDArray());
	}

	/**
	 * Both genre sets are always converted, so callers with no genre filter pass empty sets rather
	 * than null; an empty set becomes a zero-length array.
	 */
	public amPredictionSet getBestBets(int userID, int iIndex, int iCount, amIDSet includedGenres, amIDSet excludedGenres)
	{
		return m_recommender.getBestBets(userID, iIndex, iCount, includedGenres.toIDArray(), excludedGenres.toIDArray());
	}

	public amPredictionSet getBestBetsForUserList(amIDSet userIds, int iIndex, int iCount, amIDSet includedGenres, amIDSet excludedGenres)
	{
		return m_recommender.getBestBetsForUserList(userIds.toIDArray(), iIndex, iCount, includedGenres.toIDArray(), excludedGenres.toIDArray());
	}

	public Properties getConfigValue(String sSection, String sKey)
	{
		return m_recommender.getConfigValue(sSection, sKey);
	}

    /**
     * Copies the inner call's string array into a new amStringSet in the same order, so get(i)
     * matches index i of that array; a zero-length result gives an empty set.
     */
    public amStringSet getCustomID(String sTableName, amIDSet ids, char cDelimiter)
    {
    	String resultStrArray[] = m_recommender.getCustomID(sTableName, ids.toIDArray(), cDelimiter);

    	amStringSet resultSet = new amStringSet();
    	for (int i=0; i< resultStrArray.length; i++)
    		resultSet.add( resultStrArray[i] );
    	return resultSet;
    }

    /**
     * Converts both sets to arrays, calls the inner method, then clears each set and refills it
     * from the same array objects. Any values the inner call stored into those arrays therefore
     * become visible to the caller through the sets.
     */
    public boolean getDBNameMapping(amStringSet tables, amStringSet fields)
    {
    	String[] tableArray = tables.toStringArray();
    	String[] fieldArray = fields.toStringArray();
    	boolean ret = m_recommender.getDBNameMapping(tableArray, fieldArray);

    	// Array lengths cannot change, so each set ends with the same number of elements it
    	// started with.
    	tables.clear();
    	for (int i=0; i< tableArray.length; i++)
    		tables.add(tableArray[i]);

    	fields.clear();
    	for (int i=0; i< fieldArray.length; i++)
    		fields.add(fieldArray[i]);

    	return ret;
	}

	public amRow[] getFields(String sTableName, String sIDField, amStringSet sRequestedFields, int iMaxItems)
	{
		return m_recommender.getFields(sTableName, sIDField, sRequestedFields.toStringArray(), iMaxItems);
	}

    public final int getHandlerID()
    {
    	return m_recommender.getHandlerID();
    }

    public amRow[] getItemFields(amIDSet itemIDs, amStringSet sRequestedFields)
	{
		return m_recommender.getItemFields(itemIDs.toIDArray(), sRequestedFields.toStringArray());
	}

	public amPrediction getItemPrediction(int userID, int itemID)
	{
		return m_recommender.getItemPrediction(userID, itemID);
	}

	public amPredictionSet getItemPredictions(int userID, amIDSet itemIDs)
	{
		return m_recommender.getItemPredictions(userID, itemIDs.toIDArray());
	}

	public amItemToRate[] getItemsToRate(amIDSet originalUserIDs, int userID, int iNumberToGet, amIDSet includedGenres,
		amIDSet excludedGenres, amStringSet sRequestedFields)
	{
		return m_recommender.getItemsToRate(originalUserIDs.toIDArray(),  userID,  iNumberToGet,  includedGenres.toIDArray(),
			excludedGenres.toIDArray(), sRequestedFields.toStringArray());
	}

	/**
	 * Names go in as a string array, and the returned int array is copied into a new amIDSet, one
	 * add per element, keeping its order.
	 */
	public amIDSet getLPSID(String sTableName, amStringSet namestrings, char cDelimiter, boolean bAddIfNotFound)
	{
		int[] resultIDArray = m_recommender.getLPSID(sTableName, namestrings.toStringArray(), cDelimiter, bAddIfNotFound);
		amIDSet resultSet  = new amIDSet();
		for (int i=0; i<resultIDArray.length; i++)
			resultSet.add(resultIDArray[i]);
		return resultSet;
	}

	public amPredictionSet getPredictions(int originalUserID, int iIndex, int iNumberToGet, boolean bRated )
	{
		return m_recommender.getPredictions( originalUserID,  iIndex,  iNumberToGet,  bRated );
	}

	public amPredictionSet getPredictionsForUserList(amIDSet userIDs, int iIndex, int iNumberToGet)
	{
		return m_recommender.getPredictionsForUserList(userIDs.toIDArray(), iIndex, iNumberToGet);
	}

	public amRating[] getRatings(int userID)
	{
		 return m_recommender.getRatings( userID);
	}

	public int getSimilarity(int userID1, int userID2)
	{
		return m_recommender.getSimilarity(userID1, userID2);
	}

	public amRow[] getSQLFields(String sSQL, int iMaxItems)
	{
		return m_recommender.getSQLFields(sSQL, iMaxItems);
	}

	public amRow[] getTransactions(String sTableName, Properties p)
	{
		return m_recommender.getTransactions(sTableName, p);
	}

	public amRow[] getUserFields(amIDSet userIDs, amStringSet sRequestedFields)
	{
		return m_recommender.getUserFields(userIDs.toIDArray(), sRequestedFields.toStringArray());
	}

	public amPredictionSet getWorstBets(int userID, int iIndex, int iCount, amIDSet includedGenres, amIDSet excludedGenres)
	{
		return m_recommender.getWorstBets(userID, iIndex, iCount, includedGenres.toIDArray(), excludedGenres.toIDArray());
	}

	public boolean isUserPredictable(int userID, int iRatings, int iWindow)
	{
		return m_recommender.isUserPredictable(userID, iRatings, iWindow);
	}

	public boolean preloadUsers(amIDSet userIDs)
	{
		return m_recommender.preloadUsers(userIDs.toIDArray());
	}

    public amRow[] queryPredictions(Properties propertyList)
    {
    	return m_recommender.queryPredictions(propertyList);
    }

    public final void setHandlerID(int iNewHandlerID)
    {
    	m_recommender.setHandlerID(iNewHandlerID);
	}

    public String toString()
    {
    	return m_recommender.toString();
    }

	/**
	 * Item IDs, field names and row values are each converted separately; this wrapper does not
	 * check that their sizes agree before forwarding.
	 */
	public boolean[] updateItemFields(amIDSet itemIDs, amStringSet sFieldsToUpdate, amRowSet values)
	{
		return m_recommender.updateItemFields(itemIDs.toIDArray(), sFieldsToUpdate.toStringArray(), values.toRowArray());
	}


    /**
     * The rows in results are passed as an amRow array, and the boolean array from the inner call
     * is returned unchanged.
     */
    public boolean[] updateSQLFields(String sSQL, amRowSet results)
    {
    	return m_recommender.updateSQLFields(sSQL, results.toRowArray());
    }

    public boolean[] updateUserFields(amIDSet usersToUpdate, amStringSet sFieldsToUpdate, amRowSet newValues)
    {
    	return m_recommender.updateUserFields(usersToUpdate.toIDArray(), sFieldsToUpdate.toStringArray(), newValues.toRowArray());
    }
}
