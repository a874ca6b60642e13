/*
 * Runs a command-line driver that calls amRecommender client methods against a server, picking a
 * command and a user ID on each pass of an endless loop. processCmdLineArgs fills the static
 * settings (host, port, handler, fixed command, user and item lists). main then builds the
 * amRecommender from those settings and calls configure, which reads table and field names and the
 * user and item ID ranges. The loop uses those ranges as moduli, so configure must run before it.
 * The helper testers all share the one recommender, and the loop ends on an error status or after
 * one pass with -once.
 */
package com.norsalin.recommender.test;

import com.norsalin.recommender.amRecommender;
import com.norsalin.recommender.amRow;

import java.util.Arrays;
import java.util.Properties;
import java.util.Random;

public class apitest
{
	/**
	 * Caps how many IDs -users can store; further numeric tokens are still consumed but dropped.
	 */
	private final static int MAX_USERS        = 25;
	private final static int MAX_ITEMS        = 25;
	/**
	 * Upper bound of the random command pick, which yields 1..33, so command 34 runs only when
	 * chosen with -cmd.
	 */
	private final static int MAX_METHODS      = 33;
	
	/**
	 * User IDs from -users; while g_lNumUsers is nonzero, main draws the user from this list
	 * instead of from the ID range.
	 */
	static       int []    g_lUsers          = new int [0];
	static       int       g_lNumUsers;
	
	static       String    g_strHost         = new String ("");
	static       String    g_strServer       = new String ("");
	static       String    g_strTrxSet       = new String ("");
	static       String    g_strRatingSet    = new String ("");
	static       int       g_iPort           = 2620;
	/**
	 * Item IDs from -items, or random IDs filled in by configure when none were given; commands 5
	 * and 6 pass the whole array.
	 */
	static    	 int []    g_lItems          = new int [0];
	static       int       g_lNumItems;
	/**
	 * -1 means a random command on each pass; any other value from -cmd fixes the command.
	 */
	static       int       g_iCmd            = -1;
	static       boolean   g_boolOnce        = false;
	/**
	 * Handler ID passed to setHandlerID before configure makes any request; -handler overrides the
	 * default of 1.
	 */
	static       int       g_iHandler        = 1;
	static       boolean   g_boolVerbose     = false;

	/**
	 * Filled by configure: each maximum is the modulus for random IDs and each minimum is the
	 * floor they are raised to.
	 */
	static       int       g_lMaxUserID;
	static       int       g_lMinUserID;
	static       int       g_lMaxItemID;
	static       int       g_lMinItemID;

	/**
	 * Slot positions matter. Table 0 holds users and table 1 items, and field 0 is the user ID,
	 * field 1 the item ID and field 11 the time stamp used by command 18.
	 */
	static       String [] g_tblNames        = new String[5];
	static 		 String [] g_fldNames        = new String[12];

	static       String    g_pstrUserField        = "select * from  %s where %s = %ld ";
	static       String    g_pstrUpdateSelectField= "select %s from  %s where %s = %ld ";
	static       String    g_pstrUpdateField      = "update %s set %s = ? where %s = %ld ";

	/**
	 * Unseeded, so each run picks a different command and ID sequence.
	 */
	static       Random    g_Rand            = new Random();

