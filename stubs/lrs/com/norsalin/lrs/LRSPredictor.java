// Stand-in for the recommendation server (LRS), which cannot be had: see README.md.
package com.norsalin.lrs;

import com.norsalin.lmrpc.LMParamArray;
import com.norsalin.lmrpc.LMParamByte;
import com.norsalin.lmrpc.LMParamList;
import com.norsalin.lmrpc.LMParamStruct;
import com.norsalin.lmrpc.LMRPCMessage;
import com.norsalin.lmrpc.LMRPCTypes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the recommendation server (LRS): ratings, similarity, mentors, predictions and
 * prediction queries, each worked out from the ratings in its database. A user's mentors are the
 * ten users most like them; a prediction is their ratings of the item weighted by similarity, its
 * confidence how many of them rated it. A prediction is an int[] of item, prediction, confidence.
 */
class LRSPredictor
{
	private static final int MAX_MENTORS = 10;

	private Connection m_db;
	private LRSData m_data;

	LRSPredictor(Connection db, LRSData data)
	{
		m_db = db;
		m_data = data;
	}

	// The first column of a query's rows as ids.
	private Vector ids(PreparedStatement ps) throws SQLException
	{
		Vector vctIDs = new Vector();
		ResultSet rs = ps.executeQuery();
		while (rs.next())
			vctIDs.addElement(Integer.valueOf(rs.getInt(1)));
		ps.close();
		return vctIDs;
	}

	private Vector ids(String strSQL) throws SQLException
	{
		return ids(m_db.prepareStatement(strSQL));
	}

	// The values of an int array as a Vector of Integers.
	private static Vector vector(int[] rgValues)
	{
		return new Vector(Arrays.asList(Arrays.stream(rgValues).boxed().toArray()));
	}

	// Every user's ratings: user -> (item -> rating).
	private Hashtable ratings() throws SQLException
	{
		Hashtable ratings = new Hashtable();
		Statement statement = m_db.createStatement();
		ResultSet rs = statement.executeQuery("SELECT user_id, item_id, rating FROM " + m_data.getRatingSource());
		while (rs.next())
			userRatings(ratings, rs.getInt(1)).put(Integer.valueOf(rs.getInt(2)), Integer.valueOf(rs.getInt(3)));
		statement.close();
		return ratings;
	}

	private static Hashtable userRatings(Hashtable ratings, int iUser)
	{
		Hashtable user = (Hashtable)ratings.get(Integer.valueOf(iUser));
		if (user == null)
		{
			user = new Hashtable();
			ratings.put(Integer.valueOf(iUser), user);
		}
		return user;
	}

	private void checkUser(int iUser) throws LRSServer.LRSException, SQLException
	{
		PreparedStatement ps = m_db.prepareStatement("SELECT user_id FROM user_data WHERE user_id = ?");
		ps.setInt(1, iUser);
		if (ids(ps).size() == 0)
			throw new LRSServer.LRSException(LMRPCTypes.ERROR_USER_LOAD_FAILED, "Unknown user " + iUser);
	}

	// 100 x (1 - mean |r1 - r2| / 6) over the items both rated, 0 when they share none.
	private static int similarity(Hashtable ratings, int iUser1, int iUser2)
	{
		Hashtable user1 = userRatings(ratings, iUser1);
		Hashtable user2 = userRatings(ratings, iUser2);
		int iShared = 0;
		int iDistance = 0;
		for (Object item : user1.keySet())
		{
			if (!user2.containsKey(item))
				continue;
			iShared++;
			iDistance += Math.abs(((Integer)user1.get(item)).intValue() - ((Integer)user2.get(item)).intValue());
		}
		if (iShared == 0)
			return 0;
		return Math.max(0, (int)Math.round(100.0 * (1.0 - iDistance / (6.0 * iShared))));
	}

