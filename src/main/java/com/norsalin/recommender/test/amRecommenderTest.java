/*
 * Runs a console smoke test of the amRecommender client against a server named on the command
 * line. main builds an instance whose constructor reads name=value arguments into fields, and then
 * run creates one amRecommender and calls its query methods in a fixed order. Each result is
 * printed through the display helpers, or, when a call returns null or false, getLastErrorMsg and
 * getLastError are printed instead. Some steps feed later ones: the first best-bet item becomes
 * the item for getItemPrediction, and the getPredictions result supplies the IDs for
 * getAverageRatingForItemList. Methods that write to the database run only when the change
 * argument is yes or true; each reads values, overwrites them, reads them back, restores the
 * originals and checks the restore.
 */
package com.norsalin.recommender.test;

import com.norsalin.recommender.amAverageRating;
import com.norsalin.recommender.amItemToRate;
import com.norsalin.recommender.amPrediction;
import com.norsalin.recommender.amPredictionSet;
import com.norsalin.recommender.amRating;
import com.norsalin.recommender.amRecommender;
import com.norsalin.recommender.amRow;
import com.norsalin.recommender.amSearchItem;


/**
 * Holds the connection settings and user IDs parsed from the arguments. The amRecommender is not
 * stored in a field: run creates it and passes it as an argument to every test helper.
 */
public class amRecommenderTest
{
	
	// parameter constants
	private static final String PARAM_host					= "host";
	/**
	 * Each name is matched case-insensitively against the start of an argument by GetParameter, so
	 * the accepted form is name=value, for example port=2700 or PORT=2700.
	 */
	private static final String PARAM_port					= "port";
	/**
	 * Also used in run as the column name of the getFields filter, which with the default user
	 * gives the text user_id=19412.
	 */
	private static final String PARAM_userid				= "user_id";
	/**
	 * GetParameter needs '=' right after the name, so user_id_2=5 is not taken as a value for
	 * user_id even though it begins with that name.
	 */
	private static final String PARAM_userid2				= "user_id_2";
	/**
	 * Only the values yes or true, in any letter case, turn m_boolChange on; any other value, or a
	 * bare change, leaves it false.
	 */
	private static final String PARAM_change				= "change";
	
	
	// member variables
	private String m_strServerHost			= "localhost";	// default host
	/**
	 * Also restored when a port argument is present but not an integer, such as port=abc or a bare
	 * port.
	 */
	private int m_iServerPort				= 2620;			// default port
	/**
	 * Restored by getParameters when a user_id argument does not parse as an int.
	 */
	private int m_iUserID1					= 19412;		// default user 1
	/**
	 * Restored by getParameters when a user_id_2 argument does not parse as an int.
	 */
	private int m_iUserID2					= 27091;		// default user 2
	/**
	 * Gates the block at the end of run that calls testUpdateUserFields and testUpdateSQLFields,
	 * the only steps that write to the database.
	 */
	private boolean m_boolChange			= false;
	
	/**
	 * Never read or written.
	 */
	private boolean m_boolFinished			= false;
															
															
	/////////////////////////////////////////////////////////////////////
	//////////////  METHODS
	//////////////////////////////////////////////////////////////////
	
	private amRecommenderTest(String args[])
	{
		// get the parameters.
		getParameters( args );
		
	}// end amRecommenderTest constructor
	
	

	
	/**
	 * Prints the count, then each entry's item ID and mean rating, numbered by array index. A null
	 * entry prints as null!, so the numbers still match positions in the array returned by
	 * getAverageRatingForItemList.
	 */
	private void displayAverageRatings(amAverageRating ratings[])
	{
		System.out.println("    Mean ratings returned:  " + ratings.length);
		for (int r = 0; r < ratings.length; r++)
		{
			if (ratings[r] != null)
			{
				// Continuation lines are indented by the width of the index plus one for the ')'
				// so their labels line up. For r = 12, len is 2, the loop runs for s = 0, 1 and 2
				// and appends three spaces, the width of "12)".
				int len = Integer.toString(r).length();
				StringBuffer spaces = new StringBuffer(10);
				for (int s = 0; s <= len; s++)
					spaces.append(' ');
				String strSpaces = spaces.toString();
				System.out.println("        " + r + ") Item ID:     " + 
							ratings[r].getItemID());
				System.out.println("        " + strSpaces + " Mean rating: " + 
						ratings[r].getAverageRating());
			}
			else
				System.out.println("        " + r + ") null!");
		}
	}
	
