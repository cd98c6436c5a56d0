/*
 * Shows decision part items as list rows in one of two layouts picked by the selection mode.
 * Single mode uses the clickable item layout and its title view; any other mode uses the
 * multiple-choice layout and the platform text1 view. Both layouts display the item's summary
 * line.
 */
package com.galnerix.decisionbuddy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.choiceSelector.SelectionMode;
import com.galnerix.decisionbuddy.model.IDecisionPartItem;

import java.util.List;

public class DecisionPartItemArrayAdapter extends ArrayAdapter<IDecisionPartItem> {

    public DecisionPartItemArrayAdapter(Context context, int textViewResourceId, List<IDecisionPartItem> objects, SelectionMode selectionMode) {
        super(context, textViewResourceId, objects);
        decisionPartItems = objects;
        this.selectionMode = selectionMode;
    }

    private List<IDecisionPartItem> decisionPartItems;
    /**
     * Fixed for the adapter's life, so the layout inflated and the view looked up during binding
     * always agree, recycled rows included.
     */
    private final SelectionMode selectionMode;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (selectionMode == SelectionMode.Single) {
                v = vi.inflate(R.layout.viewpart_clickable_listitem, null);
            } else {
                v = vi.inflate(R.layout.viewpart_simple_list_item_multiple_choice, null);
            }
        }

        IDecisionPartItem decisionPartItem = getDecisionPartItems().get(position);
        // A null item leaves the row's text unchanged, so a recycled row keeps showing its
        // previous summary.
        if (decisionPartItem != null) {
            if (selectionMode == SelectionMode.Single) {
                TextView tvItemTitle = (TextView) v.findViewById(R.id.txtTitle);
                tvItemTitle.setText(decisionPartItem.getSummaryLine());
            } else {
                TextView textView = (TextView) v.findViewById(android.R.id.text1);
                textView.setText(decisionPartItem.getSummaryLine());

            }

        }
        return v;

    }

    /**
     * Returns the list that getView reads rows from, the same reference given to the constructor.
     */
    public List<IDecisionPartItem> getDecisionPartItems() {
        return decisionPartItems;
    }
}