	// Works out a user's mentors, most alike first, and stores them in user_mentor.
	private Vector mentors(Hashtable ratings, int iUser) throws LRSServer.LRSException, SQLException
	{
		checkUser(iUser);
		Vector vctMentors = new Vector();
		Vector vctUsers = ids("SELECT user_id FROM user_data ORDER BY user_id");
		for (int i = 0; i < vctUsers.size(); i++)
		{
			int iOther = ((Integer)vctUsers.elementAt(i)).intValue();
			int iSimilarity = similarity(ratings, iUser, iOther);
			if (iOther != iUser && iSimilarity > 0)
				vctMentors.addElement(new int[] { iOther, iSimilarity });
		}
		vctMentors.sort((a, b) -> ((int[])b)[1] - ((int[])a)[1]);
		vctMentors.setSize(Math.min(MAX_MENTORS, vctMentors.size()));

		PreparedStatement ps = m_db.prepareStatement("DELETE FROM user_mentor WHERE user_id = ?");
		ps.setInt(1, iUser);
		ps.executeUpdate();
		ps.close();
		ps = m_db.prepareStatement("INSERT INTO user_mentor (user_id, mentor_user_id, value) VALUES (?, ?, ?)");
		for (int i = 0; i < vctMentors.size(); i++)
		{
			int[] rgMentor = (int[])vctMentors.elementAt(i);
			ps.setInt(1, iUser);
			ps.setInt(2, rgMentor[0]);
			ps.setInt(3, rgMentor[1]);
			ps.executeUpdate();
		}
		ps.close();
		return vctMentors;
	}

	// The prediction of an item from the mentors' ratings, null when none of them rated it.
	private static int[] predict(Hashtable ratings, Vector vctMentors, int iItem)
	{
		double dWeighted = 0.0;
		int iWeights = 0;
		int iConfidence = 0;
		for (int i = 0; i < vctMentors.size(); i++)
		{
			int[] rgMentor = (int[])vctMentors.elementAt(i);
			Integer rating = (Integer)userRatings(ratings, rgMentor[0]).get(Integer.valueOf(iItem));
			if (rating == null)
				continue;
			dWeighted += rgMentor[1] * rating.intValue();
			iWeights += rgMentor[1];
			iConfidence++;
		}
		if (iConfidence == 0)
			return null;
		return new int[] { iItem, (int)Math.min(7, Math.max(1, Math.round(dWeighted / iWeights))), iConfidence };
	}

	// A user's predictions in item order, of the items they rated too when bRated.
	private Vector predictions(int iUser, boolean bRated) throws LRSServer.LRSException, SQLException
	{
		Hashtable ratings = ratings();
		Vector vctMentors = mentors(ratings, iUser);
		Hashtable rated = userRatings(ratings, iUser);
		Vector vctItems = ids("SELECT item_id FROM item_data ORDER BY item_id");
		Vector vctPredictions = new Vector();
		for (int i = 0; i < vctItems.size(); i++)
		{
			int[] rgPrediction = predict(ratings, vctMentors, ((Integer)vctItems.elementAt(i)).intValue());
			if (rgPrediction != null && (bRated || !rated.containsKey(vctItems.elementAt(i))))
				vctPredictions.addElement(rgPrediction);
		}
		return vctPredictions;
	}

	// Sorts predictions highest first (bBest) or lowest first, ties in item order.
	private static void sort(Vector vctPredictions, boolean bBest)
	{
		vctPredictions.sort((a, b) ->
		{
			int iOrder = bBest ? ((int[])b)[1] - ((int[])a)[1] : ((int[])a)[1] - ((int[])b)[1];
			return iOrder != 0 ? iOrder : ((int[])a)[0] - ((int[])b)[0];
		});
	}

	// Keeps the predictions of items in one of the included genres (any, when none are given) and
	// in none of the excluded.
	private Vector inGenres(Vector vctPredictions, LMParamList included, LMParamList excluded) throws LRSServer.LRSException, SQLException
	{
		Vector vctIncluded = vector(LRSServer.ints(included));
		Vector vctExcluded = vector(LRSServer.ints(excluded));
		Vector vctKept = new Vector();
		PreparedStatement ps = m_db.prepareStatement("SELECT genre_id FROM item_genre WHERE item_id = ?");
		for (int i = 0; i < vctPredictions.size(); i++)
		{
			ps.setInt(1, ((int[])vctPredictions.elementAt(i))[0]);
			ResultSet rs = ps.executeQuery();
			boolean bIncluded = vctIncluded.size() == 0;
			boolean bExcluded = false;
			while (rs.next())
			{
				bIncluded |= vctIncluded.contains(Integer.valueOf(rs.getInt(1)));
				bExcluded |= vctExcluded.contains(Integer.valueOf(rs.getInt(1)));
			}
			if (bIncluded && !bExcluded)
				vctKept.addElement(vctPredictions.elementAt(i));
		}
		ps.close();
		return vctKept;
	}

