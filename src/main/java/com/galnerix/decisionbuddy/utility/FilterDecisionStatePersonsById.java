/*
 * Predicate matching a DecisionStatePerson by its own getDecisionStatePersonId, rather than by the
 * linked Person's id as FilterDecisionStatePersonByPersonId does.
 */
package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;

public class FilterDecisionStatePersonsById implements Predicate<DecisionStatePerson> {

    private long decisionStatePersonId;

    public FilterDecisionStatePersonsById(long decisionStatePersonId) {
        this.decisionStatePersonId = decisionStatePersonId;
    }

    @Override
    public boolean apply(DecisionStatePerson decisionStatePerson) {
        return decisionStatePerson.getDecisionStatePersonId() == this.decisionStatePersonId;
    }

}