    /**
     * Fills the name arrays and hands them to getDBNameMapping. It then runs four single-value
     * queries for the user and item ID bounds, builds a random item list if none was given, and
     * reads two data-set names from the server config. Every failed step exits the process.
     */
    protected static void configure( amRecommender rec )
    {
		Properties   prop         = null;
		int          i;
		
		System.out.println ( "Performing setup to run test ... \n");
	
		/**
		 * Setting of database table names
		 */
		g_tblNames [0] = "user_data";
		g_tblNames [1] = "item_data";
		g_tblNames [2] = "user_rating";
		g_tblNames [3] = "user_mentor";
		g_tblNames [4] = "user_data_update";
			
		/**
		 * Setting of database field names
		 */
		g_fldNames [0] = "user_id";
		g_fldNames [1] = "item_id";
		g_fldNames [2] = "num_item";
		g_fldNames [3] = "mentor_quality";
		g_fldNames [4] = "rating";
		g_fldNames [5] = "num_rtg";
		g_fldNames [6] = "num_rtg";
		g_fldNames [7] = "total_rtg";
		g_fldNames [8] = "total_square_rtg";
		g_fldNames [9] = "name";
		g_fldNames [10]= "title";
		g_fldNames [11]= "time_stamp";
		
		// The mapping must succeed before any SQL below is built from these arrays; on failure the
		// test cannot go on, so it exits.
		if ( !rec.getDBNameMapping(g_tblNames, g_fldNames))
		{
			System.err.println ("Failed to get DB table and field name mapping info");
			System.exit(-1);
		}
		
		/**
		 * Finding maximum user ID
		 */

		String         strSQL = "select max( " + g_fldNames[0] + " ) from "            +
                            g_tblNames[0];
		// The second argument is 1, and the result is accepted only as exactly one row holding
		// exactly one field; anything else, including null, ends the run.
		amRow    []     data  = rec.getSQLFields( strSQL, 1 );
		
		if ( data != null && data.length == 1 && data[0].getSize() == 1 )
		{
			g_lMaxUserID = dbAPI.getIntValue(data[0].getField(0));
		
			System.out.println("Max user ID is " + g_lMaxUserID);
		
			// A maximum of zero or less would make every later random pick divide by zero, so the
			// run stops here.
			if ( g_lMaxUserID <= 0)
		   	{
		   		System.err.println ("No users to test");
		   		System.exit(-1);
		   	}
		}
		else
		{
			System.err.println ("Failed to get max user id");
		   	System.exit(-1);
		}
		
		/**
		 * Finding minimum user ID
		 */
		strSQL = "select min( "       + g_fldNames[0] + " ) from "      + g_tblNames[0];
	    data   = rec.getSQLFields ( strSQL, 1 );
		
		if ( data != null && data.length == 1 && data[0].getSize() == 1 )
		{
			// No lower-bound check is made; the minimum only serves as a floor for random IDs.
			g_lMinUserID = dbAPI.getIntValue(data[0].getField(0));
		
			System.out.println("Min user ID is " + g_lMinUserID);
		}
		else
		{
			System.err.println ("Failed to get max user id");
		   	System.exit(-1);
		}

		/**
		 * Finding maximum item ID
		 */
		strSQL = "select max( "       + g_fldNames[1] + " ) from "      + g_tblNames[1];
	    data   = rec.getSQLFields ( strSQL, 1 );
		
		if ( data != null && data.length == 1 && data[0].getSize() == 1 )
		{
			g_lMaxItemID = dbAPI.getIntValue(data[0].getField(0));
		
			System.out.println("Max item ID is " + g_lMaxItemID);
		
			if ( g_lMaxItemID <= 0)
		   	{
		   		System.err.println ("No items to test");
		   		System.exit(-1);
		   	}
		}
		else
		{
			System.err.println ("Failed to get max item id");
			System.exit(-1);
		}
		
		/**
		 * Finding minimum item ID
		 */		   	   	
	    strSQL  = "select min( "       + g_fldNames[1] + " ) from "      + g_tblNames[1];
	    data    = rec.getSQLFields ( strSQL, 1 );
	    
		if ( data != null && data.length == 1 && data[0].getSize() == 1 )
		{
			g_lMinItemID = dbAPI.getIntValue(data[0].getField(0));
		
			System.out.println("Min item ID is " + g_lMinItemID);
		}
		else
		{
			System.err.println ("Failed to get max item id");
			System.exit(-1);
		}
		// Runs only when -items supplied no IDs, so IDs given on the command line are kept as they
		// are.
		if ( g_lNumItems == 0 )
		{
			i = 0;
			g_lItems = new int[MAX_ITEMS];

	   	    for (int p=0; p < g_lItems.length; p++)
	   	    {
	   	    	// Maps a random int into 1..g_lMaxItemID, e.g. 1003 % 500 + 1 = 4; with a minimum
	   	    	// of 10 that 4 is raised to 10.
	   	    	g_lItems[p] = Math.abs(g_Rand.nextInt()) % g_lMaxItemID + 1;
	   	    	if ( g_lItems[p] < g_lMinItemID )
	   	    		g_lItems[p] = g_lMinItemID;
	   	    }
	   	    
	   	    // Matches the array length just filled, so later code sees a full list.
	   	    g_lNumItems = MAX_ITEMS;
		}
		
	   	/**
	   	 * Getting the transaction set name for addTransaction routine
	   	 */
	   	
        prop = rec.getConfigValue ( "",  "db.applic.transaction.source" );
        // A missing or empty property leaves the set name unchanged, and command 30 then runs with
        // it as is.
        if ( prop != null && prop.size() > 0 )
        {
	   	    g_strTrxSet   = prop.getProperty("db.applic.transaction.source");
	   	    
	   	    // Only the first entry of a comma list is kept, e.g. "trxA,trxB" becomes "trxA".
	   	    if ( g_strTrxSet.indexOf(',') != -1 )
	   	    	g_strTrxSet = g_strTrxSet.substring(0, g_strTrxSet.indexOf(','));

	   	    System.out.println("Transaction set : " + g_strTrxSet);
		}
		else
		{
			System.out.println("No transaction set specified !!!");
		}
		
	   	/**
	   	 * Getting the rating set name for addRatingUsingAddTransaction routine
	   	 */
	   	
        prop = rec.getConfigValue ( "",  "db.applic.rating.source" );
        if ( prop != null && prop.size() > 0 )
        {
	   	    g_strRatingSet   = prop.getProperty("db.applic.rating.source");
	   	    
	   	    // The same first-entry rule applies to the rating set, which commands 33 and 34 use.
	   	    if ( g_strRatingSet.indexOf(',') != -1 )
	   	    	g_strRatingSet = g_strRatingSet.substring(0, g_strRatingSet.indexOf(','));

	   	    System.out.println("Rating set : " + g_strRatingSet);
		}
		else
		{
			System.out.println("No rating set specified !!!");
		}
		
		System.out.println ( "Setup done, starting test" );
    }