	/**
	 * Prints findItem hits with item ID, quality, positional quality and matched words, then the
	 * extra fields run requests: title, total_rtg and num_rtg, read by position. An entry with
	 * fewer than three fields, or fields of other types, prints Error in fields! rather than
	 * failing on a cast.
	 */
	private void displayFoundItems(amSearchItem items[])
	{
		for (int i = 0; i < items.length; i++)
		{
			amSearchItem item = items[i];
			if (item != null)
			{
				int len = Integer.toString(i).length();
				StringBuffer spaces = new StringBuffer(10);
				amRow itemFields = item.getFields();
				for (int s = 0; s <= len; s++)
					spaces.append(' ');
				String strSpaces = spaces.toString();
				System.out.println("        " + i + ") Item ID:        " + 
							item.getItemID());
				System.out.println("        " + strSpaces + " Quality:        " + 
						item.getQuality());
				System.out.println("        " + strSpaces + " Pos. Quality:   " + 
						item.getPositionalQuality());
				System.out.println("        " + strSpaces + " Matched words:  " + 
						item.getMatchedWords());
				
				// check for the fields we asked for
				if (	(itemFields.getSize() >= 3) &&
						(itemFields.getField(0) instanceof String) &&
						(itemFields.getField(1) instanceof Integer) &&
						(itemFields.getField(2) instanceof Integer))
				{
					System.out.println("        " + strSpaces + " Name:           " + 
						itemFields.getField(0).toString());
					// The numerator is cast to double before dividing so the result keeps its
					// fraction: 45 and 10 give 4.5, where int division would give 4. A zero count
					// gives Infinity, or NaN for 0/0, rather than an ArithmeticException, because
					// the division is done in double.
					double average = ((double) ((Integer) 
							itemFields.getField(1)).intValue()) / 
							((Integer) itemFields.getField(2)).intValue();
					System.out.println("        " + strSpaces + " Average rating: " + 
						average);
				}
				else
					System.out.println("        " + strSpaces + " Error in fields!");
			}
			else
				System.out.println("        " + i + ") null!");
		}		
	}
	
	
	/**
	 * Prints getItemsToRate results with item ID and position, then expects field 0 to be a String
	 * and field 1 an Integer, matching the title and year fields run asks for. Any other shape
	 * prints Error in fields!.
	 */
	private void displayItemsToRate(amItemToRate items[])
	{
		for (int i = 0; i < items.length; i++)
		{
			amItemToRate item = items[i];
			if (item != null)
			{
				int len = Integer.toString(i).length();
				StringBuffer spaces = new StringBuffer(10);
				amRow itemFields = item.getFields();
				for (int s = 0; s <= len; s++)
					spaces.append(' ');
				String strSpaces = spaces.toString();
				System.out.println("        " + i + ") Item ID:        " + 
							item.getItemID());
				System.out.println("        " + strSpaces + " Position:       " + 
						item.getPosition());
				
				// check for the fields we asked for
				if (	(itemFields.getSize() >= 2) &&
						(itemFields.getField(0) instanceof String) &&
						(itemFields.getField(1) instanceof Integer))
				{
					System.out.println("        " + strSpaces + " Name:           " + 
						itemFields.getField(0).toString());
					System.out.println("        " + strSpaces + " Year:           " + 
						((Integer)itemFields.getField(1)).intValue());
				}
				else
					System.out.println("        " + strSpaces + " Error in fields!");
			}
			else
				System.out.println("        " + i + ") null!");
		}
		
	}
	
	
	/**
	 * Walks the amPredictionSet by index through size() and get(). It is shared by the
	 * getBestBets, getWorstBets, getPredictions and getBestBetsForUserList steps, and the same
	 * index padding as the other display helpers aligns the four labels.
	 */
	private void displayPredictions(amPredictionSet predictions)
	{
		System.out.println("    Predictions returned:  " + predictions.size());
		for (int p = 0; p < predictions.size(); p++)
		{
			amPrediction thisPred = predictions.get(p);
			if (thisPred != null)
			{
				int len = Integer.toString(p).length();
				StringBuffer spaces = new StringBuffer(10);
				for (int s = 0; s <= len; s++)
					spaces.append(' ');
				String strSpaces = spaces.toString();
				System.out.println("        " + p + ") Item ID:    " + 
							thisPred.getItemID());
				System.out.println("        " + strSpaces + " Prediction: " + 
						thisPred.getPrediction());
				System.out.println("        " + strSpaces + " Confidence: " + 
						thisPred.getConfidence());
				System.out.println("        " + strSpaces + " Position:   " + 
						thisPred.getPosition());
			}
			else
				System.out.println("        " + p + ") null!");
		}
	}
	
	
	/**
	 * Reports the full count but prints at most iMaxItems entries.
	 */
	private void displayRatings(amRating ratings[], int iMaxItems)
	{
		System.out.println("    Ratings returned:  " + ratings.length);
		// With 25 ratings and iMaxItems 10, iNum is 10 and the Printing the first 10 note appears.
		// When ratings.length is at most iMaxItems, iNum equals the length and no note is printed.
		int iNum = Math.min(ratings.length, iMaxItems);
		if (iNum != ratings.length)
			System.out.println("                       (Printing the first " + iNum + ")");
		for (int r = 0; r < iNum; r++)
		{
			if (ratings[r] != null)
			{
				int len = Integer.toString(r).length();
				StringBuffer spaces = new StringBuffer(10);
				for (int s = 0; s <= len; s++)
					spaces.append(' ');
				String strSpaces = spaces.toString();
				System.out.println("        " + r + ") Item ID:  " + 
							ratings[r].getItemID());
				System.out.println("        " + strSpaces + " Rating:   " + 
						ratings[r].getRating());
			}
			else
				System.out.println("        " + r + ") null!");
		}
	}
	
	
	

	
	
