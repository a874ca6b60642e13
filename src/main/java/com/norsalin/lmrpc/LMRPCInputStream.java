package com.norsalin.lmrpc;

import com.norsalin.recommender.amDBDate;
import com.norsalin.recommender.amDBDateTime;
import com.norsalin.recommender.amDBTime;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Reader of LMRPC message.
 * Each LMRPC message is made of a header followed by the data.
 * <ul>
 * 	<li><b>header</b> begins at the first byte and ends with two consecutive
 *   line feeds.
 * 		</li>
 * 	<li><b>data</b> of the messages are the parameters of the message (a list of
 *   parameters enclosed in parentheses).
 * 		</li>
 * </ul>
 * <p>A header containing a <i>Status</i> line denotes a response; any other
 *   header denotes a request.
 * <p>Each parameter of the data starts with a type character followed by
 *   the value of the parameter. Arrays are enclosed in '[' ']' and structs
 *   in '{' '}'.
 */
public class LMRPCInputStream implements ILMRPCInput 
{
	/**
	 * Input stream read to parse LMRPC messages.
	 */
	DataInputStream m_in;
	/**
	 * Keep the connection alive (HTTP mode)
	 */
	private boolean m_boolKeepAlive = false;

    /**
    * Construct a LMRPC data input stream from passed InputStream.
    * The input stream passed is wrapped up in a buffered data input stream.
    * @see DataInputStream
    * @see BufferedInputStream
    * @param in
    *     input stream used to read LMRPC data.
    */
	public LMRPCInputStream(InputStream in) throws IOException
	{
		// Buffering matters because headers and type characters are read one byte at a time.
		m_in = new DataInputStream(new BufferedInputStream(in));
	}

    /**
     * Create LMRPC message starting from header passed.
     * LMRPC message type is determined analyzing if header is related to a
     *   LMRPC response or request.
     * @param header
     *     header of the LMRPC message.
     * @return
     *     created LMRPC message.
     */
    private LMRPCMessage createMessage(String header)
    {
        LMRPCMessage message = null;

        // a request/response message is created
        if( isResponseHeader(header) )
        {
            message = new LMRPCResponse();
        }
        else
        {
            message = new LMRPCRequest();
        }
        // assign the header to the newly created LMRPC message
        message.setHeader(header);

        return message;
    }

	/**
	 * Returns the input stream used to read data.
	 * @return
	 *  input stream of LMRPC messages 
	 */
	private final DataInputStream getInStream()
	{
		return m_in;
	}

    /**
     * Returns if the header is related to a LMRPC response or not.
     * A response contains a status line (status: line read).
     * @param header
     *     header read from the data stream.
     * @return
     *     <code>true</code> if header is related to a LMRPC response; <code>
     * 			false</code> in contrary case.
     */
    private boolean isResponseHeader(String header)
    {
        // initializing return
        boolean boolIsResponse = false;

        String status = header.toLowerCase();
        // Matching is case insensitive, but the status line must follow a line feed, so a header
        // whose very first line is the status line is treated as a request.
        int indexStatusCode = status.indexOf("\nstatus:");
        if( indexStatusCode >= 0 )
        {
            boolIsResponse = true;
        }

        return boolIsResponse;
    }

	/**
	 * Returns the number of bytes available to be read. 
	 * If this stream has no data available to be read, this method will return 0.
     * @return the number of bytes available to be read.
     * @exception IOException if available() fails on an underlying input stream.
	 */
	public int available() throws IOException
	{
		return m_in.available();
	}
	
	/**
	 * Closes the data stream.
	 * @exception IOException if the data stream cannot be closed.
	 */
	public void close() throws IOException
	{
		m_in.close();
	}
	
	/**
	 * Read a byte parameter type from the data stream.
	 * @return
	 * 	byte parameter value
	 * @exception IOException if reading byte parameter fails. 
	 */
	public LMParamByte readByte() throws IOException
	{
		// The type character was already consumed by readList; this skips one further byte before
		// the value byte.
		m_in.readByte();
		byte byValue = m_in.readByte();
		return new LMParamByte(byValue);
	}
	
