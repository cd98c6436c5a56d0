package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.ISelectable;

/**
 * Keeps only the items that report themselves selected.
 */
public class FilterSelectableByIsSelected implements Predicate<ISelectable> {

	@Override
	public boolean apply(ISelectable input) {
		return input.getIsSelected();
	}

}
