/*
 * Binds Category objects to rows. ArrayAdapter fills each row's TextView from the item's toString,
 * which for Category returns its name.
 */
package com.galnerix.decisionbuddy.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.galnerix.decisionbuddy.model.Category;

import java.util.List;

/**
 * Lists categories by name.
 */
public class CategoryArrayAdapter extends ArrayAdapter<Category> {

    public CategoryArrayAdapter(Context context, int textViewResourceId, List<Category> objects) {
        super(context, textViewResourceId, objects);
    }
}
