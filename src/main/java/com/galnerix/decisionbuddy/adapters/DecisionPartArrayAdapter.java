/*
 * Renders the steps of setting up a decision as clickable rows, greys out steps that are not yet
 * reachable and highlights the step to fill next. getView styles each row with
 * getCurrentDecisionPartType, which walks the Question, Reason, Options and Person parts in that
 * order, and with isDecisionPartEnabled, which isEnabled also uses so that locked rows ignore
 * clicks. Both helpers search the whole held list by part type on every call, so each row render
 * rescans it.
 */
package com.galnerix.decisionbuddy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.model.DecisionPart;
import com.galnerix.decisionbuddy.model.DecisionPartType;
import com.galnerix.decisionbuddy.model.IDecisionPartItem;
import com.galnerix.decisionbuddy.model.OptionCompositeDecisionPartItem;
import com.galnerix.decisionbuddy.model.PersonCompositeDecisionPartItem;
import com.galnerix.decisionbuddy.utility.CollectionsUtility;
import com.galnerix.decisionbuddy.utility.FilterDecisionPartByDecisionPartType;

import java.util.List;

public class DecisionPartArrayAdapter extends ArrayAdapter<DecisionPart> {

    public DecisionPartArrayAdapter(Context context, int textViewResourceId, List<DecisionPart> objects) {
        super(context, textViewResourceId, objects);
        this.decisionParts = objects;
    }

    /**
     * Read by getView, by isEnabled and by every by-type search in the helpers.
     */
    private List<DecisionPart> decisionParts;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.viewpart_clickable_listitem, null);
        }

        DecisionPart decisionPart = decisionParts.get(position);

        TextView tvItemTitle = (TextView) v.findViewById(R.id.txtTitle);
        ImageView ivItemButton = (ImageView) v.findViewById(R.id.itemButton);
        // The current step gets the highlighted background, a white title and a white arrow; the
        // current type is recomputed for every row drawn.
        if (decisionPart.getDecisionPartType() == getCurrentDecisionPartType()) {
            v.setBackgroundResource(R.drawable.selector_list_item_background_current);
            tvItemTitle.setTextColor(Color.parseColor("#FFFFFF"));
            ivItemButton.setImageResource(R.drawable.icon_right_arrow_white);
        } else {
            // Non-current rows share the plain background and grey arrow, and only the title
            // colour shows whether the step is unlocked. Example: with question and reason filled
            // and one option, the Options row is current, while the Person row is unlocked and
            // drawn with dark text.
            v.setBackgroundResource(R.drawable.selector_list_item_background);
            ivItemButton.setImageResource(R.drawable.icon_right_arrow_grey);
            if (!isDecisionPartEnabled(decisionPart)) {
                tvItemTitle.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                tvItemTitle.setTextColor(Color.parseColor("#333333"));
            }
        }

        if (decisionPart != null) {

            tvItemTitle.setText(decisionPart.getSummaryLine());
        }


        return v;

    }

    /**
     * Blocks clicks on rows whose step is still locked, using the same rule that greys their
     * titles.
     */
    @Override
    public boolean isEnabled(int position) {
        return isDecisionPartEnabled(decisionParts.get(position));
    }

    /**
     * Unlock rule: the Question step is always open, nothing else opens until the question part
     * has an item, then the Reason step opens, and the later steps open only once the reason part
     * also has an item.
     */
    private boolean isDecisionPartEnabled(DecisionPart decisionPart) {
        DecisionPartType decisionPartType = decisionPart.getDecisionPartType();
        if (decisionPartType == DecisionPartType.Question) {
            return true;
        }
        IDecisionPartItem questionIDecisionPartItem = CollectionsUtility.firstOrDefault(this.decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Question)).getDecisionPartItem();
        if (questionIDecisionPartItem == null) {
            return false;
        }
        IDecisionPartItem reasonIDecisionPartItem = CollectionsUtility.firstOrDefault(this.decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Reason)).getDecisionPartItem();

        if (reasonIDecisionPartItem != null || decisionPartType == DecisionPartType.Reason) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first step still needing input, checked in the order Question, Reason, Options,
     * Person. An Options step counts as unfinished until it holds at least two options, and a
     * Person step until it holds at least one person.
     */
    private DecisionPartType getCurrentDecisionPartType() {
        DecisionPart question = CollectionsUtility.firstOrDefault(this.decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Question));
        IDecisionPartItem questionIDecisionPartItem = question.getDecisionPartItem();
        if (questionIDecisionPartItem == null) {
            return DecisionPartType.Question;
        }

        DecisionPart reason = CollectionsUtility.firstOrDefault(this.decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Reason));
        IDecisionPartItem reasonIDecisionPartItem = reason.getDecisionPartItem();
        if (reasonIDecisionPartItem == null) {
            return DecisionPartType.Reason;
        }

        DecisionPart options = CollectionsUtility.firstOrDefault(this.decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Options));
        IDecisionPartItem optionsIDecisionPartItem = options.getDecisionPartItem();
        if (optionsIDecisionPartItem == null) {
            return DecisionPartType.Options;
        }
        // The options item is read as a composite list; with one option, size 1 < 2 keeps Options
        // as the current step.
        if (((OptionCompositeDecisionPartItem) optionsIDecisionPartItem).getDecisionPartItemList().size() < 2) {
            return DecisionPartType.Options;
        }
        DecisionPart persons = CollectionsUtility.firstOrDefault(this.decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Person));
        IDecisionPartItem personsIDecisionPartItem = persons.getDecisionPartItem();
        if (personsIDecisionPartItem == null) {
            return DecisionPartType.Person;
        }
        if (((PersonCompositeDecisionPartItem) personsIDecisionPartItem).getDecisionPartItemList().size() == 0) {
            return DecisionPartType.Person;
        }

        // With all four steps filled, null is returned, and no row with a set type compares equal
        // to it, so none is highlighted.
        return null;
    }
}
