/*
 * Translates between numeric LPS IDs and custom string IDs for users and items through an
 * amRecommender, reporting each lookup as a boolean. Each public method calls the engine with
 * "user" or "item", treats a null result as failure, and otherwise hands both arrays to
 * printCustomID, which lists the pairs only in verbose mode. The engine and the verbosity flag are
 * fixed at construction.
 */
package com.norsalin.recommender.test;

import com.norsalin.recommender.amRecommender;

public class customIDAPI
{
	private amRecommender m_rec;			// recommender engine
	private boolean m_boolVerbose ;			// print out verbose results

	/**
	 * 
	 * @param rec		: recommender engine
	 * @param boolVerbose : print extra information
	 */
	public customIDAPI( amRecommender rec, boolean boolVerbose )
	{
		m_rec 			= rec;
		m_boolVerbose 	= boolVerbose;
	}
	
	//------------------------------------------------------------------------
	// functions used by test functions to output information to screen
	//------------------------------------------------------------------------

	void		printCustomID( int lpsid[], String customid[] )
	{
		if( m_boolVerbose )
		{
			// The bound comes from customid but lpsid is indexed with the same i, so lpsid must
			// hold at least as many entries as customid.
			for ( int i = 0 ; i < customid.length ; i++ )
				System.out.println( "LPS User ID : " + lpsid[i] + "   Custom User ID : " + customid[i] );
		}
	}
	

	//------------------------------------------------------------------------
	// functions called in test program
	//------------------------------------------------------------------------
	public boolean doGetCustomUserIDs( int lpsid[], char option )
	{
		String customid[];

		customid = m_rec.getCustomID( "user", lpsid, option );
		// A null array from the engine means the lookup failed; nothing is printed in that case.
		if ( customid == null )
			return false;
		printCustomID( lpsid, customid );
		return true;
	}

	public boolean doGetCustomItemIDs( int lpsid[], char option )
	{
		String customid[];

		customid = m_rec.getCustomID( "item", lpsid, option );
		if ( customid == null )
			return false;
		printCustomID( lpsid, customid );
		return true;
	}


	public boolean doGetLPSUserIDs( String customid[], char option )
	{
		int lpsid[];


		lpsid = m_rec.getLPSID( "user", customid, option, false );
		// Either array being null counts as failure, since printCustomID reads both.
		if ( lpsid == null || customid == null )
			return false;
		printCustomID( lpsid, customid );
		return true;
	}

	public boolean doGetLPSItemIDs( String customid[], char option )
	{
		int lpsid[];


		lpsid = m_rec.getLPSID( "item", customid, option, false );
		if ( lpsid == null || customid == null )
			return false;
		printCustomID( lpsid, customid );
		return true;

	}

}
