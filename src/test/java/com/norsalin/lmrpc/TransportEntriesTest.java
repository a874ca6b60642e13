package com.norsalin.lmrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.norsalin.recommender.StandInTest;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The transport's other two entries, a socket with a message handler and an LMServer subclass,
 * against the LRS stand-in.
 */
public class TransportEntriesTest extends StandInTest
{
	/**
	 * Every request in these tests sends these two parameters: the SQL text, then the integer -1.
	 */
	private static LMParamList sql(String strSQL)
	{
		LMParamList params = new LMParamList();
		params.addParam(strSQL);
		params.addParam(Integer.valueOf(-1));
		return params;
	}

	@Test
	public void handlerGetsReplyOnReaderThread() throws Exception
	{
		// Capacity one: a second reply arriving before poll would make add throw. poll waits up to
		// ten seconds and returns null on timeout, so the instanceof check then fails instead of
		// the test hanging.
		final ArrayBlockingQueue replies = new ArrayBlockingQueue(1);
		LMRPCSocket socket = new LMRPCSocket("localhost", s_server.getPort(), new ILMRPCMessageHandler()
		{
			public void handleMessage(LMRPCMessage message)
			{
				replies.add(message);
			}
		});
		// With a handler installed, sendRequest returns null and the reply arrives through
		// handleMessage.
		assertNull(socket.sendRequest(new LMRPCRequest(1, 65, sql("select title from item_data where item_id = 5"))));
		LMRPCMessage reply = (LMRPCMessage)replies.poll(10, TimeUnit.SECONDS);
		// The socket is stopped before the assertions, so it ends whether or not they pass.
		socket.stop();
		assertTrue(reply instanceof LMRPCResponse);
		assertEquals("Apollo 13", reply.arrayAt(0).structAt(0).paramAt(0));
	}

	static class SQLServer extends LMServer
	{
		SQLServer(int iPort)
		{
			super("localhost", iPort);
		}
	}

	@Test
	public void serverSubclassMakesRequests()
	{
		SQLServer server = new SQLServer(s_server.getPort());
		LMRPCResponse response = server.makeRequest(1, 65, sql("select count(*) from genre"));
		assertEquals(LMServer.ERROR_SUCCESS, server.getLastError());
		assertEquals(7, response.arrayAt(0).structAt(0).paramAt(0));

		response = server.makeRequest(1, 65, sql("select * from missing_table"));
		// The status, error and message getters are read after setResultCodes has been given the
		// error response; the error message is expected to name the table in upper case.
		server.setResultCodes(response);
		assertEquals(LMServer.STATUS_ERROR, server.getLastStatus());
		assertEquals(LMServer.ERROR_SERVER_ERROR, server.getLastError());
		assertTrue(server.getLastErrorMsg().contains("MISSING_TABLE"));
	}

	@Test
	public void sendOnFailedConnectIsAnIOError() throws Exception
	{
		ServerSocket listener = new ServerSocket(0);
		int iPort = listener.getLocalPort();
		listener.close();
		// The listener was closed, so nothing accepts on this port. getConnection still returns a
		// socket, and the failure only shows when sending, as an IOException.
		LMRPCSocket socket = LMRPCSocket.getConnection("localhost", iPort);
		assertThrows(IOException.class, () -> socket.sendRequest(new LMRPCRequest(1, 65, sql("select 1"))));
	}

	@Test
	public void serverClosesConnectionsItCannotReuse() throws Exception
	{
		ReplyPeer peer = new ReplyPeer(ReplyPeer.NOT_A_RESPONSE);
		SQLServer server = new SQLServer(peer.getPort());
		// A reply with no status line makes makeRequest return null with ERROR_BAD_ARGUMENT, and
		// the client must then close that connection.
		assertNull(server.makeRequest(1, 65, sql("select 1")));
		assertEquals(LMServer.ERROR_BAD_ARGUMENT, server.getLastError());
		assertTrue(peer.clientClosed());

		// a reply without keep-alive, an error reply and an ended stream
		String[] rgReplies = { ReplyPeer.NOT_KEPT_ALIVE, ReplyPeer.SERVER_ERROR, "" };
		// Each case needs its own peer and server, because a peer accepts only one connection; the
		// reply text serves as the assertion message.
		for (int i = 0; i < rgReplies.length; i++)
		{
			peer = new ReplyPeer(rgReplies[i]);
			new SQLServer(peer.getPort()).makeRequest(1, 65, sql("select 1"));
			assertTrue(rgReplies[i], peer.clientClosed());
		}

		peer = new ReplyPeer(ReplyPeer.BUSY_TRUE);
		server = new SQLServer(peer.getPort());
		// A busy status gives false even though the reply carries the integer 1.
		assertFalse(server.makeBooleanRequest(1, 65, sql("select 1")));
		assertEquals(LMServer.STATUS_BUSY, server.getLastStatus());
	}
}
