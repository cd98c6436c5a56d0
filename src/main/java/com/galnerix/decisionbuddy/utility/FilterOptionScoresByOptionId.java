/*
 * Predicate matching an OptionScore whose Option's getOptionId equals the given id; a score
 * without an Option makes apply throw.
 */
package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.OptionScore;

public class FilterOptionScoresByOptionId implements Predicate<OptionScore> {
    private long optionId;

    public FilterOptionScoresByOptionId(long optionId) {
        this.optionId = optionId;
    }

    @Override
    public boolean apply(OptionScore optionScore) {
        return optionScore.getOption().getOptionId() == optionId;
    }

}
