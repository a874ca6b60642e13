/*
 * Test helpers for the prediction side of amRecommender, run against one user or that user and the
 * next ID. Most public methods call the engine once, return false on a null result, and pass the
 * data to printPredictionSet or printAvgRating, which list entries only in verbose mode but always
 * print a size line. The two genre methods page through the results by feeding each set's
 * getNextStartPos back into the next call until a page comes back empty. doGetAvgRatings,
 * doIsPredictable and doGetSimilarity each decide their result differently, as noted at each
 * method.
 */
package com.norsalin.recommender.test;

import com.norsalin.recommender.amAverageRating;
import com.norsalin.recommender.amPrediction;
import com.norsalin.recommender.amPredictionSet;
import com.norsalin.recommender.amRecommender;

public class predictionAPI
{
	private amRecommender m_rec;			// recommender engine
	private boolean m_boolVerbose ;			// print out verbose results


	/**
	 * 
	 * @param rec : recommender engine
	 * @param boolVerbose : print extra information
	 */
	public predictionAPI( amRecommender rec, boolean boolVerbose )
	{
		m_rec 			= rec;
		m_boolVerbose 	= boolVerbose;
	}
		

	//------------------------------------------------------------------------
	// functions to output information to screen
	//------------------------------------------------------------------------

	void	printAvgRating( amAverageRating list[] )
	{
		int i;
		// A null list is allowed here: the loop skips it and the count line below reports 0.
		for( i = 0; m_boolVerbose && list != null && i < list.length; i++ )
		{
			System.out.println( "ItemID  " + list[ i ].getItemID() + "  Avg Rtg : " + list[ i ].getAverageRating() );
		}
		System.out.println( "Number of items returned = " + ( list == null ? 0 : list.length ) );
	}

	void printPredictionSet( amPredictionSet list )
	{
		int i;
		// Unlike printAvgRating, a null set prints nothing at all, not even the size line.
		if ( list == null )
			return;
		for( i = 0; m_boolVerbose && list != null && i < list.size(); i++ )
		{
			System.out.println( "Item ID " + list.get(i).getItemID() +
								", Prediction " + list.get(i).getPrediction() + 
								", Confidence " + list.get(i).getConfidence() );
		}
		System.out.println( "Size of prediction list = " + list.size() );
	}

	//------------------------------------------------------------------------
	// functions called by test program
	//------------------------------------------------------------------------
	public boolean doIsPredictable( int lpsuserid )
	{
		// The engine's answer is returned directly, with fixed arguments 2 and 100.
		boolean predictable = m_rec.isUserPredictable( lpsuserid, 2, 100 );
		return predictable;
	}

	public boolean doAreUsersPredictable( int lpsuserid )
	{
		// The test pairs the given user with the next ID, so 42 gives {42, 43}.
		int userids[] = new int[2];
		userids[0] = lpsuserid;
		userids[1] = lpsuserid+1;
		boolean predictables[] = m_rec.areUsersPredictable( userids, 2, 100 );
		// Only nullness is checked; the per-user predictability values are not inspected.
		if ( predictables == null )
			return false;

		return true;
	}

	public boolean doBestBets( int lpsuserid )
	{
		// Fixed arguments 0 and 100 are passed, and both genre lists are null.
		amPredictionSet list = m_rec.getBestBets( lpsuserid, 0, 100, null, null );
		if ( list == null )
			return false;
		printPredictionSet( list );
		return true;
	}

	public boolean doWorstBets( int lpsuserid )
	{
		amPredictionSet list = m_rec.getWorstBets( lpsuserid, 0, 100, null, null );
		if ( list == null )
			return false;
		printPredictionSet( list );
		return true;
	}

	public boolean doBestBetsWithGenre( int lpsuserid )
	{
		int startPos = 0 ;
		int totalItems = 0;

		// Genre 4 is included and genre 5 excluded.
		int includedGenres[] = { 4 };
		int excludedGenres[] = { 5 };

		amPredictionSet list;
		list = null;
		// Each page starts at startPos, and the next start comes from the returned set; a null
		// page at any point returns false even if earlier pages were printed.
		do
		{
			list = m_rec.getBestBets( lpsuserid, startPos, 100, 
								includedGenres, excludedGenres );

			if ( list == null )
				return false;
			printPredictionSet( list );
			// The loop condition then stops on the first page with size 0, after that empty page's
			// size line has been printed.
			startPos = list.getNextStartPos();
			totalItems += list.size();
		} while ( list != null && list.size() > 0 );
		return true;
	}