	/**
	 * Read a float parameter type from the data stream.
	 * @return
	 * 	float parameter value
	 * @exception IOException if reading float parameter fails.
	 */
	public Float readFloat() throws IOException
	{
		Float objFloat;
		float fParam = 0.0f;
		// 'S' data type read
		m_in.readByte();
		// specify data length dimension to read
		int iLength = readIntegerData();
		// read float value as body of 'S'
		byte [] dst = readBytes(iLength);
		String sTmp = new String(dst);
		// convert float string to object format; unparsable values give 0
		try
		{
			// The value arrives as text whose length is given by a 4-byte prefix; unparsable text
			// yields 0.0.
			fParam = Float.valueOf(sTmp).floatValue();
		}
		catch(NumberFormatException nfe)
		{
		}
		
		objFloat = new Float(fParam);
		return objFloat;
	}
	
	/**
	 * Read a double parameter type from the data stream.
	 * @return
	 * 	double parameter value.
	 * @exception IOException if reading double parameter fails.
	 */
	public Double readDouble() throws IOException
	{
		Double objDouble;
		double dbParam;
		// 'S' data type read
		m_in.readByte();
		// specify data length dimension to read
		int iLength = readIntegerData();
		// read double value as body of 'S'
		byte [] dst = readBytes(iLength);
		String sTmp = new String(dst);
		// convert double String to object format
		try
		{
			dbParam = Double.valueOf(sTmp).doubleValue();
		}
		catch(NumberFormatException nfe)
		{
			dbParam = 0.0;
		}
		
		objDouble = new Double(dbParam);
		return objDouble;
	}
	
	/**
	 * Reads a message header from the data stream.
	 * Characters are cumulated one by one until two consecutive line feeds
	 *   are read; the second line feed is not part of the returned header.
	 * The keep-alive flag is updated from the header read.
	 * @return
	 *   return the string containing the header.
	 * @exception IOException if reading header of the LMRPC message fails.
	 * 
	 */
	private String readHeader() throws IOException, EOFException
	{
		String sHeader = "";

		char charStart = (char)0;

		byte byCurrentByte;

        boolean boolEndHeader = false;
		while( boolEndHeader == false )
		{
			// readByte throws EOFException if the stream ends before the blank line.
			byCurrentByte = m_in.readByte();

            // if header is arrived
            if( (byCurrentByte == '\n') && (charStart == '\n') )
            {
                // Only the second line feed is dropped: for the bytes "A: 1\n\n(" the header is
                // "A: 1\n" and the next byte read is '('.
                boolEndHeader = true;
            }

			// if header has not terminated
			if( boolEndHeader == false )
			{
				// Each byte becomes one char with no charset decoding; bytes above 0x7F
				// sign-extend to chars in U+FF80..U+FFFF.
				sHeader += (char)byCurrentByte;
				// cumulate current character
				charStart = (char)byCurrentByte;
			}
		}
        // Recomputed for every header, so the flag reflects only the most recently read message.
        setKeepAlive(sHeader);

		return sHeader;
	}

    /**
     * Stores whether the connection should be kept alive.
     * This method should be called only with a string containing entire header
     *   messages. The connection is kept alive if the header contains
     *   "KEEP-ALIVE" (case insensitive).
     * @param header
     *     LMRPC message header.
     */
    private void setKeepAlive(String header)
    {
        // normalizing header messages in order to ease search of lines
        String headerMessage = header.toUpperCase();
        // Matches anywhere in the header, not just in a particular field.
        int alivePos = headerMessage.indexOf("KEEP-ALIVE");
        m_boolKeepAlive = (alivePos >= 0);
    }
    
