/*
 * Predicate matching a DecisionStatePerson by the personId of its Person, unlike
 * FilterDecisionStatePersonsById, which matches the DecisionStatePerson's own id.
 */
package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;

public class FilterDecisionStatePersonByPersonId implements Predicate<DecisionStatePerson> {

	private long personId;
	
	public FilterDecisionStatePersonByPersonId(long personId) {
		this.personId = personId;
	}
	
	@Override
	public boolean apply(DecisionStatePerson decisionStatePerson) {
		return this.personId == decisionStatePerson.getPerson().getPersonId();
	}	 
}
