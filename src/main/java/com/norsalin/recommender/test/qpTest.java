package com.norsalin.recommender.test;

import com.norsalin.recommender.amRecommender;
import com.norsalin.recommender.amRow;

import java.util.Enumeration;
import java.util.Properties;

public class qpTest
{
	private amRecommender m_rec;			// recommender engine
	private int m_lUsers[];					// user_ids list
	private int m_lItems[];					// item_ids list
	private String m_strUserTable ;			// table on db holding user information
	private String m_strItemTable ; 		// table on db holding item information
	private boolean m_boolVerbose ;			// print out verbose results


	/**
	 * Constructor
	 *
	 * @param rec : recommender engine
	 * @param lUsers : an array of user ids
	 * @param lItems : an array of item ids
	 * @param strUserTable : table storing all the user info
	 * @param strItemTable : table storing all the item info
	 * @param boolVerbose : print extra information
	 */
	public qpTest( amRecommender rec, 
				int lUsers[],
				int lItems[],
				String strUserTable,
				String strItemTable,
				boolean boolVerbose )
	{
		m_rec 			= rec;
		m_lUsers 		= lUsers;
		m_lItems 		= lItems;
		m_strUserTable 	= strUserTable;
		m_strItemTable 	= strItemTable;
		m_boolVerbose 	= boolVerbose;
	}
		
	/**
	 * prints out test results to screen
	 * @param props properties used in query
	 * @param sets resulting prediction set
	 */
	void printQueryPredictionResults( Properties props, amRow sets[] )
	{
		// The failure message prints even in quiet mode and includes the engine's last error. The
		// inputs are still listed afterwards.
		if ( sets == null )
			System.out.print( "queryPredictions : Failed " + m_rec.getLastErrorMsg() + "\n \n" );
		
		// print out supplied properties
		if ( m_boolVerbose )
			System.out.print( "Input : \n\n" );
		// props must not be null, and its keys are cast to String. propertyNames also includes
		// keys from any defaults.
		Enumeration e = props.propertyNames();
		while ( m_boolVerbose && e.hasMoreElements() )
		{
			Object key = e.nextElement();
			String value = props.getProperty( ( String )key );
			System.out.println( key + " = " + value );
		}
		
		if (  m_boolVerbose )
			System.out.print( "\n\nOutput :\n\n" );
		
		// The null check in the loop condition skips the rows after a failed query.
		for( int i = 0 ; sets!=null && m_boolVerbose && ( i < sets.length) ; i++ )
		{
			amRow set = sets[ i ];
			for ( int j = 0; j < set.size(); j++ )
			{
				System.out.print( set.get( j ) +" " );
			}
			System.out.print(" \n");
		}
		if ( m_boolVerbose )
			System.out.print( "---------------------------------------------\n\n");	
	}
    
    /** Calls all the test functions */
    public void testQueryPredictions()
    {
		// Turns verbose on for this whole run, and it stays on after the tests finish.
		m_boolVerbose = true;

		// test the methods for getting the users set
		testSingleUser();
		// testUserList needs m_lUsers to hold at least two ids, and testSQLFilter needs m_lItems
		// to hold at least two.
		testUserList();
		testUserWhere();
		testUserSQL();
		testUserAll();

		// test the different filters
		testPredictionFilter();
		testConfidenceFilter();
		testCategoryFilter();
		testItemFilter();
		testRatingFilter();
		testWhereFilter();
		testSQLFilter();

    }
	