	// get parameter
	// arguments:  strParam				the name of the parameter
	//			   args					array of all cmd line args
	String GetParameter( String strParam, String [] args )
	{
		// Returns null when no argument matches, an empty string for a bare name, or the text
		// after '='. Callers rely on null to mean absent and keep their defaults in that case.
		String strHaveParam = strParam;
		String retval       = null;
		
		// The loop scans every argument without stopping, so when a name appears more than once
		// the last matching argument wins: port=1 port=2 yields "2".
		for (int i = 0; i < args.length; i++)
		{
			// see if the argument starts with the parameter
			if ( (strHaveParam.length() <= args[i].length()) &&
				 (strHaveParam.equalsIgnoreCase( args[i].substring(0, strHaveParam.length()) )) )
			{
					// The length check in the condition above keeps substring from throwing on an
					// argument shorter than the name. An argument equal to the name, such as
					// change, gives the empty string, not null.
					if (strHaveParam.length() == args[i].length())
						retval = "";
						
					else if (args[i].charAt( strHaveParam.length() ) == '=')
					{
						// Any character after the name other than '=' leaves retval as it was, so
						// hostname=x does not set host. Otherwise the whole rest of the argument
						// is taken, so host=a=b yields "a=b".
						retval = args[i].substring( strHaveParam.length()+1 );
						// trim off possibly enclosing quotes
						if (retval.startsWith("\""))
						{
							// Trimming starts only on a leading quote, and the trailing quote is
							// removed only if one is there. A value quoted at both ends loses both
							// quotes; a value with only a trailing quote keeps it.
							retval = retval.substring(1);
							if (retval.endsWith("\""))
								retval = retval.substring(0, retval.length()-1);
						}
						
					}// endif param match
			}// endif parameter matches
		}// endfor all parameters
			
		return retval;
	}// end GetParameter()
	
	
	/**
	 * Overrides the default fields from args in the order host, port, user ID 1, user ID 2,
	 * change. An absent argument leaves its field at the initializer value, and the defaults
	 * written in the catch blocks repeat those initializers.
	 */
	void getParameters( String [] args )
	{
		String findparam;
		
		// get server host name
		findparam = GetParameter( PARAM_host, args );
		// A bare host argument yields an empty string, which is accepted here and replaces
		// localhost, because only null is rejected.
		if (findparam != null)
			m_strServerHost = findparam;
		
		
		// get server port
		findparam = GetParameter( PARAM_port, args );
		if (findparam != null)
		{
			try
			{
				int iPort = Integer.parseInt( findparam );
				m_iServerPort = iPort;
			}
			catch (NumberFormatException e)
			{
				// An unparsable value, including the empty string from a bare port argument, falls
				// back to the default instead of ending the program with a NumberFormatException.
				m_iServerPort = 2620;
			}
		}
		
		
		// get user ID #1
		findparam = GetParameter( PARAM_userid, args );
		if (findparam != null)
		{
			try
			{
				int iUserID = Integer.parseInt( findparam );
				m_iUserID1 = iUserID;
			}
			catch (NumberFormatException e)
			{
				// Same fallback as for the port: a bad user_id value restores the initializer
				// default.
				m_iUserID1 = 19412;
			}
		}
		
		
		// get user ID #2
		findparam = GetParameter( PARAM_userid2, args );
		if (findparam != null)
		{
			try
			{
				int iUserID = Integer.parseInt( findparam );
				m_iUserID2 = iUserID;
			}
			catch (NumberFormatException e)
			{
				// Same fallback for user_id_2.
				m_iUserID2 = 27091;
			}
		}
		
		findparam = GetParameter( PARAM_change, args );
		// The null test comes first so equalsIgnoreCase is never called on a missing value.
		if ( findparam != null										&&
		     ( findparam.equalsIgnoreCase("yes") ||
		       findparam.equalsIgnoreCase("true") ) )
			m_boolChange = true;
		
		
	}// end method getParameters()
	
	
	/**
	 * Arguments are parsed once by the constructor, and run then executes every test step in
	 * sequence on that instance.
	 */
	public static void main( String[] args )
	{
		// create an instance of myself
		amRecommenderTest drt = new amRecommenderTest( args );
		
		// run me
		drt.run();
		
	}// end main()
	
	
	/**
	 * Runs the test steps in a fixed order against one amRecommender. A failed step prints the
	 * engine's last error and the sequence carries on, so later steps run even when an earlier one
	 * fails, apart from the getAverageRatingForItemList step, which needs the getPredictions
	 * result.
	 */
	public void run()
	{
		// create recommender engine
		amRecommender lrsEng = new amRecommender( 1, m_strServerHost, m_iServerPort );

		// set up user list
		int [] userList = new int[2];
		// The same two-user list is sent to getBestBetsForUserList and getItemsToRate.
		userList[0] = m_iUserID1;
		userList[1] = m_iUserID2;
				
		System.out.println();
		System.out.println("Begin  Testing");
		System.out.println("--------------------------------------------------");
		
		System.out.println("Connecting to " + m_strServerHost + ":" + 
				m_iServerPort);
		System.out.println("--------------------------------------------------");
		

		// test getBestBets()
		System.out.println();
		System.out.println("Testing getBestBets(), requesting 10");
		System.out.println("predictions from genre 1 for user ID " + 
				 m_iUserID1 + ":");
		System.out.println("--------------------------------------------------");
		
		
		// Sent as the fourth argument of getBestBets, with null as the fifth. The printed header
		// describes this as restricting the predictions to genre 1.
		int [] filter_ids = new int[1];
		filter_ids[0] = 1;

		
		// ask for the best bets in genre 1 for this user
		amPredictionSet predictions = lrsEng.getBestBets(m_iUserID1, 0, 10, filter_ids, null);

		// Falls back to item 1 when getBestBets returns null or an empty set. Otherwise the first
		// returned item is the one getItemPrediction is asked about below.
		int predictItem = 1;
		if (predictions != null)
		{
			displayPredictions( predictions );
			
			// pick an item to display predictions for from among all returned items
			if (predictions.size() > 0)
				predictItem = predictions.get(0).getItemID();
		}
		else
		{
			System.out.println("    method returned null!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}
		
		
		// test getItemPrediction()
		System.out.println();
		System.out.println(  "Testing getItemPrediction() for item ID " + predictItem + ":");
		System.out.println(  "--------------------------------------------------");

		
		// ask for the prediction for this user
		amPrediction prediction = lrsEng.getItemPrediction(m_iUserID1, predictItem);
		
		if (prediction != null)
		{
			System.out.println("        Item ID:    " + prediction.getItemID() );
			System.out.println("        Prediction: " + prediction.getPrediction() );
			System.out.println("        Confidence: " + prediction.getConfidence() );
			System.out.println("        Position:   " + prediction.getPosition() );			
		}
		else
		{
			System.out.println("    method returned null!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}
		
		
		// test getWorstBets()
		System.out.println();
		System.out.println( "Testing getWorstBets(), requesting 10");
		System.out.println( "predictions excluding genre 4:");
		System.out.println( "--------------------------------------------------");
		
		// find all worst bets for this user except genre4
		int [] exclude_ids = new int[1];
		// Unlike the getBestBets call, the genre list here goes in the fifth argument, and the
		// fourth is null. The printed header describes this as excluding genre 4.
		exclude_ids[0] = 4;
		
		predictions = lrsEng.getWorstBets(m_iUserID1, 0, 10, null, exclude_ids);
		if (predictions != null)
			displayPredictions(predictions);

		else
		{
			System.out.println("    method returned null!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}
		
		
		// test getPredictions() to get a list of predictions
		System.out.println();
		System.out.println(  "Testing getPredictions(), requesting 10");
		System.out.println(  "predictions:");
		System.out.println(  "--------------------------------------------------");

		
		// ask for 10 of them
		predictions = lrsEng.getPredictions(m_iUserID1, 0, 10, true);

		// This result stays in predictions so that the next step can take its item IDs.
		if (predictions != null)
			displayPredictions( predictions );

		else
		{
			System.out.println("    method returned null!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}
		
		
		// test getAverageRatingForItemList() to get all ratings from those
		// returned above
		if (predictions != null)
		{
			System.out.println();
			System.out.println(  "Testing getAverageRatingForItemList()");
			System.out.println(  "for 10 items:");
			System.out.println(  "--------------------------------------------------");
			
			// we'll get the item ID's from the list returned above
			int iItemIDArray[] = new int[predictions.size()];
			// The ID array is sized by predictions.size() and filled in result order. An empty set
			// sends an empty ID array.
			for (int a = 0; a < predictions.size(); a++)
				iItemIDArray[a] = predictions.get(a).getItemID();
			
			amAverageRating[] ratings = lrsEng.getAverageRatingForItemList(iItemIDArray);
			if (ratings != null)
				displayAverageRatings(ratings);
			else
			{
				System.out.println("    method returned null!");
				System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
								" (" + lrsEng.getLastError() + ")" );
			}
		}
		
		// test getBestBetsForUserList()
		System.out.println();
		System.out.println( "Testing getBestBetsForUserList(), requesting 10 ");
		System.out.println( "predictions for user ID " + m_iUserID1 + " and user ID " +
				m_iUserID2 + ":");
		System.out.println( "--------------------------------------------------");
		
		
		// Overwrites predictions with the combined result for both users. The include and exclude
		// arguments are both null here.
		predictions = lrsEng.getBestBetsForUserList(userList, 0, 10, null, null);
		
		if (predictions != null)
		{
			displayPredictions( predictions );
			
			// pick an item to display predictions for from among all returned items
			if (predictions.size() > 0)
				predictItem = predictions.get(0).getItemID();
		}

		else
		{
			System.out.println("    method returned null!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}
		

		
		// test getRatings()
		System.out.println();
		System.out.println(  "Testing getRatings() for user ID " + m_iUserID1 + ":");
		System.out.println(  "--------------------------------------------------");

		
		// displayRatings reports the full count but prints only the first 10 ratings.
		amRating [] ratings = lrsEng.getRatings(m_iUserID1);
		if (ratings != null)
			displayRatings( ratings, 10 );
			
		else
		{
			System.out.println("    method returned null!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}
			
		
		// test getDBNameMapping()
		System.out.println();
		System.out.println(  "Testing getDBNameMapping():");
		System.out.println(  "--------------------------------------------------");
		
		String [] extTables = { "MyTable", "YourTable", "user_data" };
		String [] extFields = { "location", "salary", "industry" };
		String [] srvTables;
		String [] srvFields;
		
		// getDBNameMapping() fills in the arrays it is given, so pass copies
		// and keep the original names for display
		srvTables = new String[extTables.length];
		srvFields = new String[extFields.length];
		System.arraycopy(extTables, 0, srvTables, 0, extTables.length);
		System.arraycopy(extFields, 0, srvFields, 0, extFields.length);
		
		boolean bSuccess = lrsEng.getDBNameMapping(srvTables, srvFields);
		if (bSuccess)
		{
			System.out.println("    Table names:");
			// Original names come from extTables and extFields, and mapped names from the copies
			// that getDBNameMapping filled in, paired by index.
			for (int a = 0; a < extTables.length; a++)
				System.out.println("       '" + extTables[a] + "' maps to '" + 
						srvTables[a] + "'.");
			System.out.println();
			System.out.println("    Field names:");
			for (int a = 0; a < extFields.length; a++)
				System.out.println("       '" + extFields[a] + "' maps to '" + 
						srvFields[a] + "'.");
			
		}
		else
		{
			System.out.println("    method returned false!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}
			
		
		
		
		// test getFields(): simply getting arbitrary fields from the
		// server's database.
		String filter = PARAM_userid + "=" + m_iUserID1;
		
		System.out.println();
		System.out.println(  "Testing getFields(), asking for data");
		System.out.println(  "from the '"+ "user_mentor" + "' table where");
		System.out.println(  "'" + filter +  "':");
		System.out.println(  "------------------------------------------------------------");
		String fields[] = { "mentor_user_id",  "value" };
		// The two requested fields come back as field 0 and field 1 of each row and are printed as
		// mentor ID, then value in parentheses.
		amRow [] rows = lrsEng.getFields("user_mentor", filter, fields, -1);
		

		if (rows != null)
		{
			System.out.println("    " + rows.length + " rows returned.");
			System.out.println();
			System.out.println("    mentor_id (value)");
			for (int r = 0; r < rows.length; r++)
			{
				System.out.println("       " + rows[r].getField(0) +
						" (" + rows[r].getField(1) + ")"); 
			}
		}
		else
		{
			System.out.println("    method returned false!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}

		
		// test findItem()
		System.out.println();
		System.out.println(  "Testing findItem(), looking for 'Star Trek' with a quality");
		System.out.println(  "setting of 0.5:");
		System.out.println(  "------------------------------------------------------------");
		amSearchItem[] items;
		fields = new String[]{ "title", "total_rtg", "num_rtg" };
		// The extra field names title, total_rtg and num_rtg are what displayFoundItems reads by
		// position: it prints the name and then total_rtg divided by num_rtg.
		items = lrsEng.findItem("Star Trek", 0.5, -1, fields);
		if (items != null)
		{
			System.out.println("    " + items.length + " items matched.");
			System.out.println();
			displayFoundItems( items );
		}
		else
		{
			System.out.println("    method returned false!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}
		
		
		
		// test getItemsToRate()
		System.out.println();
		System.out.println(  "Testing getItemsToRate() for user ID " + m_iUserID1 + " and user ID " +
				m_iUserID2 + ":");
		System.out.println(  "------------------------------------------------------------");
		amItemToRate [] recommendedItems;
		
		fields = new String[]{ "title", "year" };
		// fields is reassigned to title and year, the order displayItemsToRate expects. The same
		// two users and the null filters used for getBestBetsForUserList are passed.
		recommendedItems = lrsEng.getItemsToRate(userList, 0, 10, null, null, fields);
		if (recommendedItems != null)
		{
			System.out.println("    " + recommendedItems.length + " items returned.");
			System.out.println();
			displayItemsToRate( recommendedItems );
		}
		else
		{
			System.out.println("    method returned false!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}
		
		
		
		// test areUsersPredictable()
		System.out.println();
		System.out.println( "Testing areUsersPredictable() with user ID " + m_iUserID1);
		System.out.println( " and user ID " +  m_iUserID2 + ":");
		System.out.println( "------------------------------------------------------------");
		
		// The predictability table is read-only, so it runs whatever the change flag is.
		testAreUsersPredictable(lrsEng, m_iUserID1, m_iUserID2);
		System.out.println( "------------------------------------------------------------");		
				
		
		
		// test getSQLFields
		System.out.println();
		System.out.println( "Testing getSQLFields() with user ID " + m_iUserID1 + ":");
		System.out.println( "------------------------------------------------------------");
		
		// getSQLFields is only compared with getUserFields here and nothing is written, so it too
		// runs without the change flag.
		testGetSQLFields(lrsEng, m_iUserID1);
		System.out.println( "------------------------------------------------------------");		
		
		
		
		// --------------------------------------------------------------------------
		// --------------------------------------------------------------------------
		// --------------------------------------------------------------------------
		// test methods that actually change the database
		// --------------------------------------------------------------------------
		// --------------------------------------------------------------------------
		// --------------------------------------------------------------------------

		if (m_boolChange)
		{
			// Reached only with change=yes or change=true. Both steps write to the user_data row
			// of the first user and then write the original values back.
			System.out.println();
			System.out.println( "------------------------------------------------------------");		
			System.out.println( "Testing methods that change the database.");
			System.out.println( "------------------------------------------------------------");		
			
			
			
			// test updateUserFields
			System.out.println();
			System.out.println( "Testing updateUserFields() user ID " + m_iUserID1 + ":");
			System.out.println( "------------------------------------------------------------");
			
			testUpdateUserFields(lrsEng, m_iUserID1);
			System.out.println( "------------------------------------------------------------");		

			
			// test updateSQLFields
			System.out.println();
			System.out.println( "Testing updateSQLFields() user ID " + m_iUserID1 + ":");
			System.out.println( "------------------------------------------------------------");
			
			testUpdateSQLFields(lrsEng, m_iUserID1);
			System.out.println( "------------------------------------------------------------");		
		}
		else
		{
			System.out.println();
			System.out.println( "------------------------------------------------------------");		
			System.out.println( "NOT testing methods that change the database.");
			System.out.println( "(To test these methods, run this application with the" );
			System.out.println( " "+ PARAM_change + "=yes command-line parameter.)");
			System.out.println( "------------------------------------------------------------");

		}
		
	}// end run()

	
	
	
	/**
	 * Builds a three-user list from the two configured users and a fixed third ID, then prints one
	 * table row per threshold pair. The arguments after the list are minimum confidence, then
	 * minimum recommendations, and the row labels pair -1 with no restriction on that threshold.
	 */
	private void testAreUsersPredictable(amRecommender lrsEng, int iUserID1, int iUserID2)
	{
		int iUserList[] = new int[3];
		iUserList[0] = iUserID1;
		iUserList[1] = iUserID2;
		iUserList[2] = 150066;
		
		System.out.println("                            User 1     User 2      User 3");
		
		// print rather than println keeps the label, the three TRUE or FALSE cells and the newline
		// printed by testPredictabilityCase on one row.
		System.out.print  ("No restrictions              ");
		testPredictabilityCase(lrsEng,
				iUserList, -1, -1);
		
		System.out.print  ("Min 100 recommendations      ");
		testPredictabilityCase(lrsEng,
				iUserList, -1, 100);
		
		System.out.print  ("Min 2000 recommendations     ");
		testPredictabilityCase(lrsEng,
				iUserList, -1, 2000);
		
		System.out.print  ("Min 3000 recommendations     ");
		testPredictabilityCase(lrsEng,
				iUserList, -1, 3000);
		
		System.out.print  ("Min 1 confidence             ");
		testPredictabilityCase(lrsEng,
				iUserList, 1, -1);
		
		System.out.print  ("Min 4 confidence             ");
		testPredictabilityCase(lrsEng,
				iUserList, 4, -1);
		
		System.out.print  ("Min 1000 + 4 confidence      ");
		testPredictabilityCase(	lrsEng,
								iUserList, 4, 1000);

		
		System.out.println();
		System.out.println("All results checked against 'isUserPredictable()'.");
		
		
	}// end testAreUsersPredictable()
	
	
	/**
	 * Calls areUsersPredictable once. Only when it returns exactly three flags, one per user in
	 * the list, are they printed and each checked against isUserPredictable with the same
	 * thresholds. The final println ends the table row in every branch.
	 */
	private void testPredictabilityCase(amRecommender lrsEng, 
			int iUserList[], int iMinConfidence, int iMinRecommendations)
	{
		boolean[] bPredictabilityNoConfidence = null;
		bPredictabilityNoConfidence = lrsEng.areUsersPredictable(
				iUserList, 
				iMinConfidence, 
				iMinRecommendations);
		
		if ( bPredictabilityNoConfidence != null)
		{
			if ( bPredictabilityNoConfidence.length == 3 )
			{
				displayPredictability(bPredictabilityNoConfidence);
				checkPredictability(lrsEng, iUserList, bPredictabilityNoConfidence,
						iMinConfidence, iMinRecommendations);
			}
			else
			{
				System.out.println("    areUsersPredictable() should have returned an array");
				System.out.println("    2 elements long, but the result contains " + 
								bPredictabilityNoConfidence.length + "elements.");
			}
		}
		else
		{
			System.out.println("    method returned null!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}			

		System.out.println();		
		
	}
	
	
	/**
	 * Loops over the returned flags and indexes iUserList by the same position, so iUserList must
	 * be at least as long as bPredictable. Each disagreement prints a message naming the user ID;
	 * matching flags print nothing.
	 */
	private void checkPredictability(	amRecommender lrsEng, 
										int iUserList[], 
										boolean bPredictable[], 
										int iMinConfidence, 
										int iMinRecommendations		)
	{
		for (int a = 0; a < bPredictable.length; a++)
		{
			// isUserPredictable is called once per user with the same two thresholds, so a table
			// row costs one batch call plus three single calls.
			boolean bPredictable_1 = lrsEng.isUserPredictable(
					iUserList[a],
					iMinConfidence,
					iMinRecommendations );
			if ( bPredictable_1 != bPredictable[a] )
			{
				System.out.println();
				System.out.println("    areUsersPredictable() doesn't agree with ");
				System.out.println("    isUserPredictable() for user ID " + iUserList[a] );
				System.out.println();						
			}
		}
				
	}
	
	
	/**
	 * Prints one padded cell per flag with no newline, so the cells stay under the User 1, User 2
	 * and User 3 header columns.
	 */
	private void displayPredictability(boolean bPredictable[])
	{
		for (int a = 0; a < bPredictable.length; a++)
		{
			if (bPredictable[a])
				System.out.print("TRUE       ");
			else
				System.out.print("FALSE      ");
		}
		
	}
	
	
	/**
	 * Round-trips age and passwd_hint for one user through getUserFields and updateUserFields. It
	 * reads and validates them, writes 18 and a fixed hint, reads back and prints, writes the
	 * originals back, then reads again and compares with the originals. Each read must return one
	 * row holding an Integer and then a String; otherwise the method prints the problem and
	 * returns.
	 */
	private void testUpdateUserFields(amRecommender lrsEng, int iUserID)
	{

		int iUserList[] = new int[1];
		iUserList[0] = iUserID;
		String strFields [] =
		{
				"age",		
				"passwd_hint"
		};
		
		amRow [] origRows = null;
		origRows = lrsEng.getUserFields(iUserList, strFields);
		
		if (origRows == null)
		{
			System.out.println("   Error:  lrsEng.getUserFields returned null");
			return;
		}
		else if (origRows.length != 1)
		{
			System.out.println("   Error:  lrsEng.getUserFields returned " + 
							origRows.length + " rows.");
			return;
		}
		else if (!(origRows[0].getField(0) instanceof Integer))
		{
			System.out.println("   Error:  'age' field is of type " + 
							origRows[0].getField(0).getClass().getName());
			System.out.println("            (expected Integer)");
			return;
		}
		else if (!(origRows[0].getField(1) instanceof String))
		{
			System.out.println("   Error:  'passwd_hint' field is of type " + 
							origRows[0].getField(1).getClass().getName());
			System.out.println("            (expected String)");
			return;
		}
		// The originals are copied out here, before updateRows aliases origRows. The setField
		// calls below overwrite that same row object, so reading the fields after them would give
		// the new values.
		int iOrigAge = ((Integer)origRows[0].getField(0)).intValue();
		String strOrigHint = (String)origRows[0].getField(1);
		System.out.println("   Starting value for age is: " + iOrigAge);
		System.out.println("   Starting value for passwd_hint is: " + 
							strOrigHint);
			
		
		// now set the age and hint
		amRow [] updateRows = origRows;
		// updateRows is the same array as origRows, so this changes the row just read, not a copy.
		// The field order must match strFields: age first, then passwd_hint.
		updateRows[0].setField(0, new Integer(18));
		updateRows[0].setField(1, new String("Godzilla: King of the Monsters"));
		
		boolean[] updateboolRetrievalStatus = lrsEng.updateUserFields(iUserList, strFields, updateRows);
		
		
		if ( updateboolRetrievalStatus != null)
		{
			
			// With a one-user list the status array must have length 1, and its single flag must
			// be true before the values are read back.
			if (updateboolRetrievalStatus.length != 1)
			{
				System.out.println("   Error:  updateUserFields() returned " + 
						updateboolRetrievalStatus.length + " rows.");
				return;
			}
			else if (!updateboolRetrievalStatus[0])
			{
				System.out.println("   Error:  updateUserFields() did not update fields successfully.");
				return;
			}
			else
			{
				// updateboolRetrievalStatus must now be true, we'll continue
				amRow [] updatedRows = null;
				updatedRows = lrsEng.getUserFields(iUserList, strFields);
				
				if (updatedRows == null)
				{
					System.out.println("   Error:  lrsEng.getUserFields returned null");
					return;
				}
				else if (updatedRows.length != 1)
				{
					System.out.println("   Error:  lrsEng.getUserFields returned " + 
									updatedRows.length + " rows.");
					return;
				}
				else if (!(updatedRows[0].getField(0) instanceof Integer))
				{
					System.out.println("   Error:  'age' field is of type " + 
									updatedRows[0].getField(0).getClass().getName());
					System.out.println("            (expected Integer)");
					return;
				}
				else if (!(updatedRows[0].getField(1) instanceof String))
				{
					System.out.println("   Error:  'passwd_hint' field is of type " + 
									updatedRows[0].getField(1).getClass().getName());
					System.out.println("            (expected String)");
					return;
				}
				int iUpdatedAge = ((Integer)updatedRows[0].getField(0)).intValue();
				String strUpdatedHint = (String)updatedRows[0].getField(1);
				
				// show the new values
				System.out.println();
				System.out.println("   New value for age is: " + iUpdatedAge);
				System.out.println("   New value for passwd_hint is: " + 
									strUpdatedHint);
				
				// put back original values
				System.out.println();
				System.out.println("   Restoring values... ");
				// The row returned by the second read becomes the restore payload, filled with the
				// saved age and hint in strFields order.
				updatedRows[0].setField(0, new Integer(iOrigAge));
				updatedRows[0].setField(1, strOrigHint);
				
				boolean[] restoreboolRetrievalStatus = lrsEng.updateUserFields(iUserList, strFields, updatedRows);
				
				
				if ( restoreboolRetrievalStatus != null)
				{
					if (restoreboolRetrievalStatus.length != 1)
					{
						System.out.println("   Error:  updateUserFields() returned " + 
								restoreboolRetrievalStatus.length + " rows.");
						return;
					}
					else if (!restoreboolRetrievalStatus[0])
					{
						System.out.println("   Error:  updateUserFields() did not update fields successfully.");
						return;
					}
					else
					{
						// restoreboolRetrievalStatus must now be true, we'll continue
						amRow [] restoredRows = null;
						restoredRows = lrsEng.getUserFields(iUserList, strFields);

						if (restoredRows == null)
						{
							System.out.println("   Error:  lrsEng.getUserFields returned null");
							return;
						}
						else if (restoredRows.length != 1)
						{
							System.out.println("   Error:  lrsEng.getUserFields returned " +
										restoredRows.length + " rows.");
							return;
						}
						else if (!(restoredRows[0].getField(0) instanceof Integer))
						{
							System.out.println("   Error:  'age' field is of type " +
									restoredRows[0].getField(0).getClass().getName());
							System.out.println("            (expected Integer)");
							return;
						}
						else if (!(restoredRows[0].getField(1) instanceof String))
						{
							System.out.println("   Error:  'passwd_hint' field is of type " +
									restoredRows[0].getField(1).getClass().getName());
							System.out.println("            (expected String)");
							return;
						}
						int iRestoredAge = ((Integer) restoredRows[0].getField(0)).intValue();
						String strRestoredHint = (String) restoredRows[0].getField(1);
						
						
						// now, did it work or not?
						boolean success = true;
						// The age is compared as an int and the hint with equals. Both checks
						// always run, so both failures can be reported together.
						if (iRestoredAge != iOrigAge)
						{
							success = false;
							System.out.println("   Error: 'age' update unsuccessful!");
						}
						if (!strRestoredHint.equals(strOrigHint))
						{
							success = false;
							System.out.println("   Error: 'passwd_hint' update unsuccessful!");
						}
						if (success)
							System.out.println("   Successful!");						
						
					}
				}
				else
				{
					System.out.println("    updateUserFields() returned null!");
					System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
				}
			}
		}
		else
		{
			System.out.println("    updateUserFields() returned null!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}
		
	
	}// end testUpdateUserFields()

	
	
	/**
	 * Reads age and passwd_hint for one user twice, once through getUserFields and once through a
	 * raw select on user_data, and reports any field where the two disagree. The select lists its
	 * columns in strFields order so newRows[0] can pass the same Integer and String checks.
	 */
	private void testGetSQLFields(amRecommender lrsEng, int iUserID)
	{

		int iUserList[] = new int[1];
		iUserList[0] = iUserID;
		String strFields [] =
		{
				"age",		
				"passwd_hint"
		};
		
		amRow [] origRows = null;
		origRows = lrsEng.getUserFields(iUserList, strFields);
		
		if (origRows == null)
		{
			System.out.println("   Error:  lrsEng.getUserFields returned null");
			return;
		}
		else if (origRows.length != 1)
		{
			System.out.println("   Error:  lrsEng.getUserFields returned " + 
							origRows.length + " rows.");
			return;
		}
		else if (!(origRows[0].getField(0) instanceof Integer))
		{
			System.out.println("   Error:  'age' field is of type " + 
							origRows[0].getField(0).getClass().getName());
			System.out.println("            (expected Integer)");
			return;
		}
		else if (!(origRows[0].getField(1) instanceof String))
		{
			System.out.println("   Error:  'passwd_hint' field is of type " + 
							origRows[0].getField(1).getClass().getName());
			System.out.println("            (expected String)");
			return;
		}
		int iOrigAge = ((Integer)origRows[0].getField(0)).intValue();
		String strOrigHint = (String)origRows[0].getField(1);
				
		
		// The user ID is concatenated into the statement text, and getSQLFields receives the
		// finished query.
		String strSQL = 
			"select age, passwd_hint from user_data where user_id=" + iUserID;
		
		amRow [] newRows = lrsEng.getSQLFields(strSQL, -1);
		
		if (newRows == null)
		{
			System.out.println("   Error:  lrsEng.getSQLFields returned null");
			return;
		}
		else if (newRows.length != 1)
		{
			System.out.println("   Error:  lrsEng.getSQLFields returned " + 
							newRows.length + " rows.");
			return;
		}
		else if (!(newRows[0].getField(0) instanceof Integer))
		{
			System.out.println("   Error:  'age' field is of type " + 
							newRows[0].getField(0).getClass().getName());
			System.out.println("            (expected Integer)");
			return;
		}
		else if (!(newRows[0].getField(1) instanceof String))
		{
			System.out.println("   Error:  'passwd_hint' field is of type " + 
							newRows[0].getField(1).getClass().getName());
			System.out.println("            (expected String)");
			return;
		}
		
		int iNewAge = ((Integer)newRows[0].getField(0)).intValue();
		String strNewHint = (String)newRows[0].getField(1);
		
		// The mismatch checks only print, so the values and the Success! line below still print
		// after a mismatch.
		if (iNewAge != iOrigAge)
			System.out.println("   Error: getSQLFields() didn't appear to return correct value for 'age'");
		if (! strNewHint.equals(strOrigHint))
			System.out.println("   Error: getSQLFields() didn't appear to return correct value for 'passwd_hint'");
		
		
		// now show what we got
		System.out.println("   Value for age is: " + iNewAge);
		System.out.println("   Value for passwd_hint is: " + 
							strNewHint);
		System.out.println("   Success!" );
				
	
	}// end testGetSQLFields()

	
	/**
	 * Same round trip as testUpdateUserFields, but the two writes go through updateSQLFields with
	 * an update statement, while all reads and type checks still use getUserFields.
	 */
	private void testUpdateSQLFields(amRecommender lrsEng, int iUserID)
	{
		int iUserList[] = new int[1];
		iUserList[0] = iUserID;
		String strFields [] =
		{
				"age",		
				"passwd_hint"
		};
		
		amRow [] origRows = null;
		origRows = lrsEng.getUserFields(iUserList, strFields);
		
		if (origRows == null)
		{
			System.out.println("   Error:  lrsEng.getUserFields returned null");
			return;
		}
		else if (origRows.length != 1)
		{
			System.out.println("   Error:  lrsEng.getUserFields returned " + 
							origRows.length + " rows.");
			return;
		}
		else if (!(origRows[0].getField(0) instanceof Integer))
		{
			System.out.println("   Error:  'age' field is of type " + 
							origRows[0].getField(0).getClass().getName());
			System.out.println("            (expected Integer)");
			return;
		}
		else if (!(origRows[0].getField(1) instanceof String))
		{
			System.out.println("   Error:  'passwd_hint' field is of type " + 
							origRows[0].getField(1).getClass().getName());
			System.out.println("            (expected String)");
			return;
		}
		int iOrigAge = ((Integer)origRows[0].getField(0)).intValue();
		String strOrigHint = (String)origRows[0].getField(1);
		System.out.println("   Starting value for age is: " + iOrigAge);
		System.out.println("   Starting value for passwd_hint is: " + 
							strOrigHint);
		
		// now set the age and hint
		amRow [] updateRows = new amRow[1];
		Integer iNewAge = new Integer(18);
		String strNewHint = "Godzilla: King of the Monsters";
		
		// age and passwd_hint are bound to the ? placeholders from the row values. The user ID is
		// concatenated into the WHERE clause.
		String strSQL_1 = "update user_data set age=?, passwd_hint=? " +
				"where user_id=" + iUserID;
		
		// A new row is built, so origRows is left untouched, unlike in testUpdateUserFields.
		// Values are added in placeholder order: age first, then passwd_hint.
		updateRows[0] = new amRow();
		updateRows[0].add(iNewAge);
		updateRows[0].add(strNewHint);
		
		boolean[] updateRetrievalStatus = lrsEng.updateSQLFields(strSQL_1, updateRows);
		
		
		if ( updateRetrievalStatus != null)
		{
			
			if (updateRetrievalStatus.length != 1)
			{
				System.out.println("   Error:  updateSQLFields() returned " + 
						updateRetrievalStatus.length + " rows.");
				return;
			}
			else if (!updateRetrievalStatus[0])
			{
				System.out.println("   Error:  updateSQLFields() did not update fields successfully.");
				return;
			}
			else
			{
				
				// updateRetrievalStatus must now be true, so we'll go on
				amRow [] updatedRows = null;
				updatedRows = lrsEng.getUserFields(iUserList, strFields);
				
				if (updatedRows == null)
				{
					System.out.println("   Error:  lrsEng.getUserFields returned null");
					return;
				}
				else if (updatedRows.length != 1)
				{
					System.out.println("   Error:  lrsEng.getUserFields returned " + 
									updatedRows.length + " rows.");
					return;
				}
				else if (!(updatedRows[0].getField(0) instanceof Integer))
				{
					System.out.println("   Error:  'age' field is of type " + 
									updatedRows[0].getField(0).getClass().getName());
					System.out.println("            (expected Integer)");
					return;
				}
				else if (!(updatedRows[0].getField(1) instanceof String))
				{
					System.out.println("   Error:  'passwd_hint' field is of type " + 
									updatedRows[0].getField(1).getClass().getName());
					System.out.println("            (expected String)");
					return;
				}
				int iUpdatedAge = ((Integer)updatedRows[0].getField(0)).intValue();
				String strUpdatedHint = (String)updatedRows[0].getField(1);
				
				// show the new values
				System.out.println();
				System.out.println("   New value for age is: " + iUpdatedAge);
				System.out.println("   New value for passwd_hint is: " + 
									strUpdatedHint);
				
				// put back original values
				System.out.println();
				System.out.println("   Restoring values... ");
				// The restore payload is built from the saved originals in the same placeholder
				// order as the update.
				amRow [] restoreRows = new amRow[1];
				restoreRows[0] = new amRow();
				restoreRows[0].add(new Integer(iOrigAge));
				restoreRows[0].add(strOrigHint);
				
				// Same statement text as strSQL_1, now paired with the original values.
				String strSQL_2 = "update user_data set age=?, passwd_hint=? " +
						"where user_id=" + iUserID;
				
				boolean[] restoreRetrievalStatus = lrsEng.updateSQLFields(strSQL_2, restoreRows);
				
				
				if ( restoreRetrievalStatus != null)
				{
					if (restoreRetrievalStatus.length != 1)
					{
						System.out.println("   Error:  updateSQLFields() returned " + 
								restoreRetrievalStatus.length + " rows.");
						return;
					}
					else if (!restoreRetrievalStatus[0])
					{
						System.out.println("   Error:  updateSQLFields() did not update fields successfully.");
						return;
					}
					else
					{
						
						// restoreRetrievalStatus is now true
						
						amRow [] restoredRows = null;
						restoredRows = lrsEng.getUserFields(iUserList, strFields);

						if (restoredRows == null)
						{
							System.out.println("   Error:  lrsEng.getUserFields returned null");
							return;
						}
						else if (restoredRows.length != 1)
						{
							System.out.println("   Error:  lrsEng.getUserFields returned " +
										restoredRows.length + " rows.");
							return;
						}
						else if (!(restoredRows[0].getField(0) instanceof Integer))
						{
							System.out.println("   Error:  'age' field is of type " +
									restoredRows[0].getField(0).getClass().getName());
							System.out.println("            (expected Integer)");
							return;
						}
						else if (!(restoredRows[0].getField(1) instanceof String))
						{
							System.out.println("   Error:  'passwd_hint' field is of type " +
									restoredRows[0].getField(1).getClass().getName());
							System.out.println("            (expected String)");
							return;
						}
						
						int iRestoredAge = ((Integer) restoredRows[0].getField(0)).intValue();
						String strRestoredHint = (String) restoredRows[0].getField(1);
						
						
						// now, did it work or not?
						boolean success = true;
						// The restored values are checked against the originals read at the start,
						// not against the values written in between.
						if (iRestoredAge != iOrigAge)
						{
							success = false;
							System.out.println("   Error: 'age' update unsuccessful!");
						}
						if (!strRestoredHint.equals(strOrigHint))
						{
							success = false;
							System.out.println("   Error: 'passwd_hint' update unsuccessful!");
						}
						if (success)
							System.out.println("   Successful!");						
						
					}
				}
				else
				{
					System.out.println("    updateSQLFields() returned null!");
					System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
				}
			}
		}
		else
		{
			System.out.println("    updateSQLFields() returned null!");
			System.out.println("    Error message is: " + lrsEng.getLastErrorMsg() +
							" (" + lrsEng.getLastError() + ")" );
		}	
		
		
	}// end testUpdateSQLFields()
	
	
	
	/** holds up until the user has pressed [return] to continue...
	  **/
	private static void pause()
	{
		System.out.println("");
		System.out.println("Press [return] to continue...");
		try
		{
			// Blocks until at least one byte arrives on standard input. Any exception, including
			// an IOException, is swallowed, so the caller continues either way.
			System.in.read();
		} catch( Exception e){}
		
	}//end pause
	
		

}