	/**
	 * Returns false for help, a missing option value, a non-numeric value or a port of 0, and main
	 * then prints usage and exits. Unknown tokens are skipped without complaint.
	 */
	static boolean processCmdLineArgs ( String [ ] args )
	{
		int i;
		
		// Echoes every argument as given, before any parsing.
		for ( int k = 0; k < args.length; k++ )
			System.out.println(args[k]);
			
		for ( i=0; i<args.length; i++ )
		{
			if      ( args [ i ].equals("-help") || args [ i ].equals("-h") ||
				      args [ i ].equals("/help") || args [ i ].equals("/h" ) )
				return(false);
			else if ( args [ i ].equals("-host") )
			{
				// The pre-increment moves i onto the option's value, so reaching args.length means
				// the value is missing.
				if ( ++i == args.length ) 
				{
					System.err.println ( "Missing hostname -host" );
					return(false);
				}
				
				g_strHost = args [ i ];
			}
			else if ( args [ i ].equals("-once") )
				g_boolOnce = true;
			else if ( args [ i ].equals("-verbose") )
				g_boolVerbose = true;
			else if ( args [ i ].equals("-server") )
			{
				if ( ++i == args.length ) 
				{
					System.err.println ( "Missing server path after -server" );
					return(false);
				}
			
				g_strServer = args [ i ];
			}
			else if ( args [ i ].equals("-port") )
			{
				if ( ++i == args.length ) 
				{
					System.err.println ( "Missing port number -port" );
					return(false);
				}
				else
				{
					try 
					{
						g_iPort = Integer.parseInt ( args [ i ] );
					}
					catch ( java.lang.NumberFormatException e )
					{
						System.err.println ( e );
						return(false);
				    }
				}
			}
			else if ( args [ i ].equals("-handler") )
			{
				if ( ++i == args.length ) 
				{
					System.err.println ( "Missing handler id -handler" );
					return(false);
				}
				else
				{
					try 
					{
						g_iHandler = Integer.parseInt ( args [ i ] );
					}
					catch ( java.lang.NumberFormatException e )
					{
						System.err.println ( e );
						return(false);
				    }
				}
			}
			else if ( args [ i ].equals("-cmd") )
			{
				if ( ++i == args.length ) 
				{
					System.err.println ( "Missing command -cmd"  );
					return(false);
				}
				else
				{
					try 
					{
						g_iCmd = Integer.parseInt ( args [ i ] );
					}
					catch ( java.lang.NumberFormatException e )
					{
						System.err.println ( e );
						return(false);
				    }
				}
			}
			else if ( args [ i ].equals("-users") )
			{
		   		/**
				 * Optional user id
				 */
				if ( ++i == args.length ) 
				{
					System.err.println ( "Missing user id after -user" );
					return(false);
				}
				else
				{
					// A later list adds to the earlier one.
					g_lUsers = Arrays.copyOf( g_lUsers, MAX_USERS );

					// Reads values until the next token starting with "-"; such a token ends the
					// list and is handled as an option, so "-users 5 -7" stores only 5.
					while(i < args.length && !args [i].startsWith("-"))
					{
						// Past MAX_USERS entries the token is skipped, but i still advances so the
						// list is fully consumed.
						if ( g_lNumUsers < MAX_USERS )
						{
							try 
							{
								g_lUsers[g_lNumUsers++] = Integer.parseInt ( args [ i ] );
							}
							catch ( java.lang.NumberFormatException e )
							{
								System.err.println ( e );
								return(false);
							}
						}
						i++;
					}
				
					// Steps back one so the outer loop's i++ lands on the token that stopped the
					// list.
					i--;
				}
			}
			else if ( args [ i ].equals("-items") )
			{
			   	/**
				 * Optional item id
				 */
				if ( ++i == args.length ) 
				{
					System.err.println ( "Missing item id after -items" );
					return(false);
				}
				else
				{
					// A second "-items" adds to the earlier values, and the array is cut to the
					// values given.
					g_lItems = Arrays.copyOf( g_lItems, MAX_ITEMS );
					
					while(i < args.length && !args [i].startsWith("-"))
					{
						if ( g_lNumItems < MAX_ITEMS )
						{
							try 
							{
								g_lItems[g_lNumItems++] = Integer.parseInt ( args [ i ] );
							}
							catch ( java.lang.NumberFormatException e )
							{
								System.err.println ( e );
								return(false);
							}
						}
						i++;
					}
				
					i--;
					// Trims to the values read, e.g. "-items 4 9" leaves length 2. If none are
					// read the length is 0 and configure fills random IDs.
					g_lItems = Arrays.copyOf( g_lItems, g_lNumItems );
				}
			}
		}

		// With the default port 2620 and no -host the host becomes "localhost"; only an explicit
		// -port 0 fails.
		if  ( g_iPort != 0 && g_strHost.length() == 0 )
			g_strHost = "localhost";
		else if ( g_iPort == 0 )
			System.err.println ("Should specify a port number");

		if ( g_iPort == 0 )	
			return(false);
			
	    return(true);
	}