    /** Tests function with a single user specified */
    void testSingleUser()
    {
		Properties props = new Properties();
		// Across these tests, "users" takes a single id, a comma list, where(...), sql(...) or
		// all.
		props.put( "users", new String( String.valueOf( m_lUsers[0] ) ) );
		props.put( "count", "10" );
		props.put( "output", "item_id, prediction, confidence, title" );

		amRow sets[] = m_rec.queryPredictions( props );

		printQueryPredictionResults( props, sets );
    }

	
    /** Tests function with a list of users specified */
    void testUserList()
    {
		Properties props = new Properties();
		props.put( "users", new StringBuffer( String.valueOf( m_lUsers[0] ) ).append( ", " ) .append( String.valueOf( m_lUsers[1] ) ).toString() );
		props.put( "count", "10" );
		props.put( "output", "item_id, prediction, confidence, title" );

		amRow sets[] = m_rec.queryPredictions( props );

		printQueryPredictionResults( props, sets );
    }

	
    /** Tests function with a where clause specified */
    void testUserWhere()
    {
		Properties props = new Properties();
		// With m_lUsers[0]=42 this gives where( "user_id = 42" ), with the clause inside inner
		// quotes.
		props.put( "users", new StringBuffer( "where( \"user_id = " ).append( String.valueOf( m_lUsers[0] ) ).append("\" )" ).toString() );
		props.put( "count", "10" );
		props.put( "output", "item_id, prediction, confidence, title" );

		amRow sets[] = m_rec.queryPredictions( props );

		printQueryPredictionResults( props, sets );
    }

	
    /** Tests function with an sql clause specified */
    void testUserSQL()
    {
		Properties props = new Properties();
		// With m_lUsers[0]=100 and table users this gives sql( "select user_id from users where
		// user_id > 100 and user_id <= 105" ). That covers the next five ids and leaves out 100
		// itself.
		props.put( "users", new StringBuffer( "sql( \"select user_id from " ).append( m_strUserTable ). append( " where user_id > " ). append( String.valueOf( m_lUsers[0] ) ).append( " and user_id <= " ).append( String.valueOf( m_lUsers[0]+5 ) ).append( "\" )" ).toString() );
		props.put( "count", "10" );
		props.put( "output", "item_id, prediction, confidence, title" );

		amRow sets[] = m_rec.queryPredictions( props );

		printQueryPredictionResults( props, sets );
    }

	
    /** Tests function with all users specified */
    void testUserAll()
    {
		Properties props = new Properties();
		props.put( "users", "all" );
		props.put( "count", "20" );
		props.put( "output", "item_id, prediction, confidence, title" );

		amRow sets[] = m_rec.queryPredictions( props );

		printQueryPredictionResults( props, sets );
    }


	
    /** Tests function with a prediction filter specified */
    void testPredictionFilter()
    {
		System.out.print( "testPredictionFilter \n");
		Properties props = new Properties();
		props.put( "users", new String( String.valueOf( m_lUsers[0] ) ) );
		props.put( "count", "10" );
		props.put( "output", "item_id, prediction, confidence, title" );
		// The range is written low-high inside prediction( ).
		props.put( "filter", "( prediction( 4-7 ) )" );

		amRow sets[] = m_rec.queryPredictions( props );

		printQueryPredictionResults( props , sets );
	}

	
    /** Tests function with a confidence filter specified */
    void testConfidenceFilter()
    {
		System.out.print( "testConfidenceFilter \n") ;
		Properties props = new Properties();
		props.put( "users", new String( String.valueOf( m_lUsers[0] ) ) );
		props.put( "count", "10" );
		props.put( "output", "item_id, prediction, confidence, title" );
		props.put( "filter", "( confidence( 3-4 ) )" );

		amRow sets[] = m_rec.queryPredictions( props );
		printQueryPredictionResults( props , sets );
	}

	
    /** Tests function with a category filter specified */
    void testCategoryFilter()
    {
		System.out.print( "testCategoryFilter \n" );
		Properties props = new Properties();
		props.put( "users", new String( String.valueOf( m_lUsers[0] ) ) );
		props.put( "count", "10" );
		props.put( "output", "item_id, prediction, confidence, title" );
		// The genre filter takes two comma-separated arguments.
		props.put( "filter", "( genre( 1, Action ) )" );

		amRow sets[] = m_rec.queryPredictions( props );
		printQueryPredictionResults( props , sets );

	}

	
    /** Tests function with an item filter specified */
    void testItemFilter()
    {
		System.out.print( "testItemFilter \n");
		Properties props = new Properties();
		props.put( "users", new String( String.valueOf( m_lUsers[0] ) ) );
		props.put( "count", "10" );
		props.put( "output", "item_id, prediction, confidence, title" );
		// With m_lItems[0]=10 the list is "10, 11, 12, 13", four consecutive ids.
		String list = new StringBuffer( String.valueOf( m_lItems[0] ) ).append( ", ").append( m_lItems[0]+1 ).append( ", " ).append( m_lItems[0]+2 ).append( ", " ).append( (m_lItems[0]+3) ).toString();
		props.put( "filter", new StringBuffer( "( item ( " ).append( list ).append(") ) " ).toString() );

		amRow sets[] = m_rec.queryPredictions( props );
		printQueryPredictionResults( props , sets );

	}

	
    /** Tests function with a rating filter specified */
    void testRatingFilter()
    {
		System.out.print( "testRatingFilter \n") ;
		Properties props = new Properties();
		props.put( "users", new String( String.valueOf( m_lUsers[0] ) ) );
		props.put( "count", "10" );
		// The ratings filter is paired with item ordering and a narrower output list.
		props.put( "filter", "( ratings )" );
		props.put( "order", "item" );
		props.put( "output", "item_id, title" );

		amRow sets[] = m_rec.queryPredictions( props );
		printQueryPredictionResults( props , sets );
	}

	
    /** Tests function with a where filter specified */
    void testWhereFilter()
    {
		System.out.print( "testWhereFilter \n") ;
		Properties props = new Properties();
		props.put( "users", new String( String.valueOf( m_lUsers[0] ) ) );
		props.put( "count", "10" );
		// With m_lItems[0]=10 this gives item_id > 10 and item_id < 20, so both ends are excluded.
		props.put( "filter", new StringBuffer( "(where( \"item_id > " ).append( m_lItems[0] ).append( " and item_id < " ).append( m_lItems[0]+10 ).append( " \" ))" ).toString() );
		props.put( "output", "item_id, title" );

		amRow sets[] = m_rec.queryPredictions( props );
		printQueryPredictionResults( props , sets );
	}

	
    /** Tests function with an sql filter specified */
    void testSQLFilter()
    {
		System.out.print( "testSQLFilter \n");
		Properties props = new Properties();
		props.put( "users", new String( String.valueOf( m_lUsers[0] ) ) );
		props.put( "count", "10" );
		// With m_lItems[1]=50 this selects item_id > 45 and <= 50, five ids ending at the second
		// item.
		props.put( "filter", new StringBuffer( "( sql( \"select item_id from " ).append( m_strItemTable ).append( " where item_id > " ).append( m_lItems[1]-5 ).append( " and item_id <= " ).append( m_lItems[1] ).append( " \" ))" ).toString() );
		props.put( "output", "item_id, title" );

		amRow sets[] = m_rec.queryPredictions( props );
		printQueryPredictionResults( props , sets );
	}

}