	// A prediction as the client reads it: item, prediction, confidence, position.
	private static LMParamStruct struct(int[] rgPrediction, int iPosition)
	{
		LMParamStruct struct = new LMParamStruct();
		for (int i = 0; i < 3; i++)
			struct.addElement(Integer.valueOf(rgPrediction[i]));
		struct.addElement(Integer.valueOf(iPosition));
		return struct;
	}

	// At most iCount predictions from iIndex, then where the next page starts.
	private static LMParamList page(Vector vctPredictions, int iIndex, int iCount)
	{
		LMParamArray rgPage = new LMParamArray();
		for (int i = Math.max(0, iIndex); i < vctPredictions.size() && rgPage.getSize() < iCount; i++)
			rgPage.addParam(struct((int[])vctPredictions.elementAt(i), i));
		LMParamList params = LRSData.reply(rgPage);
		params.addParam(Integer.valueOf(iIndex + rgPage.getSize()));
		return params;
	}

	// getBestBets and getWorstBets(user, index, count, [include], [exclude])
	LMParamList getBets(LMRPCMessage r, boolean bBest) throws LRSServer.LRSException, SQLException
	{
		Vector vctPredictions = inGenres(predictions(LRSServer.intArg(r, 0), false),
			LRSServer.optionalListArg(r, 3), LRSServer.optionalListArg(r, 4));
		sort(vctPredictions, bBest);
		return page(vctPredictions, LRSServer.intArg(r, 1), LRSServer.intArg(r, 2));
	}

	// getPredictions(user, index, count, rated)
	LMParamList getPredictions(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		return page(predictions(LRSServer.intArg(r, 0), LRSServer.flagArg(r, 3)), LRSServer.intArg(r, 1), LRSServer.intArg(r, 2));
	}

	// getPredictionsForUserList(first, [others], index, count) and getBestBetsForUserList with the
	// genre lists: items none of them rated, the mean prediction and the lowest confidence.
	LMParamList getGroupPredictions(LMRPCMessage r, boolean bBest) throws LRSServer.LRSException, SQLException
	{
		int[] rgOthers = LRSServer.ints(LRSServer.listArg(r, 1));
		Vector vctGroup = predictions(LRSServer.intArg(r, 0), false);
		for (int i = 0; i < rgOthers.length; i++)
		{
			Vector vctUser = predictions(rgOthers[i], false);
			Vector vctJoined = new Vector();
			for (int j = 0; j < vctGroup.size(); j++)
			{
				int[] rgGroup = (int[])vctGroup.elementAt(j);
				for (int k = 0; k < vctUser.size(); k++)
				{
					int[] rgUser = (int[])vctUser.elementAt(k);
					if (rgUser[0] == rgGroup[0])
						vctJoined.addElement(new int[] { rgGroup[0], rgGroup[1] + rgUser[1], Math.min(rgGroup[2], rgUser[2]) });
				}
			}
			vctGroup = vctJoined;
		}
		for (int i = 0; i < vctGroup.size(); i++)
		{
			int[] rgPrediction = (int[])vctGroup.elementAt(i);
			rgPrediction[1] = (int)Math.round((double)rgPrediction[1] / (rgOthers.length + 1));
		}
		if (bBest)
		{
			vctGroup = inGenres(vctGroup, LRSServer.optionalListArg(r, 4), LRSServer.optionalListArg(r, 5));
			sort(vctGroup, true);
		}
		return page(vctGroup, LRSServer.intArg(r, 2), LRSServer.intArg(r, 3));
	}