	/**
	 * Parses arguments, connects and configures, then loops forever dispatching one numbered
	 * command per pass and printing Passed/Failed or Success/Failed.
	 */
	public static void main ( String args [] )
	{
		if ( !processCmdLineArgs(args) )
		{
			printCommandUsage();
				
			System.exit(1);
		}
		
		// Built only after parsing, because it needs the final host and port values.
		amRecommender     recommender   = new amRecommender(1, g_strHost, g_iPort);
		amRow    []       data          = null;
		
		System.out.println();
		System.out.println("Begin  Testing");
		System.out.println("--------------------------------------------------" );
		System.out.println("Connecting to " + g_strHost + ":" + g_iPort );
		System.out.println("--------------------------------------------------" );

		recommender.setHandlerID(g_iHandler);
		
		apitest.configure(recommender);
		
		// All four testers share this recommender, so its last status reflects whichever call ran
		// last.
		predictionAPI     papi      = new predictionAPI(recommender, g_boolVerbose);
		ratingAPI         rapi      = new ratingAPI(recommender, g_boolVerbose);
		dbAPI             dbapi     = new dbAPI(recommender, g_boolVerbose);
		customIDAPI		  customapi = new customIDAPI(recommender, g_boolVerbose);
		
		// Exits only through the breaks after the switch, on an error or with -once.
		for (;;)
		{
			int     i         	  = 0;
			// Random user in 1..g_lMaxUserID, e.g. 77 % 50 + 1 = 28; it is raised to the minimum
			// below and then replaced by a -users entry when a list exists.
			int     user_id   	  = (Math.abs(g_Rand.nextInt())%g_lMaxUserID)+1;
			boolean status 		  = false;
			String  strSQL 		  = null;
			// Same mapping into 1..MAX_METHODS; -cmd overrides it just below.
			int     cmd       	  = (Math.abs(g_Rand.nextInt())%MAX_METHODS)+1;
			
	   	    if ( user_id < g_lMinUserID )
	   	    	user_id = g_lMinUserID;
	   	    	
			if ( g_iCmd != -1 )
				cmd = g_iCmd;

			// The list is indexed only below g_lNumUsers, so the unused padded slots from copyOf
			// are never read.
			if ( g_lNumUsers != 0 )
				user_id = g_lUsers[(Math.abs(g_Rand.nextInt())%g_lNumUsers)];
			
			switch ( cmd )
			{
				case 1:
					System.out.print ("getRatings : ");
					if ( (status = rapi.doGetRatings(user_id)) == true )
						System.out.println ("Passed" );
					else
						System.out.println ("Failed" );
					break;
				case 2:
					System.out.print ("getMentors : " + "Not implemented under Java" );
					break;
				case 3:
					System.out.print ("getBestBets : ");
					if ( (status = papi.doBestBets(user_id)) == true )
						System.out.println ("Passed" );
					else
						System.out.println ("Failed" );
					break;
				case 4:
					System.out.print ("preloadUsers : ");
					if ( (status = papi.doPreloadUsers(user_id)) == true )
						System.out.println ("Passed" );
					else
						System.out.println ("Failed" );
					break;
				case 5:
					// Guards the item-array calls; with no items the command is skipped without
					// any output.
					if ( g_lItems.length > 0 )
					{
						System.out.print ("getAverageRatings : ");
						if ( (status = papi.doGetAvgRatings(g_lItems)) == true )
							System.out.println ("Passed" );
						else
							System.out.println ("Failed" );
					}
					break;
				case 6:
					if ( g_lItems.length > 0 )
					{
						System.out.print ("getItemPredictions : ");
						if ( (status = papi.doItemPredictions(user_id, g_lItems)) == true )
							System.out.println ("Passed" );
						else
							System.out.println ("Failed" );
					}
					break;
				case 7:
					System.out.println ("setRatings : ");
					if ( (status = rapi.doSetRatings(user_id)) == true )
						System.out.println ("Passed" );
					else
						System.out.println ("Failed" );
					break;
				case 8:
					System.out.println ("getWorstBets : ");
					if ( (status = papi.doWorstBets(user_id)) == true )
						System.out.println ("Passed" );
					else
						System.out.println ("Failed" );
					break;
				case 9:
					System.out.println ("getBestBets ( with genre ) : ");
					if ( (status = papi.doBestBetsWithGenre(user_id)) == true )
						System.out.println ("Passed" );
					else
						System.out.println ("Failed" );
					break;
				case 10:
					if ( (status = papi.doWorstBetsWithGenre(user_id)) == true )
						System.out.println ("Passed" );
					else
						System.out.println ("Failed" );
					break;
				case 11:
					System.out.println ("areUsersPredictable : ");
					if ( (status = papi.doAreUsersPredictable(user_id)) == true )
						System.out.println ("Passed" );
					else
						System.out.println ("Failed" );
					break;
				case 12:
					System.out.print ("isPredictable : ");
					status = papi.doIsPredictable(user_id);
					System.out.println("User : " + user_id + " predictable =" + status );
					break;
				case 13:
					// Builds a select on the user table by user ID, fetches it once directly with
					// -1 as the count, then runs the tester with the same SQL.
					strSQL = "select * from " + g_tblNames[0] + " where " + g_fldNames[0] + " = " + user_id;
					System.out.println ("getSQLFields : ");
					data   = recommender.getSQLFields(strSQL, -1);
					if ( (status = dbapi.doGetSQLFields(strSQL, -1 )) == true )
					    System.out.println ("Passed" );
					else
					    System.out.println ("Failed" );
					break;
			case 14:
					// These locals are scoped to the whole switch block, so later cases assign
					// them without redeclaring; case 14's initializers do not run when control
					// jumps to another case.
					int []    lIDs    = new int[1];
			       	String [] strNames= new String[2];
			       	strNames[0] = new String("name");
			       	strNames[1] = new String("num_item");
			       	lIDs[0] = user_id;
		    
					System.out.println ("getUserFields : ");
			       	if ( (status = dbapi.doGetUserFields(lIDs, strNames)) == true )
					    System.out.println ("Passed" );
					else
					    System.out.println ("Failed" );
					break;
			case 15:
					lIDs      = new int[2];
				   	strNames  = new String[2];
				   	strNames[0] = new String("title");
				   	strNames[1] = new String("num_rtg");
				   	// This form gives 0..g_lMaxItemID-1: the remainder can be negative, e.g. -1007
				   	// % 500 = -7, which abs turns into 7.
				   	lIDs[0] = Math.abs(g_Rand.nextInt() % g_lMaxItemID);
				   	lIDs[1] = Math.abs(g_Rand.nextInt() % g_lMaxItemID);

					System.out.println ("getItemFields : ");
			       	if ( (status = dbapi.doGetItemFields(lIDs, strNames)) == true )
					   	System.out.println ( "Passed" );
					else
					    System.out.println ( "Failed" );
					break;
			case 16:
					lIDs= new int[1];
				   	lIDs[0]   = user_id;
						
				   	strNames  = new String[1];
				   	strNames[0] = new String("time_stamp");

					System.out.println ("updateUserFields : ");
			       	if ( (status = dbapi.doUpdateUserFields(lIDs, strNames)) == true )
					    System.out.println ( "Passed" );
					else
					    System.out.println ( "Failed" );
					break;
			case 17:
			        lIDs      = new int[1];
			       	
				    strNames  = new String[1];

				    strNames[0] = new String("num_rtg");
				   	lIDs[0] = Math.abs(g_Rand.nextInt() % g_lMaxUserID);

					System.out.println ("updateItemFields : ");
			       	if ( (status = dbapi.doUpdateItemFields(lIDs, strNames)) == true )
					    System.out.println ( "Passed" );
					else
					    System.out.println ( "Failed" );
					break;
          case 18:
					strSQL = "select " + g_fldNames[11] +  " from " + g_tblNames[0] + " where " + g_fldNames[0] + 
					         " = " + user_id;

					// Reads the user's time stamp as a single value so it can be written back
					// unchanged later.
					data   = recommender.getSQLFields(strSQL, 1);
					if ( data != null && data.length == 1 && data[0].size() == 1)
					{
						int value;
						
						value = dbAPI.getIntValue(data[0].get(0));
					    // Writes the value plus one through the "?" placeholder, e.g. 1000 becomes
					    // 1001. On success the original 1000 is written back so the row ends as it
					    // began; the restore's result is not checked.
					    data[0].set(0, new Integer(value + 1));
					    System.out.println ("updateSQLFields : ");
					    
					    strSQL =  " update " + g_tblNames[0] + " set " + g_fldNames[11] + " = ? where " + g_fldNames[0] +
					              " = " + user_id;
					    
					    if ( (status = dbapi.doUpdateSQLFields(strSQL, data)) == true )
					    {
					    	// restore the original value
					    	data[0].set(0, new Integer(value));
					    	
							dbapi.doUpdateSQLFields(strSQL, data);
					    	System.out.println ( "Passed" );
						}
						else
						    System.out.println ( "Failed" );
					}
					else
					{
					    // A failed read prints the SQL and leaves the switch without trying the
					    // update.
					    System.out.println ( "getSQLFields " + strSQL + " :failed for user " + user_id);
					    break;
					}
					
					break;
			
			case 19:
					String [] title     =  new String[] { "star", "CINEMA PARADISO", "Appolo 13", "XXZZYY" };
					strNames    =  new String[1];
					strNames[0] =  new String("title");

					// Picks one of the four titles by index 0..3 and passes 10 as the last
					// argument.
					if ( (status = dbapi.doFindItem(title[Math.abs(g_Rand.nextInt() % title.length)], strNames, 10)) == true )
						System.out.println ( "Passed" );
					else
						System.out.println ( "Failed" );
					break;
			case 20:
			
				System.out.println ("getItemsToRate : ");
			    if ( (rapi.doGetItemsToRate(user_id, 10)) == true )
				    System.out.println ( "Passed" );
				else
					System.out.println ( "Failed" );
				break;
			
			case 21:
				System.out.println ("getBestBetsForUserList : ");
				if ( (papi.doBestBetsForUserList(user_id)) == true )
					System.out.println ( "Passed" );
				else
					System.out.println ( "Failed" );
				break;
					
			case 22:
				System.out.println ("getItemPrediction : ");
				if ( (papi.doItemPrediction(user_id, Math.abs(g_Rand.nextInt() % g_lMaxItemID))) == true )
					System.out.println ( "Passed" );
				else
					System.out.println ( "Failed" );
				break;
				
			case 23:
				System.out.println ("rec.getPredictions : ");
				if ( (papi.doGetPredictions(user_id)) == true )
					System.out.println ( "Passed" );
				else
					System.out.println ( "Failed" );
				break;
				
			case 24:
				System.out.println ("getPredictionsForUserList :  ");
				if ( (papi.doPredictionsForUserList(user_id)) == true )
					System.out.println ( "Passed" );
				else
					System.out.println ( "Failed" );
				break;
				
			case 25:
				System.out.println ("getSimilarity : ");
				// The neighbouring ID is not clamped, so it can be one past g_lMaxUserID.
				int  user_id1 = user_id + 1;
				if ( (papi.doGetSimilarity(user_id, user_id1)) == true )
					System.out.println ( "Passed" );
				else
					System.out.println ( "Failed" );
				break;
			    
			case 26:
			    int [] userIDs = new int[10];
			    
			    // Ten user IDs in 1..g_lMaxUserID; a single space is passed as the char argument.
			    for (i = 0; i < userIDs.length; i++)
			    	userIDs[i] = Math.abs(g_Rand.nextInt()) % g_lMaxUserID + 1;	
			    	
				System.out.println ("amGetCustomID ( user ) : ");
				if ( (customapi.doGetCustomUserIDs(userIDs, ' ')) == true )
					System.out.println ( "Passed" );
				else
					System.out.println ( "Failed" );
				break;	
				
			case 27:
			    int [] itemIDs = new int[10];
			    
			    for (i = 0; i < itemIDs.length; i++)
			    	itemIDs[i] = Math.abs(g_Rand.nextInt()) % g_lMaxItemID + 1;		
			    	
				System.out.println ("amGetCustomID ( item ) : ");
				if ( (customapi.doGetCustomItemIDs(itemIDs, ' ')) == true )
					System.out.println ( "Passed" );
				else
					System.out.println ( "Failed" );
				break;	
				
			case 28:
			    userIDs = new int[2];
			    
			    for (i = 0; i < userIDs.length; i++)
			    	userIDs[i] = Math.abs(g_Rand.nextInt()) % g_lMaxUserID + 1;		
			    	
				System.out.println ("getLPSID ( user ) : ");
				// Converts two user IDs with getCustomID first and feeds the returned strings to
				// the tester; a null result counts as Failed.
				String [] lpsUserIDs = recommender.getCustomID("user", userIDs, ' ');
				
				if ( lpsUserIDs != null ) 
				{
					if ( (customapi.doGetLPSUserIDs(lpsUserIDs, ' ')) == true )
						System.out.println ( "Passed" );
					else
						System.out.println ( "Failed" );
				}
				else
					System.out.println ( "Failed" );
				break;			
			
			case 29:
			    itemIDs = new int[10];
			    
			    for (i = 0; i < itemIDs.length; i++)
			    	itemIDs[i] = Math.abs(g_Rand.nextInt()) % g_lMaxItemID + 1;		
			    	
			    // The item variant converts ten IDs; unlike case 28, the lookup runs before the
			    // label is printed.
			    String [] lpsItemIDs = recommender.getCustomID("item", itemIDs, ' ');

				System.out.println ("amGetLPSID ( item ) : ");
				if ( lpsItemIDs != null )
				{
					if ( (customapi.doGetLPSItemIDs(lpsItemIDs, ' ')) == true )
						System.out.println ( "Passed" );
					else
						System.out.println ( "Failed" );
				}
				else
					System.out.println ( "Failed\n" );
				break;	
			
			case 30:
				System.out.println ("addTransactions ( " + g_strTrxSet + " ) : ");
				if ( (rapi.doAddTransaction(g_strTrxSet)) == true )
					System.out.println ( "Success\n" );
				else
					System.out.println ( "Failed\n" );
				break;

			case 31: 
			    userIDs = new int [2];
			    userIDs[0] = user_id;
			    // Uses two adjacent users and two adjacent items, with the item start drawn from
			    // 0..g_lMaxItemID-1.
			    userIDs[1] = (user_id+1);
			    
			    itemIDs =  new int [2];
			    itemIDs[0] = Math.abs(g_Rand.nextInt() % g_lMaxItemID);
			    itemIDs[1] = (itemIDs[0] + 1);
			    
				// The local variable has the same name as the class, so the next call resolves to
				// this instance.
				qpTest qpTest = new qpTest(recommender, userIDs, itemIDs, g_tblNames[0], g_tblNames[1], g_boolVerbose );
				qpTest.testQueryPredictions();
				break;
			case 32: // getConfigValue
				System.out.println ("getConfigValue ( \"db.*\" ) : ");
				if ( (dbapi.doGetConfig( "db.*" )) == true )
					System.out.println ( "Success\n" );
				else
					System.out.println ( "Failed\n" );
				break;
				  
			case 33:
				System.out.println ("addTransactions ( " + g_strRatingSet + " ) : ");
				// Adds a rating for the current user on a random item from 0..g_lMaxItemID-1,
				// using the rating set read by configure.
				if ( (rapi.doAddRatingUsingAddTransaction( g_strRatingSet, 
						user_id, Math.abs(g_Rand.nextInt() % g_lMaxItemID))) == true )
					System.out.println ( "Success\n" );
				else
					System.out.println ( "Failed\n" );
				break;
			  
			case 34: // getTransactions
				System.out.println ( "getTransactions" );
				Properties props ;
				props = new Properties();
				
				// Request options for getTransactions; its return value is not kept, so only the
				// status check after the switch reports a problem.
				props.put ( "users" , "10" ); 
				props.put ( "order" , "bestbets" );
				props.put ( "output", "item_id" );
				props.put ( "count" , "100" );
				
				recommender.getTransactions ( g_strRatingSet, props );
				break;

			default:
				break;
			}
			
			// After every command, a nonzero last status prints the last error, and the loop stops
			// only when that error value is also nonzero.
			if ( recommender.getLastStatus() != 0 )
			{
				System.out.println ("Error : " + recommender.getLastError());
				if ( recommender.getLastError() != 0 )
					break;
			}
				
			// -once ends the run after the first command, whatever its outcome.
			if ( g_boolOnce )
				break;
		}
	}
	