    /**
    * Read a short from the data stream.
    * A type byte is skipped, then two bytes (16 bits) representing the data
    *   are read.
        * @return
        *     A short value read from the stream.
        * @exception
        *     IOException if reading short value fails.
    */
    public Integer readShort() throws IOException
    {
       // the value to be parsed
       Integer objShort = null;
       int iShortValue = 0;
       
       // data type byte skipped
       m_in.readByte();
       // read the value
       iShortValue = readShortData();
       objShort = new Integer(iShortValue);
       
       return objShort;
    }
    /**
     * Read a short value (big-endian) from the data stream.
     * @return
     *  the short read from the input stream.
     * @exception IOException
     *  if reading of short value fails
     */
    public short readShortData() throws IOException
    {
        // the value to be parsed from the stream
        short sShortValue = 0;

        // temporal hexadecimal value to be parsed
        byte[] byTypeBuffer = new byte[2];
        // load into data the integer placed on the stream
        m_in.readFully(byTypeBuffer);
        // low byte taken as unsigned
        sShortValue = (short)((byTypeBuffer[0] << 8) + (byTypeBuffer[1] & 0xff)); 
        // The high byte keeps its sign: bytes FF FE give (-1 << 8) + 0xFE = -2, the signed 16-bit
        // value.
        return sShortValue;
    }
    
	/**
	 * Read a Integer parameter type from the data stream.
	 * @return
	 * 	integer value
	 * @exception IOException if reading integer parameter fails.
	 */
	public Integer readInteger() throws IOException
	{
		// the value to be parsed
		Integer objInt = null;
		int iIntValue = 0;
		
		// data type byte skipped
		m_in.readByte();
		// read the value
		iIntValue = readIntegerData();
		objInt = new Integer(iIntValue);
		
		return objInt;
	}

    /**
     * Read an int value (32 bits, big-endian) from the data stream.
     * @return
     *     the integer read from the input stream.
     */
    public int readIntegerData() throws IOException
    {
        // Bytes are taken big-endian and unsigned: 00 00 01 2C gives 300.
        int iIntValue = 0;
        // value to be parsed
        short[] sByTypeBuffer;
        // temporal hexadecimal value to be parsed
        byte[] byTypeBuffer = new byte[4];
        // load into data the integer placed on the stream
        m_in.readFully(byTypeBuffer);
        // get unsigned value of each byte
        sByTypeBuffer = toUnsignedShorts(byTypeBuffer);

        // use of byte.intValue() gives negative value
        iIntValue = (sByTypeBuffer[0] << 24) + (sByTypeBuffer[1] << 16 ) +
            (sByTypeBuffer[2] << 8) + sByTypeBuffer[3];
        
        // The top shift wraps, so 80 00 00 00 gives Integer.MIN_VALUE and FF FF FF FF gives -1;
        // the result is a signed 32-bit value.
        return iIntValue;    	
    }
    
	/**
	 * Parses a list of parameters and adds each parameter to the list passed.
	 * In the case of a list of parameters that is composed of other list of
	 *   parameters or structs, the method is invoked recursively.
	 * @param listParams
	 * 	list containing output parameters
	 * @param byEndParamList
	 * 	specifies end of list char.
	 * @exception IOException if reading input stream fails.
	 * @exception EOFException if the end of stream is reached before the end
	 * 	of the list.
	 */
	private void readList(LMParamList listParams,
		byte byEndParamList) throws IOException, EOFException
	{
		byte byCurrentType;
		LMParamArray paramArray;
		LMParamStruct paramStruct;
		boolean boolEndList = false;
		while( boolEndList == false )
		{
			// The terminator is tested before the type switch, so the end byte of this level is
			// never parsed as a parameter.
			byCurrentType = m_in.readByte();
			if( byEndParamList == byCurrentType )
			{
				boolEndList = true;
			}
			else
			{
				switch( byCurrentType )
				{
					case LMRPCTypes.TYPE_BYTE:
						listParams.addParam(readByte());
						break;
					case LMRPCTypes.TYPE_INT16:
						listParams.addParam(readShort());
						break;
					case LMRPCTypes.TYPE_INT32:
						listParams.addParam(readInteger());
						break;
					case LMRPCTypes.TYPE_FLOAT:
						listParams.addParam(readFloat());
						break;
					case LMRPCTypes.TYPE_DOUBLE:
						listParams.addParam(readDouble());
						break;
					case LMRPCTypes.TYPE_STRING:
						listParams.addParam(readString());
						break;
					case LMRPCTypes.TYPE_DATE:
						listParams.addParam(readDate());
						break;
					case LMRPCTypes.TYPE_TIME:
						listParams.addParam(readTime());
						break;
					case LMRPCTypes.TYPE_DATETIME:
						listParams.addParam(readDateTime());
						break;
					// The nested list is filled completely before it is added, so the parent keeps
					// elements in stream order; nesting depth sets the recursion depth.
					case LMRPCTypes.ARRAY_BEGIN:
						// create a new array
						paramArray = new LMParamArray();
						// read array elements
						readList(paramArray,
							LMRPCTypes.ARRAY_END);
						// add the array to the caller list
						listParams.addParam(paramArray);
						break;
					case LMRPCTypes.STRUCT_BEGIN:
						// create a new struct
						paramStruct = new LMParamStruct();
						// read struct elements
						readList(paramStruct,
							LMRPCTypes.STRUCT_END);
						// add the struct to the caller list
						listParams.addParam(paramStruct);
						break;
					default:
						// other type characters are ignored
						break;
				}
			}
		}
	}

