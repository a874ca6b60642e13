/*
 * Collects amRating objects in insertion order and returns them as an amRating array for the
 * recommender wrapper's addRatings. Ratings can be added one at a time, built from an item ID and
 * rating value, or copied from an array.
 */
package com.norsalin.jswrapper;

import com.norsalin.recommender.amRating;

import java.util.Vector;

public class amRatingSet
{
	Vector container = new Vector();
	public amRatingSet() {}


	/**
	 * Copies each reference in array order; the array itself is not kept, so replacing its slots
	 * later does not change this set.
	 */
	public amRatingSet (amRating[] rating)
	{
		for (int i=0; i<rating.length; i++)
			container.addElement(rating[i]);
	}


	public void add(amRating rating)
	{
		container.addElement(rating);
	}

	public void clear()
	{
		container = new Vector();
	}

	public amRating get(int index)
	{
		if (index < container.size())
			return (amRating)container.elementAt(index);
		else
			return null;
	}

	public int size()
	{
		return container.size();
	}

	public String toString()
	{
		return null;
	}
	public amRating[] toRatingArray()
	{
		amRating[] ratings = new amRating[container.size()];
		for (int i=0; i<container.size(); i++)
			ratings[i] = (amRating)container.elementAt(i);
		return ratings;
	}
	
	/**
	 * Builds a new rating from the item id and rating value and appends it; duplicate pairs are not
	 * checked.
	 */
	public void addRating(int itemID, int iRating)
	{
		amRating rating = new amRating();		
		rating.set(itemID, iRating);
		container.addElement(rating);
	}
}