	// getItemPredictions(user, [items]): position is the item's place in the list asked.
	LMParamList getItemPredictions(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		Hashtable ratings = ratings();
		Vector vctMentors = mentors(ratings, LRSServer.intArg(r, 0));
		int[] rgItems = LRSServer.ints(LRSServer.listArg(r, 1));
		LMParamArray rgPredictions = new LMParamArray();
		for (int i = 0; i < rgItems.length; i++)
		{
			int[] rgPrediction = predict(ratings, vctMentors, rgItems[i]);
			if (rgPrediction != null)
				rgPredictions.addParam(struct(rgPrediction, i));
		}
		LMParamList params = LRSData.reply(rgPredictions);
		params.addParam(Integer.valueOf(rgPredictions.getSize()));
		return params;
	}

	// getItemPrediction(user, item): no parameters when it can't be predicted.
	LMParamList getItemPrediction(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		Hashtable ratings = ratings();
		Vector vctMentors = mentors(ratings, LRSServer.intArg(r, 0));
		int iItem = LRSServer.intArg(r, 1);
		if (m_data.idRow("item", iItem, new String[] { "item_id" }).getSize() == 0)
			throw new LRSServer.LRSException(LMRPCTypes.ERROR_INVALID_ITEM, "Unknown item " + iItem);
		int[] rgPrediction = predict(ratings, vctMentors, iItem);
		return rgPrediction == null ? new LMParamList() : LRSData.reply(struct(rgPrediction, 0));
	}

	// preloadUsers([users]): works out and stores their mentors.
	LMParamList preloadUsers(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		int[] rgUsers = LRSServer.ints(LRSServer.listArg(r, 0));
		Hashtable ratings = ratings();
		for (int i = 0; i < rgUsers.length; i++)
			mentors(ratings, rgUsers[i]);
		return new LMParamList();
	}

	// getSimilarity(user1, user2)
	LMParamList getSimilarity(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		int iUser1 = LRSServer.intArg(r, 0);
		int iUser2 = LRSServer.intArg(r, 1);
		checkUser(iUser1);
		checkUser(iUser2);
		return LRSData.reply(Integer.valueOf(similarity(ratings(), iUser1, iUser2)));
	}

	// addRatings(user, [amRating])
	LMParamList addRatings(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		int iUser = LRSServer.intArg(r, 0);
		LMParamList rgRatings = LRSServer.listArg(r, 1);
		for (int i = 0; i < rgRatings.getSize(); i++)
		{
			int[] rgRating = LRSServer.ints(rgRatings.listAt(i));
			m_data.storeRating(iUser, rgRating[0], rgRating[1]);
		}
		return new LMParamList();
	}

	// getRatings(user): the count, then (item, rating) structs in item order.
	LMParamList getRatings(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		PreparedStatement ps = m_db.prepareStatement("SELECT item_id, rating FROM " + m_data.getRatingSource() +
			" WHERE user_id = ? ORDER BY item_id");
		ps.setInt(1, LRSServer.intArg(r, 0));
		LMParamArray rgRatings = LRSData.rows(ps.executeQuery(), -1);
		ps.close();
		LMParamList params = LRSData.reply(Integer.valueOf(rgRatings.getSize()));
		params.addParam(rgRatings);
		return params;
	}

	// getAverageRatingForItemList([items]): 0.0 for an item nobody rated.
	LMParamList getAverageRatings(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		int[] rgItems = LRSServer.ints(LRSServer.listArg(r, 0));
		PreparedStatement ps = m_db.prepareStatement("SELECT ?, COALESCE(AVG(CAST(rating AS DOUBLE PRECISION)), 0.0) FROM " +
			m_data.getRatingSource() + " WHERE item_id = ?");
		LMParamArray rgAverages = new LMParamArray();
		for (int i = 0; i < rgItems.length; i++)
		{
			ps.setInt(1, rgItems[i]);
			ps.setInt(2, rgItems[i]);
			rgAverages.addParam(LRSData.rows(ps.executeQuery(), 1).paramAt(0));
		}
		ps.close();
		return LRSData.reply(rgAverages);
	}

