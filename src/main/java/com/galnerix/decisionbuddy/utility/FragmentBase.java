/*
 * Base fragment that lets subclasses toggle the busy state of a hosting FragmentActivityBase;
 * under any other activity, or with no activity, setIsBusy does nothing.
 */
package com.galnerix.decisionbuddy.utility;

import com.galnerix.decisionbuddy.FragmentActivityBase;
import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;

public class FragmentBase extends RoboSherlockFragment {
	protected void setIsBusy(Boolean isBusy) {
		FragmentActivityBase activityBase = ClassUtils.as(FragmentActivityBase.class, getSherlockActivity());
		if (activityBase != null) {
			activityBase.setIsBusy(isBusy);
		}
	}
}
