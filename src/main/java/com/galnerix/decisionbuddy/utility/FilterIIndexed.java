/*
 * Predicate matching any IIndexed item whose getIndex equals the given index, so one class serves
 * every indexed model type.
 */
package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.IIndexed;

public class FilterIIndexed<T extends IIndexed> implements Predicate<T> {

    private int index ;

    public FilterIIndexed(int indexValue) {
        index = indexValue;
    }

    @Override
    public boolean apply(T iIndexed) {
        return iIndexed.getIndex() == index;
    }
}
