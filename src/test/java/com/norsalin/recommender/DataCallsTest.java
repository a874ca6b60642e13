package com.norsalin.recommender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norsalin.lmrpc.ReplyPeer;

import java.net.ServerSocket;
import java.util.Properties;

import org.junit.Test;

/**
 * The database calls of amRecommender against the LRS stand-in.
 */
public class DataCallsTest extends StandInTest
{
	@Test
	public void sqlReadAndUpdate()
	{
		// The second argument caps the result at two rows; the calls below pass -1 instead.
		amRow[] rgRows = m_rec.getSQLFields("select user_id, name from user_data where user_id <= 3 order by user_id", 2);
		assertEquals(2, rgRows.length);
		assertEquals(2, rgRows[1].getField(0));
		assertEquals("Bob", rgRows[1].getField(1));

		amRow row = new amRow();
		row.add(Integer.valueOf(77));
		row.add("updated hint");
		amRow bad = new amRow();
		bad.add("not a number");
		bad.add("x");
		// The statement runs once per row, each row binding the ? marks in order, and one flag
		// comes back per row. The second row puts a string into age, so only it fails, while the
		// first row's update stays, as the select below shows.
		boolean[] rgDone = m_rec.updateSQLFields("update user_data set age = ?, passwd_hint = ? where user_id = 3", new amRow[] { row, bad });
		assertArrayEquals(new boolean[] { true, false }, rgDone);
		rgRows = m_rec.getSQLFields("select age, passwd_hint from user_data where user_id = 3", -1);
		assertEquals(77, rgRows[0].getField(0));
		assertEquals("updated hint", rgRows[0].getField(1));
	}

	@Test
	public void fieldsReadAndUpdate()
	{
		String[] rgFields = { "name", "age" };
		// Results line up with the requested IDs: the unknown ID 999 gets an empty row at index 1
		// rather than being dropped, so the third row is user 1.
		amRow[] rgRows = m_rec.getUserFields(new int[] { 2, 999, 1 }, rgFields);
		assertEquals(3, rgRows.length);
		assertEquals("Bob", rgRows[0].getField(0));
		assertEquals(0, rgRows[1].getSize());
		assertEquals("Alice", rgRows[2].getField(0));

		rgRows[0].setField(1, Integer.valueOf(99));
		// The same row object is written for both IDs; only the unknown ID 999 reports false.
		assertArrayEquals(new boolean[] { true, false }, m_rec.updateUserFields(new int[] { 2, 999 }, rgFields, new amRow[] { rgRows[0], rgRows[0] }));
		assertEquals(99, m_rec.getUserFields(new int[] { 2 }, rgFields)[0].getField(1));

		amRow item = new amRow();
		item.add(Integer.valueOf(2001));
		assertArrayEquals(new boolean[] { true }, m_rec.updateItemFields(new int[] { 5 }, new String[] { "year" }, new amRow[] { item }));
		rgRows = m_rec.getItemFields(new int[] { 5 }, new String[] { "title", "year" });
		assertEquals("Apollo 13", rgRows[0].getField(0));
		assertEquals(2001, rgRows[0].getField(1));

		// The second argument is a condition without the where keyword, and -1 is the row cap; the
		// test expects items 14 then 15 for genre 6.
		rgRows = m_rec.getFields("item_genre", "genre_id=6", new String[] { "item_id" }, -1);
		assertEquals(2, rgRows.length);
		assertEquals(14, rgRows[0].getField(0));
		assertEquals(15, rgRows[1].getField(0));
	}

	@Test
	public void nameMappingAndSettings()
	{
		String[] rgTables = { "user_data_update", "MyTable" };
		String[] rgFields = { "mentor_quality" };
		// Both arrays are rewritten in place. A name with no mapping, like the second table, stays
		// unchanged and the call still returns true.
		assertTrue(m_rec.getDBNameMapping(rgTables, rgFields));
		assertArrayEquals(new String[] { "user_data", "MyTable" }, rgTables);
		assertArrayEquals(new String[] { "value" }, rgFields);

		// An empty first argument and a key pattern ending in a wildcard; two settings are
		// expected to match.
		Properties settings = m_rec.getConfigValue("", "db.applic.*");
		assertEquals(2, settings.size());
		assertEquals("user_rating", settings.getProperty("db.applic.rating.source"));
	}

