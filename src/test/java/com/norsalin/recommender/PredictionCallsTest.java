package com.norsalin.recommender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Properties;

import org.junit.Test;

/**
 * The rating, prediction and query calls of amRecommender against the LRS stand-in.
 */
public class PredictionCallsTest extends StandInTest
{
	/**
	 * Maps item ID to rating value; a later rating for the same item would replace an earlier one.
	 */
	private Hashtable ratingsOf(int iUser)
	{
		Hashtable ratings = new Hashtable();
		amRating[] rgRatings = m_rec.getRatings(iUser);
		for (int i = 0; i < rgRatings.length; i++)
			ratings.put(Integer.valueOf(rgRatings[i].getItemID()), Integer.valueOf(rgRatings[i].getRating()));
		return ratings;
	}

	@Test
	public void similarityMentorsAndPrediction()
	{
		// The mentor rows read back for user 4 are expected to number one to ten, and the stored
		// value for the first mentor must equal getSimilarity for that pair.
		assertTrue(m_rec.preloadUser(4));
		amRow[] rgMentors = m_rec.getFields("user_mentor", "user_id=4", new String[] { "mentor_user_id", "value" }, -1);
		assertTrue(rgMentors.length > 0 && rgMentors.length <= 10);
		int iMentor = ((Integer)rgMentors[0].getField(0)).intValue();
		assertEquals(rgMentors[0].getField(1), m_rec.getSimilarity(4, iMentor));

		// Predictions are expected to fall in 1 to 7. An unknown item returns null and sets
		// ERROR_INVALID_ITEM.
		amPrediction prediction = m_rec.getItemPrediction(1, 21);
		assertEquals(21, prediction.getItemID());
		assertTrue(prediction.getPrediction() >= 1 && prediction.getPrediction() <= 7);
		assertNull(m_rec.getItemPrediction(1, 999));
		assertEquals(amLRS.ERROR_INVALID_ITEM, m_rec.getLastError());
	}

	@Test
	public void predictionListsAndGenres()
	{
		// With 0 and 100 as arguments, all of user 1's bets fit, so the next start position equals
		// the size. Positions run 0, 1, 2…; best bets descend by prediction and worst bets ascend.
		amPredictionSet best = m_rec.getBestBets(1, 0, 100, null, null);
		amPredictionSet worst = m_rec.getWorstBets(1, 0, 100, null, null);
		assertEquals(best.size(), worst.size());
		assertEquals(best.size(), best.getNextStartPos());
		Hashtable rated = ratingsOf(1);
		for (int i = 0; i < best.size(); i++)
		{
			assertEquals(i, best.get(i).getPosition());
			assertFalse(rated.containsKey(Integer.valueOf(best.get(i).getItemID())));
			if (i > 0)
			{
				assertTrue(best.get(i - 1).getPrediction() >= best.get(i).getPrediction());
				assertTrue(worst.get(i - 1).getPrediction() <= worst.get(i).getPrediction());
			}
		}
		// Passing true adds the rated items, so the size is the unrated count plus the rated
		// count; false gives only the unrated items.
		assertEquals(best.size() + rated.size(), m_rec.getPredictions(1, 0, 100, true).size());
		assertEquals(best.size(), m_rec.getPredictions(1, 0, 100, false).size());

		// Genre 4 (Comedy) but not 5 (Thriller): of user 1's unrated items, 3, 14 and 18.
		amPredictionSet comedies = m_rec.getBestBets(1, 0, 100, new int[] { 4 }, new int[] { 5 });
		int[] rgItems = new int[comedies.size()];
		for (int i = 0; i < rgItems.length; i++)
			rgItems[i] = comedies.get(i).getItemID();
		java.util.Arrays.sort(rgItems);
		assertArrayEquals(new int[] { 3, 14, 18 }, rgItems);
		// toArray is expected to hold the same entries, in the same order, as get.
		assertEquals(comedies.get(2), comedies.toArray()[2]);

		// Group bets leave out items rated by either user. Each prediction is the mean of the two
		// users' predictions, rounded by Math.round: for example, 5 and 6 give 5.5, which rounds
		// to 6.
		amPredictionSet group = m_rec.getBestBetsForUserList(new int[] { 1, 2 }, 0, 100, null, null);
		Hashtable rated2 = ratingsOf(2);
		assertTrue(group.size() > 0);
		for (int i = 0; i < group.size(); i++)
		{
			Integer item = Integer.valueOf(group.get(i).getItemID());
			assertFalse(rated.containsKey(item) || rated2.containsKey(item));
			int iMean = Math.round((m_rec.getItemPrediction(1, item).getPrediction() + m_rec.getItemPrediction(2, item).getPrediction()) / 2.0f);
			assertEquals(iMean, group.get(i).getPrediction());
		}
		assertEquals(group.size(), m_rec.getPredictionsForUserList(new int[] { 1, 2 }, 0, 100).size());

		// The unknown item 999 is dropped, but item 21 keeps its index in the request as its
		// position, 1.
		amPredictionSet asked = m_rec.getItemPredictions(1, new int[] { 999, 21 });
		assertEquals(1, asked.size());
		assertEquals(1, asked.get(0).getPosition());
	}

