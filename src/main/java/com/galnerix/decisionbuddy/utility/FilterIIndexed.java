package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.IIndexed;

/**
 * Matches items whose getIndex equals the given index exactly.
 */
public class FilterIIndexed implements Predicate<IIndexed> {

    private int index ;

    public FilterIIndexed(int indexValue) {
        index = indexValue;
    }

    @Override
    public boolean apply(IIndexed iIndexed) {
        return iIndexed.getIndex() == index;
    }
}
