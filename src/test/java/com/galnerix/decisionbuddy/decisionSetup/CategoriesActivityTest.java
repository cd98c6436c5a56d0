/*
 * Opens the category browser and checks the order of the category names. It clicks "Films" and
 * starts the detail screen with the intent that click produced. It then checks the reasons listed
 * under that category.
 */
package com.galnerix.decisionbuddy.decisionSetup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.galnerix.decisionbuddy.AppTestBase;
import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.model.Reason;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoriesActivityTest extends AppTestBase {

    @Test
    public void categoriesListTheirReasons() {
        CategoriesActivity categories = start(CategoriesActivity.class, null);
        ListView list = (ListView) categories.findViewById(R.id.lvCategories);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // toString gives each category's name.
            names.add(list.getItemAtPosition(i).toString());
        }
        assertEquals(Arrays.asList("Other", "Restaurants", "Takeaway", "Films", "TV shows", "Days out", "Holidays"), names);

        click(list, names.indexOf("Films"));
        Intent next = shadowOf(categories).getNextStartedActivity();
        // Robolectric only records the started intent, so the detail screen is built here from
        // that intent.
        CategoryDetailActivity detail = start(CategoryDetailActivity.class, next);
        ListView reasons = (ListView) detail.findViewById(R.id.lvReasons);
        List<String> reasonNames = new ArrayList<String>();
        for (int i = 0; i < reasons.getCount(); i++) {
            reasonNames.add(((Reason) reasons.getItemAtPosition(i)).getReason());
        }
        assertEquals(Arrays.asList("At the cinema", "On TV"), reasonNames);
    }
}
