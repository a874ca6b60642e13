/*
 * Exercises an amRecommender through a set of do* wrappers: each calls one recommender method,
 * prints the result through a print helper or reports it as a boolean, and returns true only on a
 * non-null or successful response. The recommender and a verbose flag are set once in the
 * constructor and shared by every method. In verbose mode the print helpers list each entry before
 * the summary count line. doSetRatings, doAddRatingUsingAddTransaction and doAddTransaction write
 * to the recommender. The first two then send a second write to the same user and item pairs.
 */
package com.norsalin.recommender.test;

import com.norsalin.recommender.amAverageRating;
import com.norsalin.recommender.amItemToRate;
import com.norsalin.recommender.amRating;
import com.norsalin.recommender.amRecommender;

import java.util.Properties;

public class ratingAPI
{

    /**
     * Recommender that every do* method calls.
     */
    private amRecommender m_rec;
    /**
     * When true, the print helpers list each entry before the count line; when false, only the
     * count line is printed.
     */
    private boolean       m_boolVerbose;

    public ratingAPI( amRecommender r, boolean pBoolVerbose )
    {
        m_rec = r;
        m_boolVerbose = pBoolVerbose;
    }

    // --------------------- //
    // Data Display routines //
    // --------------------- //
    
    void printItemsToRate(amItemToRate[] pitems)
    {
        if ( m_boolVerbose )
        {
            System.out.print("\n");        
            if (pitems != null)    
            {
                int i = 0;
                for (i = 0; i < pitems.length; i++)
                    System.out.println(pitems[i].getItemID());
            }
        }
        // The count line prints whether or not verbose mode is on.
        System.out.println("Number of items to rate list size " + " " + new Integer(pitems.length).toString());
    }
    
    void printRating(int pUserID, amRating[] pRating)
    {
        if ( m_boolVerbose )
        {
            System.out.print("\n");
            if (pRating != null)
            {
                int i = 0;
                for (i = 0; i < pRating.length; i++) 
                System.out.println(pRating[i].getItemID() + " -- " + pRating[i].getRating());
            }
        }
        // Printed in both modes, so a quiet run still reports one summary line per user.
        System.out.println("User " + pUserID + " has " + pRating.length + " ratings");
    }
    
    
    void printAvgRating(amAverageRating[] pRating)
    {
        if ( m_boolVerbose )
        {
            if (pRating != null)
            {
                int i = 0;
                for (i = 0; i < pRating.length; i++) 
                System.out.println("ItemID  " + pRating[i].getItemID() + "  Avg Rtg : " + pRating[i].getAverageRating());
            }
        }
        // doGetAvgRatings passes only a non-null array.
        System.out.println("Number of items returned = " + pRating.length);
    }
    
    
    // --------------------------- //
    // Test function for wrappers  //
    // --------------------------- //
    
    
    public boolean doGetRatings(int pUserID)
    {
        amRating r[] = m_rec.getRatings( pUserID );
        // A null array counts as failure; an empty array still succeeds and prints "has 0
        // ratings".
        if (r != null) 
        {
            printRating(pUserID, r);
            return true;
        }
        return false;
    }
    