	/**
	 * Blocking read of the message.
	 * The header is read first and the message of the matching type is
	 *   created; then its parameters are read.
	 * @return read LMRPC message.
	 * 	For a more detailed instance of the message read the returned message
	 *     should be cast to an instance of LMRPCRequest or LMRPCResponse.
	 * @exception IOException 
	 * 	if reading LMRPC message fails
	 * @exception EOFException
	 * 	if the end of stream is reached before reading the entire message
	 */
	public LMRPCMessage readMessage()
			throws IOException, EOFException
	{
		// create message of the type just specified by the header
		LMRPCMessage message = createMessage(readHeader());
		// read parameters and update the message
		readParameters(message);

		return message;
	}

	/**
	 * Reads parameters and adds them to the message.
	 * The parameter list must start with '(' and ends with ')'.
	 * Parameters refused by the message are skipped.
	 * @param message
	 * 	message receiving the parameters read.
	 * @exception IOException if the list does not start with '(' or reading
	 * 	fails.
	 */	
	private void readParameters(LMRPCMessage message)
	  throws IOException, EOFException
	{
		LMParamList params = new LMParamList();	
		// The byte right after the header must open the parameter block; no whitespace is skipped.
		byte byInitCharParamList = m_in.readByte();
		// check for a wrong data stream format
		if( byInitCharParamList != LMRPCTypes.PARAM_BLOCK_BEGIN )
		{
			throw new IOException(
			 "Invalid data read after header... expected '('.");
		}
		readList(params,
		  	LMRPCTypes.PARAM_BLOCK_END);
		
		// update message with new parameters
		Enumeration enumeration = params.parameters();
		while( enumeration.hasMoreElements() )
		{
			Object param = enumeration.nextElement();
			// Parameters the message rejects are dropped; the rest are added in stream order.
			try
			{
				message.addParameter(param);
			}
			catch( IllegalArgumentException iae )
			{
			}
		}
	}

    /**
     * Returns the <code>String</code> parameter's value.
     * @return
     *     string parameter value
     * @exception IOException if reading string parameter fails.
     */
    public String readString() throws IOException
    {
        String sValue = "";
        
        // a string always starts with a length parameter
        m_in.readByte(); //strType
        // get length of the string
        int iStringLength = readIntegerData();
        // A negative length prefix is rejected in readBytes; the bytes are decoded with the
        // platform default charset.
        byte[] byBuffer = readBytes(iStringLength);
        sValue = new String(byBuffer);
        
        return sValue;
    }

    /**
     * Reads a <tt>DATE</tt> type.
     * @return
     *     date from the stream.
     * @exception IOException
     *     if the entire date parameter cannot be read.
     */
    public amDBDate readDate() throws IOException
    {
        String sDate = readString();

        amDBDate date;

        try
        {
            // Year comes from chars 0-3, month from 5-6 and day from char 8 to the end; the
            // separator characters are not checked.
            int iYear = Integer.parseInt(sDate.substring(0, 4));
            int iMonth = Integer.parseInt(sDate.substring(5, 7));
            int iDay = Integer.parseInt(sDate.substring(8));

            date = new amDBDate(iYear, iMonth, iDay);
        }
        catch( NumberFormatException | IndexOutOfBoundsException nfe )
        {
            // Text that is too short or non-numeric gives this fixed value instead of an
            // exception.
            date = new amDBDate(1970, 1, 1);
        }
        
        return date;
    }

