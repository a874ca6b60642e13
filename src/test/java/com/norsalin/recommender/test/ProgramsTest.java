package com.norsalin.recommender.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsalin.recommender.StandInTest;
import com.norsalin.recommender.amRecommender;
import com.norsalin.recommender.amRow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;

/**
 * The four console programs run against the LRS stand-in, as their users run them.
 */
public class ProgramsTest extends StandInTest
{
	// Runs a program's main and returns what it printed.
	private static String run(Class program, String... args) throws Exception
	{
		// The real streams are saved first so the finally block can put them back even when main
		// throws. System.in holds a single newline for any program that waits for a keypress.
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setIn(new ByteArrayInputStream("\n".getBytes()));
		try
		{
			// The cast makes the array the single argument to main instead of being spread as
			// varargs; exceptions from main come out wrapped in InvocationTargetException.
			program.getMethod("main", String[].class).invoke(null, (Object)args);
		}
		finally
		{
			System.setOut(out);
			System.setIn(in);
		}
		return printed.toString();
	}

	private static int count(String strText, String strPart)
	{
		// The limit -1 keeps trailing empty pieces, so pieces minus one equals the number of
		// matches, and quote makes the text literal. For example, "xax" split on "x" gives "", "a"
		// and "", so the count is 2.
		return strText.split(java.util.regex.Pattern.quote(strPart), -1).length - 1;
	}

	private String port()
	{
		return "port=" + s_server.getPort();
	}

	@Test
	public void amRecommenderTestChangesAndChecks() throws Exception
	{
		String strPrinted = run(amRecommenderTest.class, "host=localhost", port(), "user_id=1", "user_id_2=2", "change=yes");
		// "   Success!" is not part of "   Successful!", since an f follows Success there, so the
		// two counts do not overlap.
		assertEquals(2, count(strPrinted, "   Successful!"));
		assertEquals(1, count(strPrinted, "   Success!"));
		assertFalse(strPrinted, strPrinted.contains("method returned null!"));
		assertFalse(strPrinted.contains("doesn't agree"));
	}

	@Test
	public void amRecommenderTestTakesEmptyBestBets() throws Exception
	{
		// A new user has no ratings, so the program gets an empty best-bets list and must still go
		// on to its getRatings step.
		int iUser = m_rec.createUser("Nobody");
		String strPrinted = run(amRecommenderTest.class, "host=localhost", port(), "user_id=" + iUser, "user_id_2=2");
		assertTrue(strPrinted, strPrinted.contains("Testing getRatings() for user ID " + iUser));
	}

	@Test
	public void apitestRunsOneCommand() throws Exception
	{
		String strPrinted = run(apitest.class, "-port", String.valueOf(s_server.getPort()), "-once", "-users", "1", "-cmd", "13");
		// (?s) lets . match line breaks, so the output must end with exactly these three lines.
		assertTrue(strPrinted, strPrinted.matches("(?s).*getSQLFields : \n Number of rows returned : 1\nPassed\n"));
	}

	@Test
	public void apitestHelpersRestoreValuesAndReportFailures() throws Exception
	{
		// Each helper changes the field and is expected to put it back, as the two reads below
		// check.
		dbAPI db = new dbAPI(m_rec, false);
		assertTrue(db.doUpdateUserFields(new int[] { 1 }, new String[] { "name" }));
		assertTrue(db.doUpdateItemFields(new int[] { 5 }, new String[] { "title" }));
		assertEquals("Alice", m_rec.getUserFields(new int[] { 1 }, new String[] { "name" })[0].getField(0));
		assertEquals("Apollo 13", m_rec.getItemFields(new int[] { 5 }, new String[] { "title" })[0].getField(0));

		ServerSocket listener = new ServerSocket(0);
		// The listener is closed after the client is built, so the helper's call cannot connect
		// and it reports false.
		amRecommender rec = new amRecommender(1, "localhost", listener.getLocalPort());
		listener.close();
		assertFalse(new ratingAPI(rec, false).doGetAvgRatings(new int[] { 1 }));
	}

	@Test
	public void iSQLRunsStoredProcedure() throws Exception
	{
		String strPrinted = run(iSQL.class, "host=localhost", port());
		assertTrue(strPrinted, strPrinted.contains("Raiders of the Lost Ark\n1981\n"));
		assertTrue(strPrinted.contains("   Success!"));
	}

	@Test
	public void xActionTestAddsTransactions() throws Exception
	{
		String strPrinted = run(xActionTest.class, "host=localhost", port());
		assertFalse(strPrinted.contains("addTransaction failed"));
		// Rows are picked out by the timestamp the program writes.
		amRow[] rgRows = m_rec.getSQLFields("select user_id, type_name from user_transaction where timestamp = 921675549 order by user_id", -1);
		assertEquals(2, rgRows.length);
		assertEquals("UpsellView", rgRows[0].getField(1));
		assertEquals("ShoppingCartCheckout", rgRows[1].getField(1));
	}

	@Test
	public void predictabilityIsCheckedUserByUser() throws Exception
	{
		// A client whose answer for one user differs from its answer for several.
		amRecommender rec = new amRecommender(1, "localhost", s_server.getPort())
		{
			public boolean[] areUsersPredictable(int[] rgUsers, int iRatings, int iWindow)
			{
				boolean[] rgFlags = new boolean[rgUsers.length];
				Arrays.fill(rgFlags, rgUsers.length > 1);
				return rgFlags;
			}
		};
		// The constructor and method are not public, so setAccessible is needed before they are
		// called.
		Constructor constructor = amRecommenderTest.class.getDeclaredConstructor(String[].class);
		constructor.setAccessible(true);
		Object test = constructor.newInstance((Object)new String[0]);
		Method method = amRecommenderTest.class.getDeclaredMethod("testAreUsersPredictable", amRecommender.class, int.class, int.class);
		method.setAccessible(true);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			method.invoke(test, rec, 1, 2);
		}
		finally
		{
			System.setOut(out);
		}
		// Output is captured and restored as in run; the test expects 21 per-user lines for this
		// client and the arguments 1 and 2.
		assertEquals(21, count(printed.toString(), "isUserPredictable() for user ID"));
	}
}
