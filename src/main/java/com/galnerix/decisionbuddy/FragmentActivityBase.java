package com.galnerix.decisionbuddy;

import android.os.Bundle;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Window;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.ads.AdView;

/**
 * Base of the screens that host fragments: shows the busy indicator and the ad banner.
 */
public class FragmentActivityBase extends RoboSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setIsBusy(false);
	}

	public void setIsBusy(Boolean isBusy) {
		setSupportProgressBarIndeterminateVisibility(isBusy);
	}

	protected void createAdd(ViewGroup adContainer) {
		adContainer.addView(new AdView(this));
	}
}
