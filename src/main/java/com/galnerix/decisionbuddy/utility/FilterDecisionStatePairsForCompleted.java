/*
 * Predicate selecting DecisionStatePairs by completion: the no-argument constructor keeps
 * completed pairs, and passing false keeps incomplete ones.
 */
package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.DecisionStatePair;

public class FilterDecisionStatePairsForCompleted implements Predicate<DecisionStatePair> {

    private Boolean isCompleted ;

    public FilterDecisionStatePairsForCompleted() {
        this.isCompleted = true;
    }

    /**
     * A null argument makes apply throw NullPointerException when the Boolean is unboxed.
     */
    public FilterDecisionStatePairsForCompleted(Boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    @Override
    public boolean apply(DecisionStatePair decisionStatePair) {
        return isCompleted ? decisionStatePair.isCompleted() : ! decisionStatePair.isCompleted();
    }
}
