package com.norsalin.recommender;

/**
 *	Class for holding a set of predictions.
 *	@see amPrediction
 */
public class amPredictionSet extends amSet
{
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Private members
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	// Set of predictions.
	amPrediction[]	m_predictions;
	/**
	 * Position from which a resumed prediction request continues, stored as supplied.
	 */
	int				m_iNextStartPos;


	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Construction & destruction
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	// Create a prediction set from the given predictions.
	amPredictionSet(amPrediction[] aPredictions, int iNextStartPos )
	{
		// Predictions are held in the base amSet; m_predictions is not filled by this constructor.
		super(aPredictions);
		m_iNextStartPos = iNextStartPos;
	}


	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Public functions
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	/**
	 *	Retrieve the prediction at the given index.
	 *	@param i	The index of the prediction to retrieve.
	 *	@return <b>amPrediction</b> -- The prediction at the given index (null if
	 *	index is invalid).
	 */
	public amPrediction get(int i)
	{
		// Returns null for an index out of range because amSet.elementAt catches the bounds
		// exception.
		return (amPrediction)super.elementAt(i);
	}

	/**
	 *	Retrieve the next start position for resumed predictions.
	 *	@return <b>int</b> -- The next start position for resumed predictions
	 */
	public int getNextStartPos()
	{
		return m_iNextStartPos;
	}

	////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Private functions
	////////////////////////////////////////////////////
	////////////////////////////////////////////////////

	// Copy the set into a new array.
	amPrediction[] toArray()
	{
		// The array is sized to size() before copying, so copyInto cannot run out of room.
		amPrediction[]	aPredictions = new amPrediction[size()];

		super.copyInto(aPredictions);
		return aPredictions;
	}
};
