/*
 * Binds a list of Decision objects to home-screen list rows. Each row is inflated from the home
 * list-item layout only when no recycled view is offered, then filled with the decision's name,
 * its options summary and its planned time formatted by DateUtils.
 */
package com.galnerix.decisionbuddy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.model.Decision;
import com.galnerix.decisionbuddy.utility.DateUtils;

import java.util.List;

public class DecisionArrayAdapter extends ArrayAdapter<Decision> {

    /**
     * Same list reference passed to the superclass; getView indexes this field directly, so a
     * position always refers to this list.
     */
    private final List<Decision> decisions;
    public DecisionArrayAdapter(Context context, int textViewResourceId, List<Decision> objects) {
        super(context, textViewResourceId, objects);
        this.decisions = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        if(v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.viewpart_decision_setup_home_listitem, null);
        }

        Decision decision = decisions.get(position);
        // A null entry skips binding, so a recycled row keeps the texts of whichever decision it
        // showed before.
        if(decision != null) {
            TextView tvItemTitle = (TextView) v.findViewById(R.id.txtItemTitle);
            tvItemTitle.setText(decision.getDecisionName());

            TextView tvItemOptions = (TextView) v.findViewById(R.id.txtItemOptions);
            tvItemOptions.setText(decision.getDecisionOptionsSummary());

            TextView tvItemPlannedTime = (TextView) v.findViewById(R.id.txtItemDateModified);
            tvItemPlannedTime.setText(DateUtils.getLongDateFormat(decision.getPlannedTime()));

        }
        return v;

    }

}
