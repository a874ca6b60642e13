package com.norsalin.recommender.test;

import com.norsalin.recommender.amRecommender;
import com.norsalin.recommender.amRow;

/**
 * This program will create a testing harness for the norsalin amRecommender
 * class.
 */
public class iSQL 
{
	/**
	 * Keys are matched case-insensitively as an argument prefix and given as key=value.
	 */
	private static final String PARAM_host 		= "host"; 		// host=hostip
	private static final String PARAM_port 		= "port"; 		// port=hostport

	private String m_strServerHost 		; 							// connection to lrs server;
	private int m_iServerPort 			; 							// port number to lrs server;

	
	/**
	 * Creates a new iSQL base object.
	 *
	 * @param args The command line arguments.
	 */
	private iSQL( String args[] )
	{
		// set class attributes
		m_strServerHost 	= "localhost";
		// Default port, also used when the port argument is not a valid number.
		m_iServerPort 		= 2620;

		getParameters( args );
	}
	
    //------------------------------------------------------------------------
    /** Parses the command line for a parameter.
     * @param   s                                   The parameter to look for.
     * @return  String                              The Parameter value.
     */
    String GetParameter( String s, String[] args )
	{
		String p    		= s;
		String v    		= null;
		// The loop does not stop at a match, so the last matching argument wins.
		for( int i = 0 ; i < args.length ; i++ )
		{
			// An argument such as hostname=x starts with the key but is skipped, because the
			// character after the key is not '='.
			if( p.length() <= args[i].length() && p.equalsIgnoreCase( args[i].substring( 0, p.length() ) ) )
			{
				if( p.length() == args[i].length() )
				{
					// A bare key with no '=' yields an empty string rather than null.
					v       = "";
				}
				else if( args[i].charAt( p.length() ) == '=' )
				{
					v       = args[i].substring( p.length() + 1 );
					// One leading quote is removed, and a trailing quote only when a leading one
					// was present, e.g. host="db1" gives db1.
					if( v.startsWith( "\"" ) )
					{
						v       = v.substring( 1 );
						if( v.endsWith( "\"" ) )
						{
							v       = v.substring( 0, v.length() - 1 );
						}
					}
				}
			}
		}
		return( v );
	}

	 //------------------------------------------------------------------------
    /** Parse the command line parameters. */
    void getParameters( String[] args )
	{
		String v;
		
		v = GetParameter( PARAM_host, args );
		if( v != null )
			m_strServerHost     = v;

		v = GetParameter( PARAM_port, args );
		if( v != null )
		{
			try
			{
				m_iServerPort = Integer.parseInt( v );
			}
			catch( NumberFormatException e )
			{
				// A bad value falls back to the default, e.g. port=abc gives 2620.
				m_iServerPort = 2620;
			}
		}
		
	}


	//------------------------------------------------------------------------
    /**
     * Initializes and runs the class.
     *
     * @param args The command line arguments.
     */
	public static void main( String[] args )
	{
		new iSQL( args ).run();
	}
	
	public void run()
	{
		amRecommender lrsEng = null;
		
		lrsEng = new amRecommender( 1 , m_strServerHost, m_iServerPort	);
		
		System.out.println();
		System.out.println( "Begin  Testing" );
		System.out.println( "--------------------------------------------------" );
		System.out.println( "Connecting to " + m_strServerHost + ":" + m_iServerPort );
		System.out.println( "--------------------------------------------------" );

		// testGetSQLFields testing
		testGetSQLFields( lrsEng );

	}
	

	//------------------------------------------------------------------------
	// testing functions
	//------------------------------------------------------------------------

    /** Tests the lrsEng.getSQLFields() member function */
    private void testGetSQLFields(amRecommender lrsEng)
    {
		amRow rows[] ;
		
	    // -1 is passed as maxrows.
	    rows = lrsEng.getSQLFields( "execute sp_lpsItemInfo 10", -1 );
		if( rows == null )
		{
			System.out.println("   Error:  lrsEng.getSQLFields returned null" );
		}
		else
		{
			// loop through the rows
			for( int i = 0 ; i < rows.length ; i++ )
			{
				for( int j = 0 ; j < rows[ i ].getSize() ; j++ )
				{
					System.out.println( rows[ i ].getField(j).toString() );
				}
			}
			System.out.println("   Success!" );
		}
    	
    }

    //------------------------------------------------------------------------
    /** Waits for the user to press return */
    private static void pause()
    {
        System.out.println("");
        System.out.println("Press [return] to continue...");
        // wait for user to press return.
        try { System.in.read(); } catch ( Exception e ) { }
    }

}