    /**
     * Needs the user to already have at least two ratings, and returns false otherwise.
     */
    public boolean doSetRatings(int pUserID)
    {
        amRating r[] = m_rec.getRatings( pUserID );
        // Only the first two ratings are changed. For example, a user with ratings on items 7 and
        // 9 gets item 7 set to 5 and item 9 set to -2.
        if (r != null && r.length >= 2) 
        {
            amRating r2[] = new amRating[2];
            r2[0] =  new amRating( r[0].getItemID(), (short) 5 );
            r2[1] =  new amRating( r[1].getItemID(), (short) -2 );
            
            if ( m_rec.addRatings( pUserID, r2 )) 
            {   // restore values
                // Re-adds the full original array to put back the first two values. This call's
                // result is not checked; the readback below decides the outcome.
                m_rec.addRatings( pUserID, r );
                amRating r3[] = m_rec.getRatings( pUserID );
                
                // Success needs the readback's first two entries to match the originals in both
                // item ID and rating, so it also relies on getRatings returning entries in the
                // same order each time.
                if (r3 != null && r3.length >= 2 &&
                    (r[0].getRating() == r3[0].getRating()) &&
                    (r[1].getRating() == r3[1].getRating()) &&
                    (r[0].getItemID() == r3[0].getItemID()) &&
                    (r[1].getItemID() == r3[1].getItemID()))
                
                    return true;
            }
        }
        return false;
    }
    public boolean doGetItemsToRate(int pUserID, int n)
    {
        // getItemsToRate takes an array of user IDs, so the single user is wrapped in a
        // one-element array.
        int a[] = new int[1];
        a[0] = pUserID;
        
      // Only the user array and n come from the caller; the other arguments are fixed at 0, null,
      // null and an empty String array.
      amItemToRate rl[] = m_rec.getItemsToRate(a, 0, n, null, null, new String[0] );
        if (rl != null)
        {
          printItemsToRate(rl);
          return true;
        }
      return false;
    }
    
    public boolean doGetAvgRatings(int[] pItemID)
    {
        amAverageRating[] avgOut = m_rec.getAverageRatingForItemList(pItemID) ;
        if (avgOut == null)
            return false;
            
        printAvgRating(avgOut);
        return true;
    }

    public boolean doAddRatingUsingAddTransaction(String tableName, int pUserID, int pItemID)
    {
        Properties format_info = new Properties();
        String[] multiURatingLines = new String[3];

        // Each line must list its values in this column order, split by the delimiter.
        format_info.put("format", "user_id, item_id, value");
        format_info.put("delimiter", ",");
        format_info.put("process","sync");

        // With pUserID 5 and pItemID 10, the lines are "5, 12 , 2", "5, 10 , 4" and "6, 10 , 4",
        // which covers two items for one user and one item for two users.
        multiURatingLines[0]=new String(String.valueOf(pUserID)+", "+String.valueOf(pItemID+2)+" , 2");
        multiURatingLines[1]=new String(String.valueOf(pUserID)+", "+String.valueOf(pItemID)+" , 4");
        multiURatingLines[2]=new String(String.valueOf(pUserID+1)+", "+String.valueOf(pItemID)+" , 4");
       
        // The second batch is sent only if the first succeeds, and true needs both calls to report
        // success.
        if (m_rec.addTransactions(tableName,format_info,multiURatingLines,multiURatingLines.length))
        {
          // Sends the same user/item pairs with value -2 to the same table.
          multiURatingLines[0]=new String(String.valueOf(pUserID)+", "+String.valueOf(pItemID+2)+" , -2");
          multiURatingLines[1]=new String(String.valueOf(pUserID)+", "+String.valueOf(pItemID)+" , -2");
          multiURatingLines[2]=new String(String.valueOf(pUserID+1)+", "+String.valueOf(pItemID)+" , -2");
          if (m_rec.addTransactions(tableName,format_info,multiURatingLines,multiURatingLines.length))
           return true;
        }
        return false;
    }

    public boolean doAddTransaction(String tableName)
    {
        Properties format_info = new Properties();
        String[] lines = new String[3];

        // Five columns instead of three, and no "process" key. The lines below use fixed values:
        // user 1000 on items 101, 103 and 107, whatever the caller passes.
        format_info.put("format", "user_id, item_id, type, timestamp, value");
        format_info.put("delimiter", ",");
        
        lines[0]=new String("1000, 101, 1001, 99999, 1");
        lines[1]=new String("1000, 103, 1002, 99999, 1");
        lines[2]=new String("1000, 107, 1003, 99999, 0");

        if (m_rec.addTransactions(tableName,format_info,lines,lines.length))
           return true;
        return false;
    }



} // ratingAPI
