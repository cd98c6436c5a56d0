package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.ISelectable;

/**
 * Keeps only the items that report themselves selected. T is any item type that implements
 * ISelectable, so lists of decision part items can be filtered too.
 */
public class FilterSelectableByIsSelected<T> implements Predicate<T> {

	@Override
	public boolean apply(T input) {
		return ((ISelectable) input).getIsSelected();
	}

}
