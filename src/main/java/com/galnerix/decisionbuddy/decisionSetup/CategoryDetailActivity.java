/*
 * Shows the reasons that belong to one category, whose id arrives as a long extra under
 * CategoriesActivity.CATEGORY_ID. It opens the reason repository, loads the reasons for that id
 * and binds them to a plain list. The repository is reopened in each onResume and closed in each
 * onPause. A SQLException only prints a stack trace and leaves the list empty.
 */
package com.galnerix.decisionbuddy.decisionSetup;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galnerix.decisionbuddy.ActivityBase;
import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.dal.IReasonRepository;
import com.galnerix.decisionbuddy.model.Reason;
import com.google.inject.Inject;

import java.sql.SQLException;
import java.util.List;

import roboguice.inject.InjectView;

public class CategoryDetailActivity extends ActivityBase {
    //region Declarations

    @InjectView(R.id.lvReasons)
    ListView lvReasons;

    @Inject
    IReasonRepository reasonRepository;

    //endregion

    //region Android Lifecycle Callbacks

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_detail);

        openRepositories();

        // This is the id that CategoriesActivity.onItemClick put into the intent. Bundle.getLong
        // yields 0 if the key is absent.
        long categoryId = getIntent().getExtras().getLong(CategoriesActivity.CATEGORY_ID);

        try {
            // The query runs on the UI thread during onCreate, after openRepositories.
            List<Reason> reasons = reasonRepository.getByCategoryId(categoryId);
            ArrayAdapter<Reason> reasonsAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1,
                    reasons);

            lvReasons.setAdapter(reasonsAdapter);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Closed before super.onPause, so the repository is open only while the screen is in the
        // foreground.
        reasonRepository.close();

        super.onPause();
    }

    @Override
    protected void onResume() {
        openRepositories();

        super.onResume();
    }

    //endregion

    //region Private Methods

    private void openRepositories() {
        try {
            reasonRepository.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //endregion
}
