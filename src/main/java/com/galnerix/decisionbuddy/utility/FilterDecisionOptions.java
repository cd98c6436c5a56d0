/*
 * Predicate matching a DecisionOption whose Option has both the given id and the given source
 * type. Both must match, so equal ids from different sources are kept apart.
 */
package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.DecisionOption;
import com.galnerix.decisionbuddy.model.Option;

public class FilterDecisionOptions implements Predicate<DecisionOption> {
    private int sourceType;
    private long optionId ;

    public FilterDecisionOptions(int sourceType, long optionId) {
        this.sourceType = sourceType;
        this.optionId = optionId;
    }

    @Override
    public boolean apply(DecisionOption decisionOption) {
        Option option = decisionOption.getOption();
        return  option.getId() == this.optionId && option.getSourceType() == this.sourceType;
    }
}
