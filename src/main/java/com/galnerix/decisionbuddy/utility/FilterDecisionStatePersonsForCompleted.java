/*
 * Predicate selecting DecisionStatePersons by completion: the no-argument constructor keeps
 * completed ones, and passing false keeps those not yet completed.
 */
package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;

public class FilterDecisionStatePersonsForCompleted implements Predicate<DecisionStatePerson> {

    private Boolean isCompleted;

    public FilterDecisionStatePersonsForCompleted() {
        this.isCompleted = true;
    }

    /**
     * A null argument makes apply throw NullPointerException when the Boolean is unboxed.
     */
    public FilterDecisionStatePersonsForCompleted(Boolean isCompleted){
        this.isCompleted = isCompleted;
    }

    @Override
    public boolean apply(DecisionStatePerson decisionStatePerson) {
        return isCompleted? decisionStatePerson.isCompleted() : ! decisionStatePerson.isCompleted();
    }

}