	// areUsersPredictable([users], minConfidence, minCount): how many are, then a byte per user.
	LMParamList areUsersPredictable(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		int[] rgUsers = LRSServer.ints(LRSServer.listArg(r, 0));
		int iMinConfidence = LRSServer.intArg(r, 1);
		int iMinCount = LRSServer.intArg(r, 2);
		LMParamArray rgFlags = new LMParamArray();
		int iPredictable = 0;
		for (int i = 0; i < rgUsers.length; i++)
		{
			boolean bPredictable = false;
			try
			{
				Vector vctPredictions = predictions(rgUsers[i], false);
				int iCount = 0;
				for (int j = 0; j < vctPredictions.size(); j++)
					if (((int[])vctPredictions.elementAt(j))[2] >= iMinConfidence)
						iCount++;
				bPredictable = iCount >= iMinCount;
			}
			catch (LRSServer.LRSException e)
			{
				// an unknown user is not predictable
			}
			iPredictable += bPredictable ? 1 : 0;
			rgFlags.addParam(new LMParamByte((byte)(bPredictable ? 1 : 0)));
		}
		LMParamList params = LRSData.reply(Integer.valueOf(iPredictable));
		params.addParam(rgFlags);
		return params;
	}

	// getItemsToRate([users], user, count, [include], [exclude], [fields]): items none of them
	// rated, the most rated first, each with its place and the fields asked for.
	LMParamList getItemsToRate(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		Vector vctUsers = vector(LRSServer.ints(LRSServer.listArg(r, 0)));
		if (LRSServer.intArg(r, 1) != 0)
			vctUsers.addElement(Integer.valueOf(LRSServer.intArg(r, 1)));
		Hashtable ratings = ratings();
		Vector vctItems = new Vector();
		Statement statement = m_db.createStatement();
		ResultSet rs = statement.executeQuery("SELECT i.item_id, COUNT(r.item_id) FROM item_data i LEFT JOIN " +
			m_data.getRatingSource() + " r ON r.item_id = i.item_id GROUP BY i.item_id ORDER BY 2 DESC, 1");
		while (rs.next())
		{
			boolean bRated = false;
			for (int i = 0; i < vctUsers.size(); i++)
				bRated |= userRatings(ratings, ((Integer)vctUsers.elementAt(i)).intValue()).containsKey(Integer.valueOf(rs.getInt(1)));
			if (!bRated)
				vctItems.addElement(new int[] { rs.getInt(1) });
		}
		statement.close();
		vctItems = inGenres(vctItems, LRSServer.listArg(r, 3), LRSServer.listArg(r, 4));
		String[] rgFields = LRSServer.strings(LRSServer.listArg(r, 5));
		LMParamArray rgToRate = new LMParamArray();
		for (int i = 0; i < vctItems.size() && i < LRSServer.intArg(r, 2); i++)
		{
			int iItem = ((int[])vctItems.elementAt(i))[0];
			LMParamStruct item = new LMParamStruct();
			item.addElement(Integer.valueOf(iItem));
			item.addElement(Integer.valueOf(i));
			item.addElement(m_data.idRow("item", iItem, rgFields));
			rgToRate.addParam(item);
		}
		return LRSData.reply(rgToRate);
	}

	// The text between the first and the last double quote.
	private static String quoted(String strTerm)
	{
		return strTerm.substring(strTerm.indexOf('"') + 1, strTerm.lastIndexOf('"'));
	}

	// The text between the first '(' and the last ')'.
	private static String inParentheses(String strTerm)
	{
		return strTerm.substring(strTerm.indexOf('(') + 1, strTerm.lastIndexOf(')')).trim();
	}

	// The users of a query: N, "N, M", where( "condition" ), sql( "select user_id ..." ) or all.
	private int[] users(Properties query) throws LRSServer.LRSException, SQLException
	{
		String strUsers = query.getProperty("users", "").trim();
		Vector vctUsers;
		if (strUsers.equalsIgnoreCase("all"))
			vctUsers = ids("SELECT user_id FROM user_data ORDER BY user_id");
		else if (strUsers.startsWith("where"))
			vctUsers = ids("SELECT user_id FROM user_data WHERE " + quoted(strUsers) + " ORDER BY user_id");
		else if (strUsers.startsWith("sql"))
			vctUsers = ids(quoted(strUsers));
		else
			return numbers(strUsers);
		int[] rgUsers = new int[vctUsers.size()];
		for (int i = 0; i < rgUsers.length; i++)
			rgUsers[i] = ((Integer)vctUsers.elementAt(i)).intValue();
		return rgUsers;
	}

