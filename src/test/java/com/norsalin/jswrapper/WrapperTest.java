package com.norsalin.jswrapper;

import static org.junit.Assert.assertEquals;

import com.norsalin.recommender.StandInTest;

import org.junit.Test;

/**
 * The JavaScript wrapper's sets handed to the client and back, against the LRS stand-in.
 */
public class WrapperTest extends StandInTest
{
	@Test
	public void setsReachTheClientAndComeBack()
	{
		amRecommender rec = new amRecommender(1, "localhost", s_server.getPort());
		amStringSet tables = new amStringSet();
		tables.add("user_data_update");
		amStringSet fields = new amStringSet();
		fields.add("mentor_quality");
		fields.add("age");
		// The mapping call rewrites both sets in place, so their text afterwards, each item
		// followed by a space, shows the mapped names.
		assertEquals(true, rec.getDBNameMapping(tables, fields));
		assertEquals("user_data ", tables.toString());
		assertEquals("value age ", fields.toString());

		amIDSet ids = new amIDSet();
		ids.add(3);
		ids.add(7);
		amStringSet custom = rec.getCustomID("item", ids, ' ');
		assertEquals("I003 I007 ", custom.toString());
		assertEquals("3 7 ", rec.getLPSID("item", custom, ' ', false).toString());
	}
}