    /**
     * Reads a <tt>TIME</tt> type.
     * @return
     *     time from the stream.
     * @exception IOException
     *     if the entire time parameter cannot be read.
     */
    public amDBTime readTime() throws IOException
    {
        String sTime = readString();

        amDBTime time;

        try
        {
            // Hours come from chars 0-1, minutes from 3-4 and seconds from char 6 to the end.
            int iHours = Integer.parseInt(sTime.substring(0, 2));
            int iMinutes = Integer.parseInt(sTime.substring(3, 5));
            int iSeconds = Integer.parseInt(sTime.substring(6));

            time = new amDBTime(iHours, iMinutes, iSeconds);
        }
        catch( NumberFormatException | IndexOutOfBoundsException nfe )
        {
            time = new amDBTime(0, 0, 0);
        }
        
        return time;
    }

    /**
     * Reads a <tt>DATETIME</tt> type.
     * @return
     *     datetime from the stream.
     * @exception IOException
     *     if the entire date parameter cannot be read.
     */
    public amDBDateTime readDateTime() throws IOException
    {
        // datetime is reading as string (as every other type from the input stream)
        String sDateTime = readString();

        amDBDateTime datetime;

        try
        {
            // for parsing each part of the datetime is dealt separately
            int iYear = Integer.parseInt(sDateTime.substring(0, 4));
            int iMonth = Integer.parseInt(sDateTime.substring(5, 7));
            int iDay = Integer.parseInt(sDateTime.substring(8, 10));
            int iHours = Integer.parseInt(sDateTime.substring(11, 13));
            int iMinutes = Integer.parseInt(sDateTime.substring(14, 16));
            int iSeconds = Integer.parseInt(sDateTime.substring(17, 19));
            int iMilliseconds = Integer.parseInt(sDateTime.substring(20));

            datetime = new amDBDateTime(iYear, iMonth, iDay, iHours, iMinutes, iSeconds, iMilliseconds);
        }
        catch( NumberFormatException | IndexOutOfBoundsException nfe )
        {
            datetime = new amDBDateTime(1970, 0, 1, 0, 0, 0, 0L);
        }
        
        return datetime;
    }
    
    /**
     * Reads exactly the given number of bytes from the data stream.
     * Storage grows with the bytes actually received.
     * @param iLength
     *     number of bytes to read.
     * @return
     *     the bytes read.
     * @exception IOException
     *     if the length is negative or reading fails.
     */
    private byte[] readBytes(int iLength) throws IOException
    {
        // Checked first, because the length comes straight from the stream as a signed int.
        if( iLength < 0 )
        {
            throw new IOException("Invalid data length: " + iLength);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Storage grows only as bytes actually arrive, so a large declared length does not
        // allocate its full size up front.
        byte[] chunk = new byte[8192];
        int iRemaining = iLength;
        while( iRemaining > 0 )
        {
            // read may return fewer bytes than asked, so the loop continues until the declared
            // length is reached.
            int iRead = m_in.read(chunk, 0, Math.min(chunk.length, iRemaining));
            if( iRead < 0 )
            {
                // The stream ended inside a value.
                throw new EOFException();
            }
            out.write(chunk, 0, iRead);
            iRemaining -= iRead;
        }
        return out.toByteArray();
    }

    /**
     * Given an array of bytes, returns an array of their unsigned value.
     * @param bytesRead
     *     Bytes read from the data stream.
     * @return
     *     short value the respective byte read represents.
     */
    private final short[] toUnsignedShorts(byte[] bytesRead)
    {
        // array of values returned
        short[] theBytes = new short[bytesRead.length];

        // for each byte found, get its unsigned value
        for(int i = 0; i < bytesRead.length; i++)
        {
            // Masking gives 0..255, so 0xFF becomes 255 instead of -1.
            theBytes[i] = (short) (bytesRead[i] & 0xff);
        }

        return theBytes;
        
    }

    /**
     * Returns <code>true</code> if the connection should be kept alive after
     *   reading a request; <code>false</code> otherwise.
     * @return
     *     true if the connection should be kept alive.
     */
    boolean isKeepAlive()
    {
        // Reflects the header of the most recently read message only.
        return m_boolKeepAlive;
    }
}