	// A comma-separated list of numbers.
	private static int[] numbers(String strList) throws LRSServer.LRSException
	{
		try
		{
			return Arrays.stream(strList.split(",")).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
		}
		catch (NumberFormatException e)
		{
			throw new LRSServer.LRSException(LMRPCTypes.ERROR_BAD_ARGUMENT, "Not a list of numbers: " + strList);
		}
	}

	// Applies a query's filter, one term in parentheses, to a user's predictions.
	private Vector filter(int iUser, Vector vctPredictions, String strFilter) throws LRSServer.LRSException, SQLException
	{
		String strTerm = strFilter.trim();
		if (strTerm.length() == 0)
			return vctPredictions;
		if (strTerm.startsWith("(") && strTerm.endsWith(")"))
			strTerm = strTerm.substring(1, strTerm.length() - 1).trim();
		String strName = strTerm.split("[\\s(]", 2)[0].toLowerCase();
		if (strName.equals("ratings"))
		{
			PreparedStatement ps = m_db.prepareStatement("SELECT item_id, rating, 0 FROM " + m_data.getRatingSource() +
				" WHERE user_id = ? ORDER BY item_id");
			ps.setInt(1, iUser);
			ResultSet rs = ps.executeQuery();
			Vector vctRated = new Vector();
			while (rs.next())
				vctRated.addElement(new int[] { rs.getInt(1), rs.getInt(2), rs.getInt(3) });
			ps.close();
			return vctRated;
		}
		if (strName.equals("prediction") || strName.equals("confidence"))
		{
			int[] rgRange = numbers(inParentheses(strTerm).replace('-', ','));
			int iField = strName.equals("prediction") ? 1 : 2;
			Vector vctKept = new Vector();
			for (int i = 0; i < vctPredictions.size(); i++)
			{
				int iValue = ((int[])vctPredictions.elementAt(i))[iField];
				if (iValue >= rgRange[0] && iValue <= rgRange[rgRange.length - 1])
					vctKept.addElement(vctPredictions.elementAt(i));
			}
			return vctKept;
		}
		Vector vctItems;
		if (strName.equals("genre"))
		{
			LMParamList genres = new LMParamList();
			String[] rgGenres = inParentheses(strTerm).split(",");
			PreparedStatement ps = m_db.prepareStatement("SELECT genre_id FROM genre WHERE genre_id = ? OR LOWER(name) = LOWER(?)");
			for (int i = 0; i < rgGenres.length; i++)
			{
				String strGenre = rgGenres[i].trim();
				ps.setInt(1, strGenre.matches("\\d+") ? Integer.parseInt(strGenre) : 0);
				ps.setString(2, strGenre);
				ResultSet rs = ps.executeQuery();
				while (rs.next())
					genres.addParam(Integer.valueOf(rs.getInt(1)));
			}
			ps.close();
			return inGenres(vctPredictions, genres, new LMParamList());
		}
		else if (strName.equals("item"))
			vctItems = vector(numbers(inParentheses(strTerm)));
		else if (strName.equals("where"))
			vctItems = ids("SELECT item_id FROM item_data WHERE " + quoted(strTerm));
		else if (strName.equals("sql"))
			vctItems = ids(quoted(strTerm));
		else
			throw new LRSServer.LRSException(LMRPCTypes.ERROR_BAD_ARGUMENT, "Unknown filter " + strFilter);
		Vector vctKept = new Vector();
		for (int i = 0; i < vctPredictions.size(); i++)
			if (vctItems.contains(Integer.valueOf(((int[])vctPredictions.elementAt(i))[0])))
				vctKept.addElement(vctPredictions.elementAt(i));
		return vctKept;
	}

