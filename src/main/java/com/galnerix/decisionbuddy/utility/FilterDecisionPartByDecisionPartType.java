/*
 * Predicate matching DecisionParts whose type equals the one given at construction, compared with
 * equals. A part with a null type makes apply throw NullPointerException.
 */
package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.DecisionPart;
import com.galnerix.decisionbuddy.model.DecisionPartType;

public class FilterDecisionPartByDecisionPartType implements Predicate<DecisionPart> {
    private DecisionPartType decisionPartType;

    public FilterDecisionPartByDecisionPartType(DecisionPartType decisionPartType) {
        this.decisionPartType = decisionPartType;
    }

    @Override
    public boolean apply(DecisionPart decisionPart) {
        return decisionPart.getDecisionPartType().equals(decisionPartType);
    }

}
