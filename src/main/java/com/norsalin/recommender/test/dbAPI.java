/*
 * Test helpers that drive the database side of amRecommender: reading and updating user and item
 * fields, running SQL reads and writes, searching items by text and reading config keys. Each
 * public method calls the engine once, or twice for the update round-trips, returns false on a
 * null result or a false first flag, and passes results to a print helper. The print helpers list
 * rows only when verbose but still print a count line, so they need a non-null array, which the
 * callers ensure by returning early. The update tests read a value, increment it, write it, then
 * write the original back.
 */
package com.norsalin.recommender.test;

import com.norsalin.recommender.amRecommender;
import com.norsalin.recommender.amRow;
import com.norsalin.recommender.amSearchItem;

import java.util.Enumeration;
import java.util.Properties;

public class dbAPI
{
	private amRecommender m_rec;			// recommender engine
	private boolean m_boolVerbose ;			// print out verbose results


	/**
	 * 
	 * @param rec : recommender engine
	 * @param boolVerbose : print extra information
	 */
	public dbAPI( amRecommender rec, boolean boolVerbose )
	{
		m_rec 			= rec;
		m_boolVerbose 	= boolVerbose;
	}
		
	/**
	 * Converts a numeric field to int: Integer is unwrapped, Double is truncated (3.9 gives 3),
	 * and null or any other type yields 0.
	 */
	public static int getIntValue( Object o )
	{
		int i = 0;
		if ( o instanceof Integer )
			i = ( (Integer) o ).intValue();
		else if ( o instanceof Double )
			i = ( ( (Double) o ).intValue() );
		return i;
	}

	//------------------------------------------------------------------------
	// functions to output information to screen
	//------------------------------------------------------------------------

	void	printSrchResult( String searchstring, amSearchItem result[] )
	{
		int i;
		// The verbose and null checks sit in the loop condition, so in quiet mode no item is
		// printed.
		for( i = 0; m_boolVerbose && result != null && i < result.length; i++ )
		{
			System.out.print( result[i].getItemID() + " " );
			printRow( result[i].getFields() );
		}

		System.out.println("");
		// This count line is printed even when not verbose; result must be non-null here.
		System.out.println( result.length + " items found for string : " + searchstring );
	}

	void printRow( amRow arow )
	{
		int i;
		if ( arow != null )
		{
			// With verbose off, the loop body never runs and only the blank line below is printed.
			for (  i = 0; m_boolVerbose && i < arow.size(); i++ )
			{
				System.out.print( arow.get(i).toString() + " " );
			}
		}
		System.out.println("");
	}

	void printRowSet( amRow set[] )
	{
		int i;
		for ( i = 0; m_boolVerbose && set != null && i < set.length; i++ )
		{
			int count = set[i].getSize();
			for (  int j = 0; j < count; j++ )
			{
				System.out.print( set[i].getField(j).toString() + " " );
			}
			System.out.println("");
		}
		// set.length is read outside the guarded loop, so a null set would fail here; the callers
		// return before calling with null.
		System.out.println( " Number of rows returned : " + set.length );

	}

	void printConfigValues( String skey , Properties values )
	{
		// Both the key listing and the count line appear only in verbose mode.
		if( values != null && m_boolVerbose )
		{
			Enumeration em = values.propertyNames();
			while( em.hasMoreElements() )
			{
				String key = (String)em.nextElement();
				System.out.println( key + "   " + values.getProperty( key ) );
			}
			System.out.println( "");
			System.out.println( values.size() + " config keys found for key : " + skey );
		}
	}
	//------------------------------------------------------------------------
	// functions called in test program
	//------------------------------------------------------------------------
	public boolean doGetUserFields( int user[], String fieldlist[] )
	{
		amRow set[] ;

		set = m_rec.getUserFields( user, fieldlist );
		if ( set == null )
			return false;
		printRowSet( set );
		return true;
	}

	public boolean doUpdateUserFields( int user[], String fieldlist[] )
	{
		
		amRow set[] = m_rec.getUserFields( user, fieldlist );
		// Having nothing to update counts as a pass (true), not a failure.
		if ( set == null		|| 
			 set.length < 1		||
			 set[0].getSize() < 1 )
			return true;

		// Only the first field of the first row is changed; the original object is kept so that it
		// can be written back unchanged.
		Object objOriginal = set[0].get(0);
		int num = getIntValue( objOriginal );
		// For a stored Double of 2.7, getIntValue gives 2 and Integer 3 is written; a non-numeric
		// field becomes 0 and then 1.
		set[0].set( 0, new Integer( num+1 ) );
		boolean flags[] = m_rec.updateUserFields( user , fieldlist, set );
		// Success of the update is judged by the first flag alone.
		if ( flags == null		||
			 flags.length < 1	||
			 !flags[0] )
			 return false;

		// put back in original value
		set[0].set( 0, objOriginal );
		// The result of the restoring write is ignored, so the method returns true once the first
		// write has succeeded.
		m_rec.updateUserFields( user , fieldlist, set );
		if ( m_boolVerbose )
			System.out.println( user[0] + " user value updated and restored\n" );
		return true;
	}


	public boolean doGetItemFields( int item[], String fieldlist[] )
	{
		amRow[] set = m_rec.getItemFields( item, fieldlist );
		if ( set == null )
			return false;
		printRowSet( set );
		return true;
	}

	public boolean doUpdateItemFields( int item[], String fieldlist[] )
	{
		amRow set[] = m_rec.getItemFields( item, fieldlist );
		if ( set == null		|| 
			 set.length < 1		||
			 set[0].getSize() < 1 )
			return true;

		// Same round-trip as the user version: keep the original, write the value plus one, then
		// write the original back.
		Object objOriginal = set[0].get(0);
		int num = getIntValue( objOriginal );
		set[0].set( 0, new Integer( num+1 ) );
		boolean flags[] = m_rec.updateItemFields( item , fieldlist, set );
		if ( flags == null		||
			 flags.length < 1	||
			 !flags[0] )
			 return false;

		// put back in original value
		set[0].set( 0, objOriginal );
		// As with users, a failed restore does not change the return value.
		m_rec.updateItemFields( item , fieldlist, set );
		if ( m_boolVerbose )
			System.out.println( item[0] + " item value updated and restored\n" );

		return true;
	}


	public boolean doGetSQLFields( String sql, int maxrows )
	{
		amRow set[]  = m_rec.getSQLFields( sql, maxrows );
		if ( set == null )
			return false;
		printRowSet( set );
		return true;
	}

	public boolean doUpdateSQLFields( String sql, amRow update[] )
	{
		boolean flags[] = m_rec.updateSQLFields( sql, update );
		// Only the first flag decides the outcome; later flags are not examined.
		if ( flags == null		||
			 flags.length < 1	||
			 !flags[0] )
			 return false;
		return true;
	}

	public boolean doFindItem( String searchstring, String fieldlist[], int maxhits )
	{
		// The second argument is fixed at 0.20 for every search; maxhits and the field list come
		// from the caller.
		amSearchItem set[] = m_rec.findItem( searchstring, 0.20, maxhits, fieldlist );
		if ( set == null )
			return false;
		printSrchResult( searchstring, set );
		return true;
	}

	public boolean doGetConfig( String key )
	{
		// An empty string is passed as the first argument, and only the caller's key varies.
		Properties set = m_rec.getConfigValue( "", key );
		if ( set == null )
			return false;
		printConfigValues( key, set );
		return true;
	}


}
