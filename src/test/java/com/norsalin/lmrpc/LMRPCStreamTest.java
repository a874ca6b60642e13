/*
 * Writes messages with LMRPCOutputStream into a byte buffer and parses them back with
 * LMRPCInputStream, so no network is involved. The tests check that headers, each parameter type
 * and a response's status and error come through the round trip. readBack is the one parsing step
 * they share.
 */
package com.norsalin.lmrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsalin.recommender.amDBDate;
import com.norsalin.recommender.amRating;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Properties;

import org.junit.Test;

/**
 * Messages written with LMRPCOutputStream and read back with LMRPCInputStream.
 */
public class LMRPCStreamTest
{
	/**
	 * Parses exactly one message from the bytes written so far, so it must be called only after
	 * the whole message has been written.
	 */
	private static LMRPCMessage readBack(ByteArrayOutputStream out) throws Exception
	{
		return new LMRPCInputStream(new ByteArrayInputStream(out.toByteArray())).readMessage();
	}

	@Test
	public void requestKeepsHeadersAndParameters() throws Exception
	{
		LMParamList params = new LMParamList();
		LMParamArray rgInts = new LMParamArray();
		Properties props = new Properties();
		rgInts.addParam(Integer.valueOf(4));
		rgInts.addParam(Integer.valueOf(-5));
		props.setProperty("users", "1, 2");
		params.addParam(Integer.valueOf(300));
		params.addParam(Double.valueOf(1.5));
		params.addParam("Star Trek");
		params.addParam(Boolean.TRUE);
		params.addParam(rgInts);
		params.addParam(new amRating(7, 3));
		params.addParam(props);
		params.addParam(new amDBDate(1999, 12, 31));
		// The deprecated constructor takes the year minus 1900 and a zero-based month. Date
		// equality compares milliseconds, so the stream has to keep the full instant.
		Date when = new Date(126, 11, 13, 10, 20, 30);
		params.addParam(when);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new LMRPCOutputStream(out).writeMessage(new LMRPCRequest(1, 65, params));
		LMRPCMessage msg = readBack(out);

		assertTrue(msg instanceof LMRPCRequest);
		assertEquals("1", msg.getHeader("handler").trim());
		assertEquals("65", msg.getHeader("method").trim());
		// Nine parameters were added above. The header values are trimmed so that whitespace
		// around them does not fail the match.
		assertEquals(9, msg.getParamCount());
		assertEquals(300, msg.paramAt(0));
		assertEquals(1.5, msg.paramAt(1));
		assertEquals("Star Trek", msg.paramAt(2));
		// A Boolean reads back as an LMParamByte, with true as 1, not as a Boolean.
		assertEquals(1, ((LMParamByte) msg.paramAt(3)).byteValue());
		LMParamArray rgRead = msg.arrayAt(4);
		assertEquals(2, rgRead.getSize());
		assertEquals(4, rgRead.paramAt(0));
		assertEquals(-5, rgRead.paramAt(1));
		LMParamStruct rating = msg.structAt(5);
		assertEquals(7, rating.paramAt(0));
		assertEquals(3, rating.paramAt(1));
		// A Properties parameter reads back as an array of key/value structs; with one property,
		// the struct is at index 0.
		LMParamStruct pair = msg.arrayAt(6).structAt(0);
		assertEquals("users", pair.paramAt(0));
		assertEquals("1, 2", pair.paramAt(1));
		amDBDate date = (amDBDate) msg.paramAt(7);
		// amDBDate keeps the year as years since 1900, so 99 + 1900 gives 1999, while the month
		// stays one-based: 12, not 11.
		assertEquals(1999, date.getYear() + 1900);
		assertEquals(12, date.getMonth());
		assertEquals(31, date.getDay());
		assertEquals(when, msg.paramAt(8));
	}

	@Test
	public void shortDateTextReadsAsFallback() throws Exception
	{
		// Hand-built bytes rather than written ones; the test expects the date parameter to come
		// back with year field 70.
		byte[] rgMessage = "LM/1.0\n\n(M\0\0\0\0\0)".getBytes();
		LMRPCMessage msg = new LMRPCInputStream(new ByteArrayInputStream(rgMessage)).readMessage();
		assertEquals(70, ((amDBDate) msg.paramAt(0)).getYear());
	}

	@Test
	public void responseHeaderCarriesStatusAndError() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		LMRPCOutputStream stream = new LMRPCOutputStream(out);
		// Status 1 and error 3 go in the header, then an empty parameter block is opened and
		// closed before endResponse, in this order.
		stream.writeResponseHeader(1, 3);
		stream.beginParamBlock();
		stream.endParamBlock();
		stream.endResponse();
		LMRPCMessage msg = readBack(out);

		assertTrue(msg instanceof LMRPCResponse);
		assertEquals(1, ((LMRPCResponse) msg).getStatus());
		assertEquals(3, ((LMRPCResponse) msg).getError());
	}
}