	@Test
	public void ratingsChangePredictionsAndAverages()
	{
		assertTrue(m_rec.addRatings(9, new amRating[] { new amRating(20, 2), new amRating(3, 6) }));
		amRating[] rgRatings = m_rec.getRatings(9);
		// Ratings come back ordered by ascending item ID.
		for (int i = 1; i < rgRatings.length; i++)
			assertTrue(rgRatings[i - 1].getItemID() < rgRatings[i].getItemID());
		assertEquals(6, ((Integer)ratingsOf(9).get(Integer.valueOf(3))).intValue());

		// This prediction call comes first so that user 5 has mentor rows to read. Each mentor
		// then rates item 1 at 7, which is expected to push user 5's prediction to 7 and raise the
		// item's average.
		m_rec.getItemPrediction(5, 1);
		amRow[] rgMentors = m_rec.getFields("user_mentor", "user_id=5", new String[] { "mentor_user_id" }, -1);
		double dBefore = m_rec.getAverageRatingForItemList(new int[] { 1 })[0].getAverageRating();
		for (int i = 0; i < rgMentors.length; i++)
			m_rec.addRatings(((Integer)rgMentors[i].getField(0)).intValue(), new amRating[] { new amRating(1, 7) });
		assertEquals(7, m_rec.getItemPrediction(5, 1).getPrediction());
		double dAfter = m_rec.getAverageRatingForItemList(new int[] { 1 })[0].getAverageRating();
		assertTrue(dAfter > dBefore);
		amRow counts = m_rec.getItemFields(new int[] { 1 }, new String[] { "num_rtg", "total_rtg" })[0];
		// The average must equal total_rtg divided by num_rtg; an unknown item averages 0.0.
		assertEquals(dAfter, (Integer)counts.getField(1) / (double)(Integer)counts.getField(0), 1e-9);
		assertEquals(0.0, m_rec.getAverageRatingForItemList(new int[] { 999 })[0].getAverageRating(), 0.0);

		Properties format = new Properties();
		format.put("format", "user_id, item_id, value");
		format.put("delimiter", ",");
		// Spaces around the values still parse, and the new rating of 1 replaces the earlier 6 for
		// item 3. A rating of -2 then removes the item from user 9's ratings.
		assertTrue(m_rec.addTransactions("user_rating", format, new String[] { "9, 3 , 1" }, -1));
		assertEquals(1, ((Integer)ratingsOf(9).get(Integer.valueOf(3))).intValue());
		assertTrue(m_rec.addRatings(9, new amRating[] { new amRating(3, -2) }));
		assertFalse(ratingsOf(9).containsKey(Integer.valueOf(3)));
	}

	@Test
	public void predictabilityAndItemsToRate()
	{
		int iCount = m_rec.getBestBets(1, 0, 100, null, null).size();
		// The test expects user 1 to count as predictable when the last argument equals its number
		// of best bets, and not when it is one more. The unknown user 999 is false, and so is the
		// case with 100 and 1.
		assertArrayEquals(new boolean[] { true, false }, m_rec.areUsersPredictable(new int[] { 1, 999 }, -1, iCount));
		assertFalse(m_rec.isUserPredictable(1, -1, iCount + 1));
		assertFalse(m_rec.isUserPredictable(1, 100, 1));

		// Three items are expected, with positions 0 to 2, none rated by user 1 or user 2, ordered
		// by num_rtg, the second requested field, in descending order.
		amItemToRate[] rgItems = m_rec.getItemsToRate(new int[] { 1 }, 2, 3, null, null, new String[] { "title", "num_rtg" });
		assertEquals(3, rgItems.length);
		Hashtable rated = ratingsOf(1);
		rated.putAll(ratingsOf(2));
		for (int i = 0; i < rgItems.length; i++)
		{
			assertEquals(i, rgItems[i].getPosition());
			assertFalse(rated.containsKey(Integer.valueOf(rgItems[i].getItemID())));
			if (i > 0)
				assertTrue((Integer)rgItems[i - 1].getFields().getField(1) >= (Integer)rgItems[i].getFields().getField(1));
		}
	}

	/**
	 * The timeout fails the test rather than letting a stuck query block the run.
	 */
	@Test(timeout = 20000)
	public void queriesAndFilters()
	{
		Properties query = new Properties();
		query.put("users", "1");
		query.put("output", "user_id, item_id, prediction, confidence, title");
		// The filter keeps items 1, 2 and 3; two rows for user 1 are expected, ordered by item,
		// with the title in the fifth output column.
		query.put("filter", "( item ( 1, 2, 3 ) )");
		query.put("order", "item");
		amRow[] rgRows = m_rec.queryPredictions(query);
		assertEquals(2, rgRows.length);
		assertEquals(1, rgRows[0].getField(0));
		assertEquals("Star Trek II: The Wrath of Khan", rgRows[0].getField(4));

		Properties users = new Properties();
		// Users are picked by an SQL subquery, and count 2 is expected to yield four rows in all.
		// The where(...) form is rejected with null and ERROR_BAD_ARGUMENT.
		users.put("users", "sql( \"select user_id from user_data where user_id > 10\" )");
		users.put("count", "2");
		assertEquals(4, m_rec.queryPredictions(users).length);
		users.put("users", "where(user_id = 1)");
		assertNull(m_rec.queryPredictions(users));
		assertEquals(amLRS.ERROR_BAD_ARGUMENT, m_rec.getLastError());

		Properties transactions = new Properties();
		transactions.put("users", "1, 2");
		transactions.put("count", "1");
		transactions.put("output", "user_id, value");
		// count 1 gives one row per listed user. A table that is not a transaction table gives
		// null and ERROR_BAD_ARGUMENT.
		rgRows = m_rec.getTransactions("user_rating", transactions);
		assertEquals(2, rgRows.length);
		assertEquals(7, rgRows[0].getField(1));
		assertNull(m_rec.getTransactions("item_data", transactions));
		assertEquals(amLRS.ERROR_BAD_ARGUMENT, m_rec.getLastError());
	}
}
