/*
 * Drives the launcher screen end to end. The database task is held in a list so the spinner can be
 * seen while it is pending. Once the task runs, the test checks the empty list and the screens
 * both buttons start. It then stores a decision, pauses and resumes to trigger the reload, and
 * checks the row's texts. Finally, a row click must pass the decision's id.
 */
package com.galnerix.decisionbuddy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnerix.decisionbuddy.decisionSetup.CategoriesActivity;
import com.galnerix.decisionbuddy.decisionSetup.DecisionSetupActivity;
import com.galnerix.decisionbuddy.model.Decision;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void launchListsSavedDecisionsAndOpensTheOtherScreens() throws Exception {
        List<Runnable> loading = new ArrayList<>();
        // Replaces the base class's inline executor, so the task is queued instead of run during
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertEquals(View.VISIBLE, busyIndicator(home.getWindow().getDecorView()).getVisibility());
        // Runs the queued background work. idle then runs onPostExecute, which hides the spinner
        // and loads the list.
        loading.get(0).run();
        idle();
        assertEquals(View.GONE, busyIndicator(home.getWindow().getDecorView()).getVisibility());
        // A fresh database has no decisions yet.
        assertEquals(0, home.lvDecisions.getAdapter().getCount());

        home.btnNewDecision.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DecisionSetupActivity.class.getName(), next.getComponent().getClassName());
        // New Decision starts setup with no extras, unlike a row click.
        assertEquals(null, next.getExtras());
        home.btnCategories.performClick();
        assertEquals(CategoriesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Decision decision = storeDecision(1, 1, Arrays.asList(1L, 2L), Arrays.asList(1L));
        // The resumed screen sees isDatabaseReady set and reloads, so the decision stored above
        // appears.
        controller.pause().resume();
        idle();
        assertEquals(1, home.lvDecisions.getAdapter().getCount());
        View row = home.lvDecisions.getAdapter().getView(0, null, home.lvDecisions);
        assertEquals("Where should we eat tonight", ((TextView) row.findViewById(R.id.txtItemTitle)).getText().toString());
        // Options 1 and 2 show in this order.
        assertEquals("Pizza Palace, Noodle Bar", ((TextView) row.findViewById(R.id.txtItemOptions)).getText().toString());
        assertEquals("21st Dec 30", ((TextView) row.findViewById(R.id.txtItemDateModified)).getText().toString());

        click(home.lvDecisions, 0);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(DecisionSetupActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(decision.getId(), next.getLongExtra("SelectedDecisionId", -1));
    }

    /** The action bar's spinner: the indeterminate ProgressBar in the window's decor. */
    private static ProgressBar busyIndicator(View view) {
        // Depth-first search that returns the first indeterminate ProgressBar under the view, or
        // null if there is none.
        if (view instanceof ProgressBar && ((ProgressBar) view).isIndeterminate()) {
            return (ProgressBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ProgressBar found = busyIndicator(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
