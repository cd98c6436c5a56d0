/*
 * Drives the decision setup screen under Robolectric by clicking one of its five part rows and
 * starting the chooser activity that the setup screen asked to launch. The test then taps rows in
 * the chooser and hands the chooser's result back with receiveResult, then lets queued work run.
 * The row helpers turn each list item into its visible text, so taps and assertions work on labels
 * rather than positions. The tests check that purpose and options wait for earlier parts, that
 * picks survive recreation and parceling, and that a complete setup stores a decision and launches
 * the decision maker.
 */
package com.galnerix.decisionbuddy.decisionSetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.view.ContextMenu;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.galnerix.decisionbuddy.AppTestBase;
import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.choiceSelector.ChoiceSelectorActivity;
import com.galnerix.decisionbuddy.dal.IDecisionRepository;
import com.galnerix.decisionbuddy.dal.IReasonRepository;
import com.galnerix.decisionbuddy.makeDecision.MakeDecisionActivity;
import com.galnerix.decisionbuddy.model.Decision;
import com.galnerix.decisionbuddy.model.DecisionPart;
import com.galnerix.decisionbuddy.model.DecisionPartDate;
import com.galnerix.decisionbuddy.model.IDecisionPartItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DecisionSetupActivityTest extends AppTestBase {
    /**
     * Row positions of the parts in the setup list, in the order a new decision shows them. Every
     * click and every summaries(setup).get(...) index relies on this order.
     */
    private static final int QUESTION = 0, REASON = 1, DATE = 2, OPTIONS = 3, PERSON = 4;

    private DecisionSetupActivity setup;

    /**
     * Looks the list up on the current setup activity at each call, so it follows the new activity
     * after a test reassigns setup following a recreate.
     */
    private ListView parts() {
        return (ListView) setup.findViewById(R.id.lvDecisionSetupParts);
    }

    private static ListView list(ChoiceSelectorActivity chooser) {
        return (ListView) chooser.findViewById(R.id.lvChoiceOptions);
    }

    /**
     * Lists each row's text in adapter order. Decision part items give their summary line and
     * other items give their toString. With checkedOnly, rows the list does not mark as checked
     * are skipped, which is how the tests read the current multi-selection.
     */
    private static List<String> rows(ChoiceSelectorActivity chooser, boolean checkedOnly) {
        ListView list = list(chooser);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (!checkedOnly || list.isItemChecked(i)) {
                rows.add(item instanceof IDecisionPartItem ? ((IDecisionPartItem) item).getSummaryLine() : item.toString());
            }
        }
        return rows;
    }

    /**
     * The row text must be present: a missing text gives indexOf -1, and that position is what
     * gets clicked.
     */
    private static void tap(ChoiceSelectorActivity chooser, String row) {
        click(list(chooser), rows(chooser, false).indexOf(row));
    }

    /**
     * Returns the activity the setup screen started for a result after the click. It is null when
     * the click showed a required-part dialog instead, as the ordering test checks.
     */
    private IntentForResult open(int part) {
        click(parts(), part);
        return shadowOf(setup).getNextStartedActivityForResult();
    }

    private ChoiceSelectorActivity chooser(int part) {
        return start(ChoiceSelectorActivity.class, open(part).intent);
    }

    /** Opens a part's chooser, taps the given rows (a category first for options), then Done. */
    private void pick(int part, String... taps) {
        IntentForResult request = open(part);
        ChoiceSelectorActivity chooser = start(ChoiceSelectorActivity.class, request.intent);
        for (String row : taps) {
            tap(chooser, row);
        }
        // A tap that completes the choice may already have finished the chooser, so Done is
        // pressed only while the chooser is still open.
        if (!chooser.isFinishing()) {
            chooser.findViewById(R.id.btnOptionMultiSelectDone).performClick();
        }
        // Delivers the chooser's result code and intent to setup as a returning activity would.
        // idle then lets setup apply the result before the caller reads summaries.
        shadowOf(setup).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    private void newDecision() {
        setup = start(DecisionSetupActivity.class, null);
    }

    /**
     * A fresh decision shows placeholder text for each part except the date, which starts as
     * Today. Only the first row's title is drawn white, marking it as the part to fill next.
     */
    @Test
    public void newDecisionListsFivePartsWithTheQuestionCurrent() {
        newDecision();
        assertEquals(Arrays.asList("Select decision type...", "Select purpose...", "Today", "Select options...", "Select people..."), summaries(setup));
        // Builds row views straight from the adapter, so title colours can be read without laying
        // out the list.
        TextView first = (TextView) parts().getAdapter().getView(QUESTION, null, parts()).findViewById(R.id.txtTitle);
        TextView second = (TextView) parts().getAdapter().getView(REASON, null, parts()).findViewById(R.id.txtTitle);
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        assertNotEquals(Color.WHITE, second.getCurrentTextColor());
    }

    /**
     * Before a question is chosen, clicking purpose or options shows a dialog and launches
     * nothing. Once a question is chosen, options still wait for a purpose.
     */
    @Test
    public void questionAndPurposeAreChosenInOrder() throws Exception {
        // A reason created through the repository beforehand is listed in the purpose chooser,
        // first, ahead of the other two rows.
        IReasonRepository reasons = inject(IReasonRepository.class);
        reasons.open();
        reasons.create("Brunch", null);
        reasons.close();
        newDecision();

        click(parts(), REASON);
        assertEquals("Decision Type Required", dialogTitle());
        click(parts(), OPTIONS);
        assertEquals("Decision Type Required", dialogTitle());
        assertNull(shadowOf(setup).getNextStartedActivityForResult());

        pick(QUESTION, "Where should we eat");
        assertEquals("Where should we eat", summaries(setup).get(QUESTION));
        click(parts(), OPTIONS);
        assertEquals("Purpose Required", dialogTitle());

        IntentForResult request = open(REASON);
        assertFalse(request.intent.hasFileDescriptors());
        ChoiceSelectorActivity chooser = start(ChoiceSelectorActivity.class, request.intent);
        assertEquals(Arrays.asList("Brunch", "For lunch", "Tonight"), rows(chooser, false));
        pick(REASON, "Tonight");
        assertEquals("Tonight", summaries(setup).get(REASON));

        // Choosing another question resets the purpose to its placeholder, while the other parts
        // keep their values.
        pick(QUESTION, "What should we watch");
        assertEquals(Arrays.asList("What should we watch", "Select purpose...", "Today", "Select options...", "Select people..."), summaries(setup));
    }

    @Test
    public void optionsArePickedByCategoryAndStayChecked() {
        newDecision();
        pick(QUESTION, "Where should we eat");
        pick(REASON, "Tonight");

        IntentForResult request = open(OPTIONS);
        ChoiceSelectorActivity chooser = start(ChoiceSelectorActivity.class, request.intent);
        // The options chooser opens on categories. Tapping a category replaces the rows with that
        // category's options.
        assertEquals(Arrays.asList("Takeaway", "Restaurants"), rows(chooser, false));
        tap(chooser, "Restaurants");
        assertEquals(Arrays.asList("Curry House", "Noodle Bar", "Pizza Palace"), rows(chooser, false));
        tap(chooser, "Noodle Bar");
        tap(chooser, "Pizza Palace");
        // The first back returns from the options to the categories. The second back finishes the
        // chooser with the checked options as its result.
        chooser.onBackPressed();
        assertEquals(Arrays.asList("Takeaway", "Restaurants"), rows(chooser, false));
        chooser.onBackPressed();
        shadowOf(setup).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
        assertEquals("Noodle Bar, Pizza Palace", summaries(setup).get(OPTIONS));

        // Reopening lists the checked options first, in the order they were picked, followed by
        // the unchecked ones. A recreate keeps both that order and the check marks.
        ActivityController<ChoiceSelectorActivity> reopened = Robolectric.buildActivity(ChoiceSelectorActivity.class, open(OPTIONS).intent).setup();
        tap(reopened.get(), "Restaurants");
        assertEquals(Arrays.asList("Noodle Bar", "Pizza Palace", "Curry House"), rows(reopened.get(), false));
        reopened.recreate();
        idle();
        assertEquals(Arrays.asList("Noodle Bar", "Pizza Palace", "Curry House"), rows(reopened.get(), false));
        assertEquals(Arrays.asList("Noodle Bar", "Pizza Palace"), rows(reopened.get(), true));
    }

    @Test
    public void recreatedSetupKeepsOneHomeFragmentWithItsParts() {
        // Holding the async task executor queues the first background load, so the test can run it
        // once by hand before switching back.
        List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<DecisionSetupActivity> controller = Robolectric.buildActivity(DecisionSetupActivity.class).setup();
        held.remove(0).run();
        idle();
        // From here tasks run as soon as they are submitted, so the recreate below loads its data
        // without a separate step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller.recreate();
        idle();
        setup = controller.get();
        assertEquals(Arrays.asList("Select decision type...", "Select purpose...", "Today", "Select options...", "Select people..."), summaries(setup));

        pick(QUESTION, "Where should we eat");
        controller.recreate();
        idle();
        setup = controller.get();
        // After two recreates the container holds a single child, so recreation did not add a
        // second fragment.
        assertEquals(1, ((ViewGroup) setup.findViewById(R.id.decisionSetupContainer)).getChildCount());
        ArrayList<DecisionPart> shown = new ArrayList<DecisionPart>();
        for (int i = 0; i < parts().getCount(); i++) {
            shown.add((DecisionPart) parts().getItemAtPosition(i));
        }
        // Round-trips the shown parts through a Bundle inside a Parcel, read back with
        // DecisionPart's class loader. This checks that each part keeps its summary and the date
        // part keeps its date.
        Bundle saved = new Bundle();
        saved.putParcelableArrayList("parts", shown);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        List<DecisionPart> restored = parcel.readBundle(DecisionPart.class.getClassLoader()).getParcelableArrayList("parts");
        List<String> lines = new ArrayList<String>();
        for (DecisionPart part : restored) {
            lines.add(part.getSummaryLine());
        }
        assertEquals(Arrays.asList("Where should we eat", "Select purpose...", "Today", "Select options...", "Select people..."), lines);
        assertEquals(((DecisionPartDate) shown.get(DATE)).getDate(), ((DecisionPartDate) restored.get(DATE)).getDate());
        // With only the question set, starting reports the missing purpose.
        setup.findViewById(R.id.btnStartDecisionMaker).performClick();
        idle();
        assertEquals("Purpose Required", dialogTitle());
    }

    @Test
    public void peopleAreCheckedTogether() {
        newDecision();
        pick(PERSON, "Alex", "Sam");
        assertEquals("Alex, Sam", summaries(setup).get(PERSON));
    }

    @Test
    public void plannedDateReadsTomorrowOrTheDate() {
        newDecision();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months are zero-based, as DatePickerDialog.updateDate expects, so the month is
        // passed through unchanged.
        setDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("Tomorrow", summaries(setup).get(DATE));
        setDate(2030, Calendar.DECEMBER, 21);
        assertEquals("21st Dec 2030", summaries(setup).get(DATE));
    }

    /**
     * Opens the picker from the date row, sets the date and confirms it with the positive button,
     * as a user would.
     */
    private void setDate(int year, int month, int day) {
        click(parts(), DATE);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void chooserFiltersAddsEditsAndDeletesUserItems() {
        newDecision();
        ChoiceSelectorActivity chooser = chooser(QUESTION);
        EditText filter = (EditText) chooser.findViewById(R.id.txtItemFilterText);
        // Typing filters the question rows: "go" leaves only "Where should we go".
        filter.setText("go");
        assertEquals(Arrays.asList("Where should we go"), rows(chooser, false));
        // The add button saves the filter text as a new user question, and the list then shows all
        // four questions.
        filter.setText("Where do we meet");
        chooser.findViewById(R.id.btnAddNewChoiceItem).performClick();
        assertEquals(4, rows(chooser, false).size());

        // A freshly opened chooser shows the saved item. Built-in rows get no context menu items,
        // while the user's row gets two: edit and delete.
        chooser = chooser(QUESTION);
        int mine = rows(chooser, false).indexOf("Where do we meet");
        assertEquals(0, contextMenu(chooser, rows(chooser, false).indexOf("Where should we go")).size());
        assertEquals(2, contextMenu(chooser, mine).size());

        // Saving an empty name shows a "Name required" dialog. A second edit with a real name
        // renames the row in place, at the same position.
        choose(chooser, R.id.miEditChoiceOption, mine);
        Dialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf((android.app.AlertDialog) edit).getView()).setText("");
        ((android.app.AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Name required", dialogTitle());
        choose(chooser, R.id.miEditChoiceOption, mine);
        edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf((android.app.AlertDialog) edit).getView()).setText("Where shall we meet");
        ((android.app.AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Where shall we meet", rows(chooser, false).get(mine));

        chooser = chooser(QUESTION);
        mine = rows(chooser, false).indexOf("Where shall we meet");
        // Deleting removes the row at once, and a new chooser shows the list back at three
        // questions.
        choose(chooser, R.id.miDeleteChoiceOption, mine);
        assertEquals(-1, rows(chooser, false).indexOf("Where shall we meet"));
        assertEquals(3, rows(chooser(QUESTION), false).size());

        pick(QUESTION, "Where should we eat");
        pick(REASON, "Tonight");
        chooser = chooser(OPTIONS);
        // An option added while a category is open joins that category and starts checked. When
        // the chooser is reopened, the option is listed among that category's other options.
        tap(chooser, "Takeaway");
        ((EditText) chooser.findViewById(R.id.txtItemFilterText)).setText("Kebab");
        chooser.findViewById(R.id.btnAddNewChoiceItem).performClick();
        assertEquals(Arrays.asList("Kebab"), rows(chooser, true));
        chooser = chooser(OPTIONS);
        tap(chooser, "Takeaway");
        assertEquals(Arrays.asList("Burger Van", "Fish and Chips", "Kebab"), rows(chooser, false));
    }

    /**
     * Builds the context menu for a list position with no target view, so the test can count the
     * items the chooser adds.
     */
    private static ContextMenu contextMenu(ChoiceSelectorActivity chooser, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(chooser);
        chooser.onCreateContextMenu(menu, list(chooser), new AdapterView.AdapterContextMenuInfo(null, position, 0));
        return menu;
    }

    /**
     * The anonymous item returns menu info holding the given position, in place of the info a long
     * press would attach.
     */
    private static void choose(ChoiceSelectorActivity chooser, int itemId, int position) {
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
        chooser.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        idle();
    }

    @Test
    public void startNeedsEveryPartThenStoresTheDecision() throws Exception {
        newDecision();
        // Each click of start shows the dialog for the first missing part. The required and steps
        // arrays line up by index, so after each message the matching step fills that part.
        // Options need at least two entries: after Noodle Bar alone, start still reports "Options
        // Required". The second pick adds Pizza Palace and keeps Noodle Bar.
        String[] required = {"Decision Type Required", "Purpose Required", "Options Required", "Options Required", "Person(s) Required"};
        Runnable[] steps = {
                () -> pick(QUESTION, "Where should we eat"),
                () -> pick(REASON, "Tonight"),
                () -> pick(OPTIONS, "Restaurants", "Noodle Bar"),
                () -> pick(OPTIONS, "Restaurants", "Pizza Palace"),
                () -> pick(PERSON, "Alex", "Jo")};
        for (int i = 0; i < required.length; i++) {
            setup.findViewById(R.id.btnStartDecisionMaker).performClick();
            idle();
            assertEquals(required[i], dialogTitle());
            steps[i].run();
        }
        setup.findViewById(R.id.btnStartDecisionMaker).performClick();
        idle();
        // Once every part is filled, start launches the decision maker for a result and passes the
        // stored decision's id under DECISION_ID.
        IntentForResult request = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(MakeDecisionActivity.class.getName(), request.intent.getComponent().getClassName());

        IDecisionRepository decisions = inject(IDecisionRepository.class);
        decisions.open();
        Decision stored = decisions.getById(request.intent.getLongExtra(MakeDecisionActivity.DECISION_ID, -1));
        // The stored name joins the question and the purpose in lower case, for example "Where
        // should we eat" plus "Tonight" gives "Where should we eat tonight".
        assertEquals("Where should we eat tonight", stored.getDecisionName());
        assertEquals("Noodle Bar, Pizza Palace", stored.getDecisionOptionsSummary());
        assertEquals("[Alex, Jo]", stored.getDecisionPersons().toString());
        decisions.close();
    }
}
