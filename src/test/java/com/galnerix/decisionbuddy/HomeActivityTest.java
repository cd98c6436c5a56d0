package com.galnerix.decisionbuddy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnerix.decisionbuddy.decisionSetup.CategoriesActivity;
import com.galnerix.decisionbuddy.decisionSetup.DecisionSetupActivity;
import com.galnerix.decisionbuddy.model.Decision;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void launchListsSavedDecisionsAndOpensTheOtherScreens() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        HomeActivity home = controller.get();
        assertEquals(0, home.lvDecisions.getAdapter().getCount());

        home.btnNewDecision.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DecisionSetupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, next.getExtras());
        home.btnCategories.performClick();
        assertEquals(CategoriesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Decision decision = storeDecision(1, 1, Arrays.asList(1L, 2L), Arrays.asList(1L));
        controller.pause().resume();
        idle();
        assertEquals(1, home.lvDecisions.getAdapter().getCount());
        View row = home.lvDecisions.getAdapter().getView(0, null, home.lvDecisions);
        assertEquals("Where should we eat tonight", ((TextView) row.findViewById(R.id.txtItemTitle)).getText().toString());
        assertEquals("Pizza Palace, Noodle Bar", ((TextView) row.findViewById(R.id.txtItemOptions)).getText().toString());
        assertEquals("21st Dec 30", ((TextView) row.findViewById(R.id.txtItemDateModified)).getText().toString());

        click(home.lvDecisions, 0);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(DecisionSetupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(decision.getId(), next.getLongExtra("SelectedDecisionId", -1));
    }
}
