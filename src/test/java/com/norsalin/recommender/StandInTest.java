package com.norsalin.recommender;

import com.norsalin.lrs.LRSServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the LRS stand-in on a free port for the tests of a class, and gives each test a client.
 */
public abstract class StandInTest
{
	protected static LRSServer s_server;
	protected amRecommender m_rec;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 takes a free port. Each test class gets its own server, so state does not carry
		// over between classes.
		s_server = new LRSServer(0);
	}

	@AfterClass
	public static void stopServer()
	{
		s_server.stop();
	}

	@Before
	public void connect()
	{
		// A new client for each test, so a handler ID or error set in one test does not reach the
		// next.
		m_rec = new amRecommender(1, "localhost", s_server.getPort());
	}
}