	/**
	 * Lists the command numbers the switch in main dispatches on; main prints it when argument
	 * parsing fails.
	 */
	static void printCommandUsage ()
	{
		System.out.println( "Usage:" );
	
		System.out.println( "    apitest -help [-host <hostname>] -port <port number> -cmd <command> -handler <ID> -users <userlist> -items <item list>, or" );
		System.out.println( "    apitest \n" );
		
		System.out.println( "    command : "                );
		System.out.println( "    1\t\t\t\tgetRatings"      );
		System.out.println( "    2\t\t\t\tgetMentors"      );
		System.out.println( "    3\t\t\t\tgetBestBets (all genres)" );
		System.out.println( "    4\t\t\t\tpreloadUser"     );
		System.out.println( "    5\t\t\t\tgetAverageRatings" );
		System.out.println( "    6\t\t\t\tgetItemPredictions" );
		System.out.println( "    7\t\t\t\taddRatings"        );
		System.out.println( "    8\t\t\t\tgetWorstBets (all genres)" );
		System.out.println( "    9\t\t\t\tgetBestBets  (with genres)" );
		System.out.println( "    10\t\t\t\tgetWorstBets (with genres)" );
		System.out.println( "    11\t\t\t\tarePredictable"  );
		System.out.println( "    12\t\t\t\tisPredictable"   );
		System.out.println( "\t13\t\t\t\tgetSQLFields"           );
        System.out.println( "\t14\t\t\t\tgetUserFields"          );
		System.out.println( "\t15\t\t\t\tgetItemFields"          );
		System.out.println( "\t16\t\t\t\tupdateUserFields"       );
		System.out.println( "\t17\t\t\t\tupdateItemFields"       );
		System.out.println( "\t18\t\t\t\tupdateSQLFields"        );
       	System.out.println( "\t19\t\t\t\tfindItem"               );
        System.out.println( "\t20\t\t\t\tgetItemsToRate"         );
		System.out.println( "\t21\t\t\t\tgetBestBetsForUserList" );
        System.out.println( "\t22\t\t\t\tgetItemPrediction"      );
        System.out.println( "\t23\t\t\t\tgetPredictions"         );
        System.out.println( "\t24\t\t\t\tgetPredictionsForUserList" );
        System.out.println( "\t25\t\t\t\tgetSimilarity"          );
        System.out.println( "    26\t\t\t\tgetCustomUserID"        );
        System.out.println( "    27\t\t\t\tgetCustomItemID"        );
        System.out.println( "    28\t\t\t\tgetLPSUserID"           );
        System.out.println( "    29\t\t\t\tgetLPSItemID"           );
        System.out.println( "    30\t\t\t\taddTransaction ( Transaction set )" );
        System.out.println( "    31\t\t\t\tqueryPredictions"       );
		System.out.println( "    32\t\t\t\tgetConfigValue"         );
		System.out.println( "    33\t\t\t\taddTransaction ( Rating )" );
		System.out.println( "\t34\t\t\t\tgetTransactions"         );
	}
}