	// The output columns of a query, comma-separated.
	private static String[] columns(Properties query, String strDefault)
	{
		String[] rgColumns = query.getProperty("output", strDefault).split(",");
		for (int i = 0; i < rgColumns.length; i++)
			rgColumns[i] = rgColumns[i].trim();
		return rgColumns;
	}

	private static int count(Properties query) throws LRSServer.LRSException
	{
		return numbers(query.getProperty("count", "-1"))[0];
	}

	// queryPredictions(query): for each user, the filtered predictions in the order asked, at most
	// count, each a row of the output columns.
	LMParamList queryPredictions(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		Properties query = LRSServer.properties(LRSServer.listArg(r, 0));
		int[] rgUsers = users(query);
		String[] rgColumns = columns(query, "user_id, item_id, prediction, confidence");
		int iCount = count(query);
		LMParamArray rgRows = new LMParamArray();
		for (int i = 0; i < rgUsers.length; i++)
		{
			Vector vctPredictions = filter(rgUsers[i], predictions(rgUsers[i], false), query.getProperty("filter", ""));
			if (!query.getProperty("order", "bestbets").trim().equalsIgnoreCase("item"))
				sort(vctPredictions, true);
			for (int j = 0; j < vctPredictions.size() && (iCount < 0 || j < iCount); j++)
			{
				int[] rgPrediction = (int[])vctPredictions.elementAt(j);
				Object[] rgValues = { Integer.valueOf(rgUsers[i]), Integer.valueOf(rgPrediction[0]),
					Integer.valueOf(rgPrediction[1]), Integer.valueOf(rgPrediction[2]) };
				LMParamStruct row = new LMParamStruct();
				for (int k = 0; k < rgColumns.length; k++)
				{
					int iKnown = Arrays.asList("user_id", "item_id", "prediction", "confidence").indexOf(rgColumns[k]);
					if (iKnown >= 0)
						row.addElement(rgValues[iKnown]);
					else
					{
						LMParamStruct item = m_data.idRow("item", rgPrediction[0], new String[] { rgColumns[k] });
						row.addElement(item.getSize() > 0 ? item.paramAt(0) : "");
					}
				}
				rgRows.addParam(row);
			}
		}
		return LRSData.reply(rgRows);
	}

	// getTransactions(table, query): the rows of a transaction table or the rating source for the
	// users, the highest value (rating) first for bestbets, at most count each.
	LMParamList getTransactions(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		String strTable = LRSServer.stringArg(r, 0);
		Properties query = LRSServer.properties(LRSServer.listArg(r, 1));
		boolean bRatings = strTable.equals(m_data.getRatingSource());
		Vector vctSources = new Vector(Arrays.asList(m_data.getTransactionSources()));
		if (!bRatings && !vctSources.contains(strTable))
			throw new LRSServer.LRSException(LMRPCTypes.ERROR_BAD_ARGUMENT, "Not a transaction table: " + strTable);
		String strValue = bRatings ? "rating" : "value";
		String[] rgColumns = columns(query, "user_id, item_id, value");
		for (int i = 0; i < rgColumns.length; i++)
			if (rgColumns[i].equals("value"))
				rgColumns[i] = strValue;
		boolean bByItem = query.getProperty("order", "bestbets").trim().equalsIgnoreCase("item");
		PreparedStatement ps = m_db.prepareStatement("SELECT " + String.join(", ", rgColumns) + " FROM " + strTable +
			" WHERE user_id = ? ORDER BY " + (bByItem ? "item_id" : strValue + " DESC, item_id"));
		int[] rgUsers = users(query);
		int iCount = count(query);
		LMParamArray rgRows = new LMParamArray();
		for (int i = 0; i < rgUsers.length; i++)
		{
			ps.setInt(1, rgUsers[i]);
			LMParamArray rgUserRows = LRSData.rows(ps.executeQuery(), iCount);
			for (int j = 0; j < rgUserRows.getSize(); j++)
				rgRows.addParam(rgUserRows.paramAt(j));
		}
		ps.close();
		return LRSData.reply(rgRows);
	}
}
