/*
 * Holds one message as an ID, a table of lowercased text headers and an ordered parameter list,
 * and writes it in a binary wire format. Parameters enter through addParameter, which accepts only
 * a fixed set of types. They leave through writeData as a text header block ending in a blank
 * line, then a bracketed parameter block, then an end-of-message byte. Each scalar is a frame of a
 * type byte and a flag byte. Strings, doubles, floats and date/time values then carry a four-byte
 * big-endian length and their text bytes, while integers and bytes carry the value itself. Arrays
 * and structs recurse between begin and end marker bytes, and setHeader parses incoming header
 * text back into the ID and header table.
 */
package com.norsalin.lmrpc;

import com.norsalin.recommender.amDBDate;
import com.norsalin.recommender.amDBDateTime;
import com.norsalin.recommender.amDBTime;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public abstract class LMRPCMessage implements ILMRPCMessage {
	/**
	 * Set only by setHeader from the first line of header text, so it stays null on a locally
	 * built message; writeMessageHeader does not write it.
	 */
	String m_strMessageID;
	/**
	 * Parameters in insertion order, which is also their order on the wire; the index accessors
	 * read it directly.
	 */
	Vector m_params;
	/**
	 * Header name to String value, with names lowercased by addHeader, the only method that puts
	 * into it, so lookups ignore case.
	 */
	Hashtable m_headers;


	public LMRPCMessage() {
		m_params = new Vector();
		m_headers = new Hashtable();
	}


	/**
	 * Copies the list's elements through addParameter and silently drops those of unsupported
	 * types, so the message can hold fewer parameters than the list; a null list gives an empty
	 * message.
	 */
	public LMRPCMessage(LMParamList lmParams) {
		m_params = new Vector();
		m_headers = new Hashtable();

		if (lmParams != null) {
			Enumeration paramEnum = lmParams.parameters();

			while (paramEnum.hasMoreElements()) {
				Object paramObj = paramEnum.nextElement();

				try {
					addParameter(paramObj);
				} catch (IllegalArgumentException e) {
					// skip parameter if it's not a legal type...
				}
			}
		}
	}


	public void addHeader(String strHeader, String strValue) {
		// Lowercasing here and in getHeader makes "User-Agent" and "user-agent" one entry, and a
		// later add replaces the earlier value. A null name throws NullPointerException here, and
		// a null value throws it from Hashtable.put.
		strHeader = strHeader.toLowerCase();
		m_headers.put(strHeader, strValue);
	}


	public void addParameter(Object paramObj)
		throws IllegalArgumentException {

		// Anything outside these types, including null, throws IllegalArgumentException and leaves
		// the list unchanged.
		if (
			(paramObj instanceof ILMParamType)
		|| (paramObj instanceof Integer)
		|| (paramObj instanceof Double)
		|| (paramObj instanceof String)
		|| (paramObj instanceof java.util.Properties)
		|| (paramObj instanceof java.util.Date)
		|| (paramObj instanceof Boolean))
			m_params.addElement(paramObj);
		else
			throw new IllegalArgumentException();
	}


	public LMParamArray arrayAt(int index)
		throws ArrayIndexOutOfBoundsException {
		// Returns null instead of throwing when the element is not an LMParamArray; an index
		// outside 0 to getParamCount()-1 makes Vector.elementAt throw
		// ArrayIndexOutOfBoundsException.
		LMParamArray lmParamArray = null;
		Object paramObj = m_params.elementAt(index);

		if (paramObj != null && paramObj instanceof LMParamArray) 
			lmParamArray = (LMParamArray) paramObj;

		return lmParamArray;
	}


	protected void endMessage(DataOutputStream dataOut)
		throws IOException {
		// One marker byte closes the message after the parameter block; being protected, a
		// subclass may override this trailer.
		dataOut.write(LMRPCTypes.MESSAGE_END); // marks end of message
	}


	public String getHeader(String strHeader) {
		String strValue = null;
		// Matches keys stored lowercase by addHeader; returns null when the header is absent.
		strHeader = strHeader.toLowerCase();
		Object objValue = m_headers.get(strHeader);

		if (objValue != null && objValue instanceof String)
			strValue = (String) objValue;

		return strValue;
	}


	public String getMessageID() {
		return m_strMessageID;
	}


	public int getParamCount() {
		return m_params.size();
	}


	public LMParamList listAt(int index)
		throws ArrayIndexOutOfBoundsException {
		// Same lookup as arrayAt, returning null unless the element is an LMParamList.
		LMParamList lmParamList = null;
		Object paramObj = m_params.elementAt(index);

		if (paramObj != null && paramObj instanceof LMParamList) 
			lmParamList = (LMParamList) paramObj;

		return lmParamList;
	}


	public Object paramAt(int index)
		throws ArrayIndexOutOfBoundsException {
		return m_params.elementAt(index);
	}


	public Enumeration parameters() {
		return m_params.elements();
	}


	public void setHeader(String strHeader) {
		// Discards all earlier headers, so a call replaces the table rather than merging into it.
		m_headers = new Hashtable();
		String messageID;
		String lineData = strHeader;
		int nLocation = strHeader.indexOf('\n');

		// Text before the first newline becomes the message ID. With no newline at all the ID is
		// left unchanged and no header is read, because the loop below needs a newline to end each
		// line.
		if (nLocation >= 0) {
			messageID = strHeader.substring(0, nLocation);
			lineData = strHeader.substring(nLocation + 1);
			setMessageID(messageID);
		}

		// Each header line must end in a newline: text after the last newline is dropped by the
		// break, and blank lines are skipped rather than ending the scan.
		while (lineData.length() > 0) {
			nLocation = lineData.indexOf('\n');

			if (nLocation >= 0) {
				String line = lineData.substring(0, nLocation);
				lineData = lineData.substring(nLocation + 1);

				if (line.length() > 0) {
					int nColonLoc = line.indexOf(':');
					// Splits at the first colon and keeps the value untrimmed, so "a:b:c" gives
					// key "a" and value "b:c", and "k: v" gives value " v". A non-empty line with
					// no colon makes indexOf return -1 and substring throw
					// StringIndexOutOfBoundsException.
					String strKey = line.substring(0, nColonLoc);
					String strValue = line.substring(nColonLoc + 1);

					// A line that starts with a colon has an empty key and is ignored.
					if (strKey.length() > 0)
						addHeader(strKey, strValue);
				}
			} else {
				break;
			}
		}
	}


	private void setMessageID(String strMessageID) {
		m_strMessageID = strMessageID;
	}


	public LMParamStruct structAt(int index)
		throws ArrayIndexOutOfBoundsException {
		// Same lookup as arrayAt, returning null unless the element is an LMParamStruct.
		LMParamStruct lmParamStruct = null;
		Object paramObj = m_params.elementAt(index);

		if (paramObj != null && paramObj instanceof LMParamStruct) 
			lmParamStruct = (LMParamStruct) paramObj;

		return lmParamStruct;
	}


	public void writeBoolean(DataOutputStream dataOut, boolean boolValue)
		throws IOException {
		byte byteBoolean = 0;

		if (boolValue)
			byteBoolean = 1;

		// Sent as a byte frame holding 1 or 0, so true becomes the three bytes TYPE_BYTE, 0, 1 and
		// a reader sees a byte value.
		byte[] byteData = new byte[3];
		byteData[0] = LMRPCTypes.TYPE_BYTE;
		byteData[1] = 0;
		byteData[2] = byteBoolean;
		dataOut.write(byteData, 0, byteData.length);
	}


	public void writeByte(DataOutputStream dataOut, byte byteValue)
		throws IOException {
		// A fixed three-byte frame of type, zero flag and the value itself, with no length field.
		byte[] byteData = new byte[3];
		byteData[0] = LMRPCTypes.TYPE_BYTE;
		byteData[1] = 0;
		byteData[2] = byteValue;
		dataOut.write(byteData, 0, byteData.length);
	}


	public void writeCustom(DataOutputStream dataOut, byte byteType, byte[] custom, int nSize)
		throws IOException {
		// Here the caller picks the type byte and the flag byte is 1. nSize goes in four
		// big-endian bytes, so 300 gives 0, 0, 1, 44, followed by the first nSize bytes of custom.
		byte[] byteData = new byte[6];
		byteData[0] = byteType;
		byteData[1] = 1;
		int nSizeByte1 = (nSize >> 24) & 0xFF;
		int nSizeByte2 = (nSize >> 16) & 0xFF;
		int nSizeByte3 = (nSize >> 8) & 0xFF;
		int nSizeByte4 = nSize & 0xFF;
		byteData[2] = (byte) nSizeByte1;
		byteData[3] = (byte) nSizeByte2;
		byteData[4] = (byte) nSizeByte3;
		byteData[5] = (byte) nSizeByte4;
		dataOut.write(byteData, 0, byteData.length);
		dataOut.write(custom, 0, nSize);
	}


	public void writeData(DataOutputStream dataOut)
		throws IOException {
		// Header text must come first, then the parameter block, then the end marker. Nothing is
		// flushed here; LMRPCOutputStream.writeMessage flushes after calling this.
		writeMessageHeader(dataOut);
		writeParameters(dataOut);
		endMessage(dataOut);
	}


	public void writeDouble(DataOutputStream dataOut, double dValue)
		throws IOException {
		byte byteData[] = new byte[6];
		byte stringData[];
		// The number is sent as its Double.toString text, so 1.5 becomes the three bytes "1.5"
		// with length 0, 0, 0, 3. getBytes uses the platform default charset, and the reader must
		// parse the text back.
		String strValue = Double.toString(dValue);
		stringData = strValue.getBytes();
		int nStringLength = stringData.length;
		byteData[0] = LMRPCTypes.TYPE_DOUBLE;
		byteData[1] = 0;
		int nSizeByte1 = (nStringLength >> 24) & 0xFF;
		int nSizeByte2 = (nStringLength >> 16) & 0xFF;
		int nSizeByte3 = (nStringLength >> 8) & 0xFF;
		int nSizeByte4 = nStringLength & 0xFF;
		byteData[2] = (byte) nSizeByte1;
		byteData[3] = (byte) nSizeByte2;
		byteData[4] = (byte) nSizeByte3;
		byteData[5] = (byte) nSizeByte4;
		dataOut.write(byteData, 0, byteData.length);
		dataOut.write(stringData, 0, stringData.length);
	}


	public void writeFloat(DataOutputStream dataOut, float fValue)
		throws IOException {
		byte byteData[] = new byte[6];
		byte stringData[];
		// Uses the same text framing and the same TYPE_DOUBLE tag as writeDouble, so 2.5f is sent
		// as the text "2.5".
		String strValue = Float.toString(fValue);
		stringData = strValue.getBytes();
		int nStringLength = stringData.length;
		byteData[0] = LMRPCTypes.TYPE_DOUBLE;
		byteData[1] = 0;
		int nSizeByte1 = (nStringLength >> 24) & 0xFF;
		int nSizeByte2 = (nStringLength >> 16) & 0xFF;
		int nSizeByte3 = (nStringLength >> 8) & 0xFF;
		int nSizeByte4 = nStringLength & 0xFF;
		byteData[2] = (byte) nSizeByte1;
		byteData[3] = (byte) nSizeByte2;
		byteData[4] = (byte) nSizeByte3;
		byteData[5] = (byte) nSizeByte4;
		dataOut.write(byteData, 0, byteData.length);
		dataOut.write(stringData, 0, stringData.length);
	}


	public void writeInt16(DataOutputStream dataOut, short sValue)
		throws IOException {
		byte byteData[] = new byte[4];
		byteData[0] = LMRPCTypes.TYPE_INT32;
		byteData[1] = 0;
		// ">>" binds tighter than "&", so this is (sValue >> 8) & 0xFF, the high byte: 0x1234 is
		// sent as 0x12 then 0x34 after the tag and flag.
		int nSizeByte1 = sValue >> 8 & 0xFF;
		int nSizeByte2 = sValue & 0xFF;
		byteData[2] = (byte) nSizeByte1;
		byteData[3] = (byte) nSizeByte2;
		dataOut.write(byteData, 0, byteData.length);
	}


	public void writeInt32(DataOutputStream dataOut, int nValue)
		throws IOException {
		byte byteData[] = new byte[6];
		byteData[0] = LMRPCTypes.TYPE_INT32;
		byteData[1] = 0;
		// The value fills four big-endian bytes with no length field. Masking with 0xFF drops the
		// sign bits the shift brings in, so -2 becomes 0xFF, 0xFF, 0xFF, 0xFE.
		int nSizeByte1 = (nValue >> 24) & 0xFF;
		int nSizeByte2 = (nValue >> 16) & 0xFF;
		int nSizeByte3 = (nValue >> 8) & 0xFF;
		int nSizeByte4 = nValue & 0xFF;
		byteData[2] = (byte) nSizeByte1;
		byteData[3] = (byte) nSizeByte2;
		byteData[4] = (byte) nSizeByte3;
		byteData[5] = (byte) nSizeByte4;
		dataOut.write(byteData, 0, byteData.length);
	}


	private void writeMessageHeader(DataOutputStream dataOut)
		throws IOException {
		byte[] byteData;
		String headerLine;
		String strValue, strHeader;

		Enumeration e = m_headers.keys();


		// A fixed protocol line and a Connection header come before the stored headers.
		String strHeaders = "LM/1.0-B\nConnection:Keep-Alive\n";


        // Headers follow in Hashtable order, which is unspecified. Each is written as lowercase
        // "name: value" with a space after the colon, and setHeader keeps that space as part of
        // the value.
        while (e.hasMoreElements()) {
		   strHeader = (String) e.nextElement();
		   strValue = getHeader(strHeader);
		   strHeaders += strHeader + ": " + strValue + "\n";
        }
		// The extra newline leaves a blank line that ends the header block before the binary
		// parameter bytes.
		headerLine = strHeaders + "\n";

		byteData = headerLine.getBytes();
		dataOut.write(byteData, 0, byteData.length);
	}


	private void writeNull(DataOutputStream dataOut)
		throws IOException {
		byte byteData[] = new byte[2];
		byteData[0] = LMRPCTypes.TYPE_NULL;
		byteData[1] = 0;
		dataOut.write(byteData, 0, byteData.length);
	}


	protected void writeParameters(DataOutputStream dataOut)
		throws IOException {
		Enumeration paramEnum = m_params.elements();
		// Top-level parameters are bracketed by block markers; the overload below adds its own
		// markers for nested arrays and structs.
		dataOut.write(LMRPCTypes.PARAM_BLOCK_BEGIN);
		writeParameters(dataOut, paramEnum);
		dataOut.write(LMRPCTypes.PARAM_BLOCK_END);
	}


	protected void writeParameters(
		DataOutputStream dataOut,
		Enumeration paramEnum)
		throws IOException {

		// Dispatches on runtime type. An element that matches no branch, such as null or an
		// ILMParamType of another class, writes nothing, and the remaining elements are still
		// written.
		while (paramEnum.hasMoreElements()) {
			Object paramObj = paramEnum.nextElement();

			if (paramObj instanceof Integer) {
				Integer intValue = (Integer) paramObj;
				writeInt32(dataOut, intValue.intValue());
			} else if (paramObj instanceof Double) {
				Double fltValue = (Double) paramObj;
				writeDouble(dataOut, fltValue.doubleValue());
			} else if (paramObj instanceof Float) {
				Float fltValue = (Float) paramObj;
				writeFloat(dataOut, fltValue.floatValue());
			} else if (paramObj instanceof String) {
				String strValue = (String) paramObj;
				writeString(dataOut, strValue);
			} else if (paramObj instanceof Boolean) {
				Boolean boolValue = (Boolean) paramObj;
				writeBoolean(dataOut, boolValue.booleanValue());
			} else if (paramObj instanceof LMParamArray) {
				// Arrays and structs recurse into this same method, so nesting depth is bounded
				// only by the call stack.
				LMParamArray lmArray = (LMParamArray) paramObj;
				Enumeration arrayEnum = lmArray.parameters();
				dataOut.write(LMRPCTypes.ARRAY_BEGIN);
				writeParameters(dataOut, arrayEnum);
				dataOut.write(LMRPCTypes.ARRAY_END);
			} else if (paramObj instanceof LMParamStruct) {
				LMParamStruct lmStruct = (LMParamStruct) paramObj;
				Enumeration structEnum = lmStruct.parameters();
				dataOut.write(LMRPCTypes.STRUCT_BEGIN);
				writeParameters(dataOut, structEnum);
				dataOut.write(LMRPCTypes.STRUCT_END);
			} else if (paramObj instanceof java.util.Properties) {
				// A Properties object becomes an array of two-string structs, one for each name
				// from propertyNames, which includes defaults. The "" fallback covers a name whose
				// value is not a String.
				java.util.Properties properties = (java.util.Properties) paramObj;
				Enumeration propEnum = properties.propertyNames();
				String strKey;
				String strValue;
				dataOut.write(LMRPCTypes.ARRAY_BEGIN);

				while (propEnum.hasMoreElements()) {
					strKey = (String) propEnum.nextElement();
					strValue = properties.getProperty(strKey, "");
					dataOut.write(LMRPCTypes.STRUCT_BEGIN);
					writeString(dataOut, strKey);
					writeString(dataOut, strValue);
					dataOut.write(LMRPCTypes.STRUCT_END);
				}

				dataOut.write(LMRPCTypes.ARRAY_END);
			} else if (paramObj instanceof LMParamByte) {
				LMParamByte bValue = (LMParamByte) paramObj;
				writeByte(dataOut, bValue.byteValue());
			} else if (paramObj instanceof amDBDate) {
				amDBDate Date = (amDBDate) paramObj;
				writeDate(dataOut,Date);
			} else if (paramObj instanceof amDBTime) {
				amDBTime Time = (amDBTime) paramObj;
				writeTime(dataOut,Time);
			} else if (paramObj instanceof amDBDateTime) {
				amDBDateTime DateTime = (amDBDateTime) paramObj;
				writeDateTime(dataOut, DateTime);
			} else if (paramObj instanceof Date) {
				Date javaDate = (Date) paramObj;
				// getYear() counts from 1900 and getMonth() from 0, so the full year and the
				// zero-based month are passed on. Milliseconds are not carried over.
				amDBDateTime amDate = new amDBDateTime(
					javaDate.getYear() + 1900,
					javaDate.getMonth(),
					javaDate.getDate(),
					javaDate.getHours(),
					javaDate.getMinutes(),
					javaDate.getSeconds(),
					0L);
				writeDateTime(dataOut, amDate);
		}
		}
	}


	public void writeString(DataOutputStream dataOut, String strValue)
		throws IOException {
		byte byteData[] = new byte[6];
		byte stringData[];
		// The length counts encoded bytes, not chars, so a character that takes two bytes in the
		// platform charset adds 2. A null string throws NullPointerException.
		stringData = strValue.getBytes();
		int nStringLength = stringData.length;
		byteData[0] = LMRPCTypes.TYPE_STRING;
		byteData[1] = 0;
		int nSizeByte1 = (nStringLength >> 24) & 0xFF;
		int nSizeByte2 = (nStringLength >> 16) & 0xFF;
		int nSizeByte3 = (nStringLength >> 8) & 0xFF;
		int nSizeByte4 = nStringLength & 0xFF;
		byteData[2] = (byte) nSizeByte1;
		byteData[3] = (byte) nSizeByte2;
		byteData[4] = (byte) nSizeByte3;
		byteData[5] = (byte) nSizeByte4;
		dataOut.write(byteData, 0, byteData.length);
		dataOut.write(stringData, 0, stringData.length);
	}


	public void writeDate(
		DataOutputStream dataOut,
		amDBDate Date)
		 throws IOException {
		 byte[] byteData;
		 byteData = new byte[6];
		 String dash = "-";
		 // Builds year-MM-DD text with the year taken as getYear()+1900 and month and day padded
		 // to two digits, so month 3 and day 7 give "-03-07".
		 String Value = (String.valueOf(Date.getYear()+1900))+dash;
		 if (Date.getMonth() > 9)  Value = Value + Date.getMonth();
		 else Value = Value + "0" + Date.getMonth();
		 Value = Value + dash;
		 if (Date.getDay() > 9)  Value = Value + Date.getDay();
		 else Value = Value + "0" + Date.getDay();
		 byte[] stringData = Value.getBytes();
		 int nStringLength = stringData.length;
		 byteData[0] = LMRPCTypes.TYPE_DATE;
		 byteData[1] = 0;
		 int nSizeByte1 = (nStringLength >> 24) & 0xFF;
		 int nSizeByte2 = (nStringLength >> 16) & 0xFF;
		 int nSizeByte3 = (nStringLength >> 8) & 0xFF;
		 int nSizeByte4 = nStringLength & 0xFF;
		 byteData[2] = (byte) nSizeByte1;
		 byteData[3] = (byte) nSizeByte2;
		 byteData[4] = (byte) nSizeByte3;
		 byteData[5] = (byte) nSizeByte4;
		 dataOut.write(byteData, 0, byteData.length);
		 dataOut.write(stringData, 0, stringData.length);
	 }


	/**
	 * Each field gets a leading zero below 10, and ",0" always follows, e.g. 9:05:30 gives
	 * "09:05:30,0". It uses tag 'H'; writeDateTime uses 'T'.
	 */
	public void writeTime(
		DataOutputStream dataOut,
		amDBTime Time)
		 throws IOException {
		 byte[] byteData;
		 String stringData=null;
		 byteData = new byte[6];
		 String colon = ":";
		 if (Time.getHours() < 10) stringData = "0"+ (String.valueOf(Time.getHours())); 
		 else stringData = (String.valueOf(Time.getHours()));
		 String Value = stringData + colon;
		 if (Time.getMinutes() > 9)  Value = Value + Time.getMinutes();
		 else Value = Value + "0" + Time.getMinutes();
		 Value = Value + colon;
		 if (Time.getSeconds() > 9)  Value = Value + Time.getSeconds();
		 else Value = Value + "0" + Time.getSeconds();
		 Value = Value +",0";
		 byte[] data = Value.getBytes(); 
		 int nStringLength = data.length;
		 byteData[0] = LMRPCTypes.TYPE_TIME;
		 byteData[1] = 0;
		 int nSizeByte1 = (nStringLength >> 24) & 0xFF;
		 int nSizeByte2 = (nStringLength >> 16) & 0xFF;
		 int nSizeByte3 = (nStringLength >> 8) & 0xFF;
		 int nSizeByte4 = nStringLength & 0xFF;
		 byteData[2] = (byte) nSizeByte1;
		 byteData[3] = (byte) nSizeByte2;
		 byteData[4] = (byte) nSizeByte3;
		 byteData[5] = (byte) nSizeByte4;
		 dataOut.write(byteData, 0, byteData.length);
		 dataOut.write(data, 0, data.length);
	 }


	public void writeDateTime(
		DataOutputStream dataOut,
		amDBDateTime DateTime)
		 throws IOException {
		 byte[] byteData;
		 byteData = new byte[6];
		 // Same date part as writeDate but with the day from getDate(), then "T" and the
		 // zero-padded time with ",0" appended, so hour 14, minute 0 and second 7 give
		 // "T14:00:07,0".
		 String Date = (String.valueOf((DateTime.getYear()+1900)))+"-"; 
		 if (DateTime.getMonth() > 9)  Date = Date + DateTime.getMonth();
		 else   Date = Date + "0" +DateTime.getMonth();
		 Date = Date+ "-";
		 if (DateTime.getDate() > 9)  Date = Date + DateTime.getDate();
		 else   Date = Date + "0" +DateTime.getDate();
		 Date = Date +"T";
		 if (DateTime.getHours() < 10)  Date = Date + "0"+ DateTime.getHours();
		 else  Date = Date + DateTime.getHours();
		 Date = Date + ":";
		 if (DateTime.getMinutes() > 9)  Date = Date + DateTime.getMinutes();
		 else   Date = Date + "0" +DateTime.getMinutes();
		 Date = Date + ":";
		 if (DateTime.getSeconds() > 9)  Date = Date + DateTime.getSeconds();
		 else  Date = Date + "0" + DateTime.getSeconds();
		 Date = Date +",0";
		 byte[] data = Date.getBytes(); 
		 int nStringLength = data.length;
		 byteData[0] = LMRPCTypes.TYPE_DATETIME;
		 byteData[1] = 0;
		 int nSizeByte1 = (nStringLength >> 24) & 0xFF;
		 int nSizeByte2 = (nStringLength >> 16) & 0xFF;
		 int nSizeByte3 = (nStringLength >> 8) & 0xFF;
		 int nSizeByte4 = nStringLength & 0xFF;
		 byteData[2] = (byte) nSizeByte1;
		 byteData[3] = (byte) nSizeByte2;
		 byteData[4] = (byte) nSizeByte3;
		 byteData[5] = (byte) nSizeByte4;
		 dataOut.write(byteData, 0, byteData.length);
		 dataOut.write(data, 0, data.length);
	 }


	public void writeUTF(DataOutputStream dataOut, String strValue)
		throws IOException {
	}
}