	@Test
	public void creationAndIDRoundTrip()
	{
		int iUser = m_rec.createUser("Zed");
		assertEquals(13, iUser);
		assertEquals("Zed", m_rec.getUserFields(new int[] { iUser }, new String[] { "name" })[0].getField(0));

		// Unknown ID 500 maps to an empty string, and that empty custom ID maps back to 0. With
		// true as the last argument, getLPSID creates a user for the unknown custom ID NEW1.
		String[] rgCustom = m_rec.getCustomID("item", new int[] { 4, 500 }, ' ');
		assertArrayEquals(new String[] { "I004", "" }, rgCustom);
		assertArrayEquals(new int[] { 4, 0 }, m_rec.getLPSID("item", rgCustom, ' ', false));
		int[] rgIDs = m_rec.getLPSID("user", new String[] { "U002", "NEW1" }, ' ', true);
		assertEquals(2, rgIDs[0]);
		assertEquals(iUser + 1, rgIDs[1]);
		assertArrayEquals(new String[] { "NEW1" }, m_rec.getCustomID("user", new int[] { rgIDs[1] }, ' '));
		assertEquals(26, m_rec.createItem("Brazil"));
	}

	@Test
	public void transactions()
	{
		Properties format = new Properties();
		// format gives the column order, and the spaces after some commas are tolerated; delimiter
		// splits each line. The second call's line has too few fields, so it returns false and, as
		// the later count of two rows shows, adds nothing.
		format.put("format", "user_id,item_id, type_name, timestamp");
		format.put("delimiter", "|");
		assertTrue(m_rec.addTransactions("user_transaction", format, new String[] { "3|4|View|100", "3|5|Buy|200" }, -1));
		assertFalse(m_rec.addTransactions("user_transaction", format, new String[] { "3|6|Short" }, -1));
		amRow[] rgRows = m_rec.getSQLFields("select item_id, type_name, timestamp from user_transaction where user_id = 3 order by item_id", -1);
		assertEquals(2, rgRows.length);
		assertEquals("Buy", rgRows[1].getField(1));
		assertEquals(200, rgRows[1].getField(2));
	}

	@Test
	public void search()
	{
		// The test expects three matches, the best first, with quality 1.0 and all three query
		// words matched.
		amSearchItem[] rgItems = m_rec.findItem("the star trek", 0.5, -1, new String[] { "title" });
		assertEquals(3, rgItems.length);
		assertEquals(1.0, rgItems[0].getQuality(), 0.0);
		assertEquals(3, rgItems[0].getMatchedWords());
		assertTrue(rgItems[0].getFields().getField(0).toString().startsWith("Star Trek"));
	}

	@Test
	public void errorPaths() throws Exception
	{
		// A failed query returns null and leaves the server's error code and message in the
		// getters.
		assertNull(m_rec.getSQLFields("select nothing from nowhere", -1));
		assertEquals(amLRS.ERROR_SERVER_ERROR, m_rec.getLastError());
		assertTrue(m_rec.getLastErrorMsg().contains("NOWHERE"));

		m_rec.setHandlerID(2);
		assertNull(m_rec.getSQLFields("select 1", -1));
		assertEquals(amLRS.ERROR_NO_HANDLER, m_rec.getLastError());

		// A free port is found and then closed, so connecting is refused. The message expected is
		// "Connect failed : " followed by host and port. The later averages call fails with the
		// same code.
		ServerSocket socket = new ServerSocket(0);
		int iPort = socket.getLocalPort();
		socket.close();
		amRecommender rec = new amRecommender(1, "localhost", iPort);
		assertNull(rec.getSQLFields("select 1", -1));
		assertEquals(amLRS.ERROR_CONNECT_FAILED, rec.getLastError());
		assertEquals("Connect failed : localhost:" + iPort, rec.getLastErrorMsg());
		assertNull(rec.getAverageRatingForItemList(new int[] { 1, 2 }));
		assertEquals(amLRS.ERROR_CONNECT_FAILED, rec.getLastError());
	}

	@Test
	public void failedRepliesCloseTheirConnections() throws Exception
	{
		// a reply that is not a response, an error reply and an ended stream
		String[] rgReplies = { ReplyPeer.NOT_A_RESPONSE, ReplyPeer.SERVER_ERROR, "" };
		// Expected codes line up by index with the replies above; an ended stream reads as a
		// failed connect.
		int[] rgErrors = { amLRS.ERROR_BAD_ARGUMENT, amLRS.ERROR_SERVER_ERROR, amLRS.ERROR_CONNECT_FAILED };
		for (int i = 0; i < rgReplies.length; i++)
		{
			ReplyPeer peer = new ReplyPeer(rgReplies[i]);
			amRecommender rec = new amRecommender(1, "localhost", peer.getPort());
			assertNull(rec.getSQLFields("select 1", -1));
			assertEquals(rgErrors[i], rec.getLastError());
			assertTrue(rgReplies[i], peer.clientClosed());
		}

		ReplyPeer peer = new ReplyPeer(ReplyPeer.BUSY_TRUE);
		amRecommender rec = new amRecommender(1, "localhost", peer.getPort());
		// With null parameters, a busy status makes makeBooleanRequest return false and sets
		// STATUS_BUSY.
		assertFalse(rec.makeBooleanRequest(1, 65, null));
		assertEquals(amLRS.STATUS_BUSY, rec.getLastStatus());
	}
}