	public boolean doWorstBetsWithGenre( int lpsuserid )
	{
		int startPos = 0 ;
		int totalItems = 0;

		int includedGenres[] = { 4 };
		int excludedGenres[] = { 5 };

		amPredictionSet list;
		list = null;
		do
		{
			// Same paging as doBestBetsWithGenre, with genre 4 included and genre 5 excluded.
			list = m_rec.getWorstBets( lpsuserid, startPos, 100, 
									includedGenres, excludedGenres );

			if ( list == null )
				return false;
			printPredictionSet( list );
			startPos = list.getNextStartPos();
			totalItems += list.size();
		} while ( list != null && list.size() > 0 );
		return true;
	}

	public boolean doPreloadUsers( int lpsuserid )
	{
		int userids[] = { lpsuserid };
		System.out.print( "preloadUser : " );

		// The preload outcome is returned as is; the label printed above is not followed by a
		// newline here.
		if( m_rec.preloadUsers( userids ) == false )
			return false;
		return true;
	}

	public boolean doGetAvgRatings( int lpsitemids[] )
	{
		amAverageRating list[];

		// No null check here: printAvgRating handles a null array, and this method returns true in
		// every case.
		list = m_rec.getAverageRatingForItemList( lpsitemids );

		printAvgRating( list );
		return true;
	}

	public boolean doItemPredictions( int lpsuserid, int lpsitemids[] )
	{
		amPredictionSet list ;

		list = m_rec.getItemPredictions( lpsuserid,  lpsitemids );

		if( list == null )
		{
			return false;
		}
		printPredictionSet( list );
		return true;
	}

	public boolean doItemPrediction( int lpsuserid, int lpsitemid )
	{
		amPrediction prediction;
		prediction = m_rec.getItemPrediction( lpsuserid,  lpsitemid );
		// A non-null prediction is a pass; it is printed only in verbose mode.
		if( prediction != null )
		{
			if ( m_boolVerbose )
				System.out.println( ": User " + lpsuserid +
								" , Item = "+ lpsitemid +
					", prediction " + prediction.getPrediction());
		}
		else
		{
			return false;
		}
		return true;

	}

	public boolean doGetPredictions( int lpsuserid )
	{
		amPredictionSet list;
		// Fixed arguments 0, 100 and false are passed for this user.
		list = m_rec.getPredictions( lpsuserid, 0, 100,  false );
		if ( list == null )
		{
			return false;
		}
		printPredictionSet( list );
		return true;
	}

	public boolean doBestBetsForUserList( int lpsuserid )
	{
		amPredictionSet list;
		int userids[] = new int[2];
		userids[0] = lpsuserid;
		userids[1] = lpsuserid+1;

		// The same {id, id+1} pair as doAreUsersPredictable, with null genre lists.
		list = m_rec.getBestBetsForUserList( userids, 0, 100, null, null );
		if ( list == null )
		{
			return false;
		}
		printPredictionSet( list );
		return true;
	}

	public boolean doPredictionsForUserList( int lpsuserid )
	{
		amPredictionSet list;
		int userids[] = new int[2];
		userids[0] = lpsuserid;
		userids[1] = lpsuserid+1;
		// Predictions for the {id, id+1} pair, with fixed arguments 0 and 100.
		list = m_rec.getPredictionsForUserList( userids, 0, 100 );
		if ( list == null )
		{
			return false;
		}
		printPredictionSet( list );
		return true;

	}

	public boolean doGetSimilarity( int lpsuserid1, int lpsuser2 )
	{
		// The similarity value itself is not checked; the return value depends only on the verbose
		// flag, true when verbose and false otherwise.
		int sim = m_rec.getSimilarity( lpsuserid1, lpsuser2 );
		if ( m_boolVerbose )
		{
			System.out.println( "User : " + lpsuserid1 + " and " + lpsuser2 
									+ "  have similarity value of " + sim );
			return true;
		}
		return false;
	}
}
