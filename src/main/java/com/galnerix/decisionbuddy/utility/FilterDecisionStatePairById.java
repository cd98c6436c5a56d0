/*
 * Predicate matching the DecisionStatePair whose getDecisionStatePairId equals the id given at
 * construction, for lookups through the CollectionsUtility helpers.
 */
package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.DecisionStatePair;

public class FilterDecisionStatePairById implements Predicate<DecisionStatePair> {

	private long decisionStatePairId;
	
	public FilterDecisionStatePairById(long decisionStatePairId) {
		this.decisionStatePairId = decisionStatePairId;
	}
	
	@Override
	public boolean apply(DecisionStatePair statePair) {
		return statePair.getDecisionStatePairId() == this.decisionStatePairId;
	}	 
}
