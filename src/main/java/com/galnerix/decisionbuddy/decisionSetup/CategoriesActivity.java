/*
 * Lists every category returned by the injected category repository and, when a row is tapped,
 * opens CategoryDetailActivity with that category's id stored under CATEGORY_ID. The repository is
 * opened in onCreate, opened again in each onResume and closed in each onPause, so it is open
 * while the screen is in the foreground. A SQLException while loading only prints a stack trace,
 * and the list is then left with no adapter.
 */
package com.galnerix.decisionbuddy.decisionSetup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galnerix.decisionbuddy.ActivityBase;
import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.dal.ICategoryRepository;
import com.galnerix.decisionbuddy.model.Category;
import com.google.inject.Inject;

import java.sql.SQLException;
import java.util.List;

import roboguice.inject.InjectView;

public class CategoriesActivity extends ActivityBase implements AdapterView.OnItemClickListener {
    //region Declarations

    public static final String CATEGORY_ID = "CategoryID";

    @InjectView(R.id.lvCategories)
    ListView lvCategories;

    @Inject
    ICategoryRepository categoryRepository;

    ArrayAdapter<Category> categoryArrayAdapter;

    //endregion

    //region Android Lifecycle Callbacks

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_categories);

        // The repository is opened before the query, and onResume opens it again because in the
        // Android lifecycle it always follows onCreate.
        openRepositories();

        try {
            List<Category> categories = categoryRepository.getAll();

            // ArrayAdapter shows each Category through its toString in a single text row, in the
            // order getAll returned them.
            categoryArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories);

            lvCategories.setOnItemClickListener(this);
            lvCategories.setAdapter(categoryArrayAdapter);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Closed before super.onPause and reopened by onResume when the screen comes back.
        categoryRepository.close();

        super.onPause();
    }

    @Override
    protected void onResume() {
        openRepositories();

        super.onResume();
    }

    //endregion

    //region Interface Members

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the adapter's list, so the tapped row maps straight to the Category at
        // that index.
        Category category = categoryArrayAdapter.getItem(position);
        Intent intent = new Intent(this, CategoryDetailActivity.class);

        intent.putExtra(CATEGORY_ID, category.getCategoryId());

        startActivity(intent);
    }

    //endregion

    //region Private Methods

    private void openRepositories() {
        try {
            categoryRepository.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //endregion
}
