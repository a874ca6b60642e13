// Stand-in for the recommendation server (LRS), which cannot be had: see README.md.
package com.norsalin.lrs;

import com.norsalin.lmrpc.LMParamArray;
import com.norsalin.lmrpc.LMParamByte;
import com.norsalin.lmrpc.LMParamList;
import com.norsalin.lmrpc.LMParamStruct;
import com.norsalin.lmrpc.LMRPCMessage;
import com.norsalin.lmrpc.LMRPCTypes;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Stand-in for the recommendation server (LRS): the calls that read and write its database (SQL,
 * fields, name mapping, settings, user and item creation, ID mapping, transactions and item
 * search). Each takes the request and returns the reply's parameters.
 */
class LRSData
{
	private Connection m_db;
	private Properties m_settings;

	LRSData(Connection db, Properties settings)
	{
		m_db = db;
		m_settings = settings;
	}

	/**
	 * Returns the table that holds the ratings, from the settings.
	 */
	String getRatingSource()
	{
		return m_settings.getProperty("db.applic.rating.source");
	}

	/**
	 * Returns the transaction tables, from the settings.
	 */
	String[] getTransactionSources()
	{
		return m_settings.getProperty("db.applic.transaction.source", "").split("\\s*,\\s*");
	}

	/**
	 * Returns a value as the client reads it: integers as Integer, decimals as Double, flags as a
	 * byte, NULL as an empty String and anything else as its text.
	 */
	static Object toParam(Object value)
	{
		if (value == null)
			return "";
		if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte)
			return Integer.valueOf(((Number)value).intValue());
		if (value instanceof Double || value instanceof Float || value instanceof BigDecimal)
			return Double.valueOf(((Number)value).doubleValue());
		if (value instanceof Boolean)
			return new LMParamByte((byte)(((Boolean)value).booleanValue() ? 1 : 0));
		return value.toString();
	}

	/**
	 * Returns the current row of a result as a struct, its columns in select order.
	 */
	static LMParamStruct row(ResultSet rs) throws SQLException
	{
		LMParamStruct struct = new LMParamStruct();
		int iColumns = rs.getMetaData().getColumnCount();
		for (int i = 1; i <= iColumns; i++)
			struct.addElement(toParam(rs.getObject(i)));
		return struct;
	}

	/**
	 * Returns at most iMaxRows rows of a result (-1 for all) as an array of structs.
	 */
	static LMParamArray rows(ResultSet rs, int iMaxRows) throws SQLException
	{
		LMParamArray rgRows = new LMParamArray();
		while ((iMaxRows < 0 || rgRows.getSize() < iMaxRows) && rs.next())
			rgRows.addParam(row(rs));
		rs.close();
		return rgRows;
	}

	/**
	 * Returns a list holding one reply parameter.
	 */
	static LMParamList reply(Object param)
	{
		LMParamList params = new LMParamList();
		params.addParam(param);
		return params;
	}

	// "user" and "item" name the user and item tables.
	private static String table(String strKind) throws LRSServer.LRSException
	{
		if (!strKind.equals("user") && !strKind.equals("item"))
			throw new LRSServer.LRSException(LMRPCTypes.ERROR_BAD_ARGUMENT, "Unknown table " + strKind);
		return strKind + "_data";
	}

	/**
	 * Returns the given fields of a user's or an item's row, an empty row for an unknown id.
	 */
	LMParamStruct idRow(String strKind, int iID, String[] rgFields) throws LRSServer.LRSException, SQLException
	{
		if (rgFields.length == 0)
			return new LMParamStruct();
		PreparedStatement ps = m_db.prepareStatement("SELECT " + String.join(", ", rgFields) + " FROM " +
			table(strKind) + " WHERE " + strKind + "_id = ?");
		ps.setInt(1, iID);
		ResultSet rs = ps.executeQuery();
		LMParamStruct struct = rs.next() ? row(rs) : new LMParamStruct();
		ps.close();
		return struct;
	}

	// getSQLFields(sql, maxRows); "execute NAME arg, ..." runs a stored procedure of the settings.
	LMParamList getSQLFields(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		String strSQL = LRSServer.stringArg(r, 0).trim();
		int iMaxRows = LRSServer.intArg(r, 1);
		if (!strSQL.toLowerCase().startsWith("execute "))
		{
			Statement statement = m_db.createStatement();
			LMParamList params = reply(rows(statement.executeQuery(strSQL), iMaxRows));
			statement.close();
			return params;
		}
		String[] rgCall = strSQL.substring(8).trim().split("\\s+", 2);
		String strProcedure = m_settings.getProperty("db.procedure." + rgCall[0]);
		if (strProcedure == null)
			throw new LRSServer.LRSException(LMRPCTypes.ERROR_SERVER_ERROR, "Unknown procedure " + rgCall[0]);
		PreparedStatement ps = m_db.prepareStatement(strProcedure);
		if (rgCall.length > 1)
		{
			String[] rgArgs = rgCall[1].split(",");
			for (int i = 0; i < rgArgs.length; i++)
				ps.setString(i + 1, rgArgs[i].trim());
		}
		LMParamList params = reply(rows(ps.executeQuery(), iMaxRows));
		ps.close();
		return params;
	}

	// updateSQLFields(sql, [rows]): the SQL runs once per row, the row's fields as its parameters.
	LMParamList updateSQLFields(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		PreparedStatement ps = m_db.prepareStatement(LRSServer.stringArg(r, 0));
		LMParamList rgRows = LRSServer.optionalListArg(r, 1);
		LMParamArray rgDone = new LMParamArray();
		for (int i = 0; i < Math.max(1, rgRows.getSize()); i++)
		{
			LMParamList fields = i < rgRows.getSize() ? rgRows.listAt(i) : new LMParamList();
			boolean bRan = true;
			try
			{
				for (int j = 0; j < fields.getSize(); j++)
					ps.setObject(j + 1, toValue(fields.paramAt(j)));
				ps.executeUpdate();
			}
			catch (SQLException e)
			{
				bRan = false;
			}
			rgDone.addParam(new LMParamByte((byte)(bRan ? 1 : 0)));
		}
		ps.close();
		return reply(rgDone);
	}

	// A parameter as the database takes it: a byte as its number.
	private static Object toValue(Object param)
	{
		if (param instanceof LMParamByte)
			return Integer.valueOf(((LMParamByte)param).byteValue());
		return param;
	}

	// getFields(table, condition, [fields], maxRows)
	LMParamList getFields(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		String strCondition = LRSServer.stringArg(r, 1).trim();
		String strSQL = "SELECT " + String.join(", ", LRSServer.strings(LRSServer.listArg(r, 2))) +
			" FROM " + LRSServer.stringArg(r, 0) + (strCondition.length() > 0 ? " WHERE " + strCondition : "");
		Statement statement = m_db.createStatement();
		LMParamList params = reply(rows(statement.executeQuery(strSQL), LRSServer.intArg(r, 3)));
		statement.close();
		return params;
	}

	// getUserFields([users], [fields]) and getItemFields([items], [fields])
	LMParamList getIDFields(LMRPCMessage r, String strKind) throws LRSServer.LRSException, SQLException
	{
		int[] rgIDs = LRSServer.ints(LRSServer.listArg(r, 0));
		String[] rgFields = LRSServer.strings(LRSServer.listArg(r, 1));
		LMParamArray rgRows = new LMParamArray();
		for (int i = 0; i < rgIDs.length; i++)
			rgRows.addParam(idRow(strKind, rgIDs[i], rgFields));
		return reply(rgRows);
	}

	// updateUserFields([users], [field values]) and updateItemFields([items], [field values])
	LMParamList updateIDFields(LMRPCMessage r, String strKind) throws LRSServer.LRSException, SQLException
	{
		int[] rgIDs = LRSServer.ints(LRSServer.listArg(r, 0));
		LMParamList rgValues = LRSServer.listArg(r, 1);
		LMParamArray rgDone = new LMParamArray();
		for (int i = 0; i < rgIDs.length; i++)
		{
			LMParamList values = rgValues.listAt(i);
			Vector vctSet = new Vector();
			for (int j = 0; j < values.getSize(); j += 2)
				vctSet.addElement(values.paramAt(j) + " = ?");
			PreparedStatement ps = m_db.prepareStatement("UPDATE " + table(strKind) + " SET " +
				String.join(", ", vctSet) + " WHERE " + strKind + "_id = ?");
			for (int j = 0; j < values.getSize(); j += 2)
				ps.setObject(j / 2 + 1, toValue(values.paramAt(j + 1)));
			ps.setInt(vctSet.size() + 1, rgIDs[i]);
			rgDone.addParam(new LMParamByte((byte)(ps.executeUpdate() > 0 ? 1 : 0)));
			ps.close();
		}
		return reply(rgDone);
	}

	// getDBNameMapping([tables], [fields]): names the settings don't map stay as they are.
	LMParamList getDBNameMapping(LMRPCMessage r) throws LRSServer.LRSException
	{
		LMParamList params = new LMParamList();
		params.addParam(mapNames(LRSServer.strings(LRSServer.listArg(r, 0)), "db.map.table."));
		params.addParam(mapNames(LRSServer.strings(LRSServer.listArg(r, 1)), "db.map.field."));
		return params;
	}

	private LMParamArray mapNames(String[] rgNames, String strPrefix)
	{
		LMParamArray rgMapped = new LMParamArray();
		for (int i = 0; i < rgNames.length; i++)
			rgMapped.addParam(m_settings.getProperty(strPrefix + rgNames[i], rgNames[i]));
		return rgMapped;
	}

	// getConfigValue(amConfigRequest(component, pattern)): '*' in the pattern stands for any run
	// of characters; an empty component means all.
	LMParamList getConfigValue(LMRPCMessage r) throws LRSServer.LRSException
	{
		String[] rgRequest = LRSServer.strings(LRSServer.listArg(r, 0));
		String[] rgParts = rgRequest[1].split("\\*", -1);
		for (int i = 0; i < rgParts.length; i++)
			rgParts[i] = Pattern.quote(rgParts[i]);
		Pattern pattern = Pattern.compile(String.join(".*", rgParts));
		LMParamArray rgValues = new LMParamArray();
		Enumeration keys = new Vector(new TreeSet(m_settings.stringPropertyNames())).elements();
		while (keys.hasMoreElements())
		{
			String strKey = (String)keys.nextElement();
			if ((rgRequest[0].length() == 0 || strKey.startsWith(rgRequest[0] + ".")) && pattern.matcher(strKey).matches())
			{
				LMParamStruct pair = new LMParamStruct();
				pair.addElement(strKey);
				pair.addElement(m_settings.getProperty(strKey));
				rgValues.addParam(pair);
			}
		}
		return reply(rgValues);
	}

	// The next free id of the user or item table.
	private int nextID(String strKind) throws LRSServer.LRSException, SQLException
	{
		Statement statement = m_db.createStatement();
		ResultSet rs = statement.executeQuery("SELECT COALESCE(MAX(" + strKind + "_id), 0) + 1 FROM " + table(strKind));
		rs.next();
		int iID = rs.getInt(1);
		statement.close();
		return iID;
	}

	// Inserts a row under the next free id, one column set; returns the id.
	private int insert(String strKind, String strColumn, String strValue) throws LRSServer.LRSException, SQLException
	{
		int iID = nextID(strKind);
		PreparedStatement ps = m_db.prepareStatement("INSERT INTO " + table(strKind) + " (" + strKind + "_id, " +
			strColumn + ") VALUES (?, ?)");
		ps.setInt(1, iID);
		ps.setString(2, strValue);
		ps.executeUpdate();
		ps.close();
		return iID;
	}

	// createUser(name) and createItem(title)
	LMParamList create(LMRPCMessage r, String strKind) throws LRSServer.LRSException, SQLException
	{
		return reply(Integer.valueOf(insert(strKind, strKind.equals("user") ? "name" : "title", LRSServer.stringArg(r, 0))));
	}

	// getCustomID("user" or "item", [ids], delimiter)
	LMParamList getCustomID(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		String strKind = LRSServer.stringArg(r, 0);
		int[] rgIDs = LRSServer.ints(LRSServer.listArg(r, 1));
		LMParamArray rgCustom = new LMParamArray();
		for (int i = 0; i < rgIDs.length; i++)
		{
			LMParamStruct found = idRow(strKind, rgIDs[i], new String[] { "custom_id" });
			rgCustom.addParam(found.getSize() > 0 ? found.paramAt(0) : "");
		}
		return reply(rgCustom);
	}

	// getLPSID("user" or "item", [custom ids], delimiter, addIfNotFound)
	LMParamList getLPSID(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		String strKind = LRSServer.stringArg(r, 0);
		String[] rgCustom = LRSServer.strings(LRSServer.listArg(r, 1));
		boolean bAdd = LRSServer.flagArg(r, 3);
		PreparedStatement ps = m_db.prepareStatement("SELECT MIN(" + strKind + "_id) FROM " + table(strKind) +
			" WHERE custom_id = ?");
		LMParamArray rgIDs = new LMParamArray();
		for (int i = 0; i < rgCustom.length; i++)
		{
			ps.setString(1, rgCustom[i]);
			ResultSet rs = ps.executeQuery();
			rs.next();
			int iID = rs.getInt(1);
			rs.close();
			if (iID == 0 && bAdd)
				iID = insert(strKind, "custom_id", rgCustom[i]);
			rgIDs.addParam(Integer.valueOf(iID));
		}
		ps.close();
		return reply(rgIDs);
	}

	/**
	 * Stores a rating, replacing the user's earlier rating of the item; a rating below 1 removes
	 * it. The item's rating counts and the user's num_item are then worked out again.
	 */
	void storeRating(int iUser, int iItem, int iRating) throws SQLException
	{
		PreparedStatement ps = m_db.prepareStatement(iRating < 1
			? "DELETE FROM " + getRatingSource() + " WHERE user_id = ? AND item_id = ?"
			: "MERGE INTO " + getRatingSource() + " (user_id, item_id, rating) KEY (user_id, item_id) VALUES (?, ?, ?)");
		ps.setInt(1, iUser);
		ps.setInt(2, iItem);
		if (iRating >= 1)
			ps.setInt(3, iRating);
		ps.executeUpdate();
		ps.close();
		ps = m_db.prepareStatement("UPDATE item_data SET (num_rtg, total_rtg, total_square_rtg) = (SELECT COUNT(*), " +
			"COALESCE(SUM(rating), 0), COALESCE(SUM(rating * rating), 0) FROM " + getRatingSource() +
			" WHERE item_id = ?) WHERE item_id = ?");
		ps.setInt(1, iItem);
		ps.setInt(2, iItem);
		ps.executeUpdate();
		ps.close();
		ps = m_db.prepareStatement("UPDATE user_data SET num_item = (SELECT COUNT(*) FROM " + getRatingSource() +
			" WHERE user_id = ?) WHERE user_id = ?");
		ps.setInt(1, iUser);
		ps.setInt(2, iUser);
		ps.executeUpdate();
		ps.close();
	}

	// addTransactions(table, format, [lines]): each line split at the delimiter into the format's
	// columns; the rating source's lines are ratings (user_id, item_id, value).
	LMParamList addTransactions(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		String strTable = LRSServer.stringArg(r, 0);
		Properties format = LRSServer.properties(LRSServer.listArg(r, 1));
		String[] rgLines = LRSServer.strings(LRSServer.listArg(r, 2));
		String[] rgColumns = format.getProperty("format", "").split(",");
		for (int i = 0; i < rgColumns.length; i++)
			rgColumns[i] = rgColumns[i].trim();
		boolean bRatings = strTable.equals(getRatingSource());
		Vector vctColumns = new Vector(java.util.Arrays.asList(rgColumns));
		int[] rgRatingColumns = { vctColumns.indexOf("user_id"), vctColumns.indexOf("item_id"), vctColumns.indexOf("value") };
		PreparedStatement ps = bRatings ? null : m_db.prepareStatement("INSERT INTO " + strTable + " (" +
			String.join(", ", rgColumns) + ") VALUES (" + "?, ".repeat(rgColumns.length - 1) + "?)");
		boolean bAll = true;
		for (int i = 0; i < rgLines.length; i++)
		{
			String[] rgValues = rgLines[i].split(Pattern.quote(format.getProperty("delimiter", ",")), -1);
			try
			{
				if (rgValues.length != rgColumns.length)
					throw new IllegalArgumentException();
				if (bRatings)
					storeRating(Integer.parseInt(rgValues[rgRatingColumns[0]].trim()),
						Integer.parseInt(rgValues[rgRatingColumns[1]].trim()),
						Integer.parseInt(rgValues[rgRatingColumns[2]].trim()));
				else
				{
					for (int j = 0; j < rgValues.length; j++)
						ps.setString(j + 1, rgValues[j].trim());
					ps.executeUpdate();
				}
			}
			catch (SQLException | RuntimeException e)
			{
				bAll = false;
			}
		}
		if (ps != null)
			ps.close();
		return reply(Boolean.valueOf(bAll));
	}

	// Lowercased words of a text.
	private static Vector words(String strText)
	{
		Vector vctWords = new Vector();
		String[] rgWords = strText.toLowerCase().split("[^a-z0-9]+");
		for (int i = 0; i < rgWords.length; i++)
			if (rgWords[i].length() > 0)
				vctWords.addElement(rgWords[i]);
		return vctWords;
	}

	// findItem(text, minQuality, limit, [fields]): titles matched against the text's words.
	// Quality is the share of words found; positional quality weighs each found word by its
	// place in the title, halved when it comes before the word found ahead of it.
	LMParamList findItem(LMRPCMessage r) throws LRSServer.LRSException, SQLException
	{
		Vector vctText = words(LRSServer.stringArg(r, 0));
		double dMinQuality = ((Double)LRSServer.arg(r, 1, Double.class)).doubleValue();
		int iLimit = LRSServer.intArg(r, 2);
		String[] rgFields = LRSServer.strings(LRSServer.listArg(r, 3));
		Vector vctFound = new Vector();
		Statement statement = m_db.createStatement();
		ResultSet rs = statement.executeQuery("SELECT item_id, title FROM item_data ORDER BY item_id");
		while (rs.next() && vctText.size() > 0)
		{
			Vector vctTitle = words(rs.getString(2));
			int iMatched = 0;
			int iLast = -1;
			double dPositional = 0.0;
			for (int i = 0; i < vctText.size(); i++)
			{
				int iPos = vctTitle.indexOf(vctText.elementAt(i));
				if (iPos < 0)
					continue;
				iMatched++;
				dPositional += (iPos > iLast ? 1.0 : 0.5) / (1 + iPos);
				iLast = iPos;
			}
			double dQuality = (double)iMatched / vctText.size();
			if (iMatched > 0 && dQuality >= dMinQuality)
				vctFound.addElement(new Object[] { Integer.valueOf(rs.getInt(1)), Double.valueOf(dQuality),
					Double.valueOf(dPositional / vctText.size()), Integer.valueOf(iMatched) });
		}
		statement.close();
		vctFound.sort((a, b) ->
		{
			Object[] rgA = (Object[])a;
			Object[] rgB = (Object[])b;
			int iOrder = ((Double)rgB[1]).compareTo((Double)rgA[1]);
			return iOrder != 0 ? iOrder : ((Double)rgB[2]).compareTo((Double)rgA[2]);
		});
		LMParamArray rgItems = new LMParamArray();
		for (int i = 0; i < vctFound.size() && (iLimit < 0 || i < iLimit); i++)
		{
			Object[] rgFound = (Object[])vctFound.elementAt(i);
			LMParamStruct item = new LMParamStruct();
			for (int j = 0; j < rgFound.length; j++)
				item.addElement(rgFound[j]);
			item.addElement(idRow("item", ((Integer)rgFound[0]).intValue(), rgFields));
			rgItems.addParam(item);
		}
		return reply(rgItems);
	}
}
