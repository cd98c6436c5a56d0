package com.galnerix.decisionbuddy;

import android.view.ViewGroup;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.ads.AdView;

/**
 * Base of the screens that host fragments: shows the busy indicator and the ad banner.
 */
public class FragmentActivityBase extends RoboSherlockFragmentActivity {

	public void setIsBusy(Boolean isBusy) {
		setSupportProgressBarIndeterminateVisibility(isBusy);
	}

	protected void createAdd(ViewGroup adContainer) {
		adContainer.addView(new AdView(this));
	}
}
