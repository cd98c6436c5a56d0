/*
 * Lets the user pick one or more decision part items from a list and returns the pick to the
 * caller as the SELECTED_ITEM result extra. onCreate reads the part type, the preselected item and
 * the parent item from saved state or the intent, opens the injected type adapter and loads
 * allDecisionPartItems. dataBind rebuilds filteredDecisionPartItems, the sorted and filtered rows
 * the list shows. For Options the screen first lists categories, and a tap switches to a
 * multi-select option list. Selection is kept as flags on the items and copied from the ListView's
 * checked rows before each rebind, so checks survive filtering.
 */
package com.galnerix.decisionbuddy.choiceSelector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galnerix.decisionbuddy.FragmentActivityBase;
import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.adapters.CategoryArrayAdapter;
import com.galnerix.decisionbuddy.adapters.DecisionPartItemArrayAdapter;
import com.galnerix.decisionbuddy.dal.RepositoryBase;
import com.galnerix.decisionbuddy.dialogs.EditDecisionPartItemDialogFragment;
import com.galnerix.decisionbuddy.model.Category;
import com.galnerix.decisionbuddy.model.CompositeDecisionPartItem;
import com.galnerix.decisionbuddy.model.DecisionPartType;
import com.galnerix.decisionbuddy.model.ICategorised;
import com.galnerix.decisionbuddy.model.IDecisionPartItem;
import com.galnerix.decisionbuddy.model.ISelectable;
import com.galnerix.decisionbuddy.model.ISelectableDecisionPartItem;
import com.galnerix.decisionbuddy.utility.ClassUtils;
import com.galnerix.decisionbuddy.utility.CollectionsUtility;
import com.galnerix.decisionbuddy.utility.FilterSelectableByIsSelected;
import com.google.inject.Inject;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roboguice.inject.InjectView;

public class ChoiceSelectorActivity extends FragmentActivityBase
        implements
            TextWatcher,
            AdapterView.OnItemClickListener,
            View.OnCreateContextMenuListener,
            IChoiceSelectorActivity {
    /**
     * Keys shared by the intent extras, the saved instance state and the result intent; a caller
     * must use the same strings.
     */
    public static final String DECISION_PART_TYPE_ID = "DecisionPartType";
    public static final String DECISION_PART_ITEM = "DecisionPartItem";
    public static final String PARENT_DECISION_PART_ITEM = "ParentDecisionPartItem";
    public static final String FILTER_TEXT = "FilterText";
    public static final String SELECTED_ITEM = "SelectedItem";
    public static final String CATEGORY_MODE = "CategoryMode";
    public static final String CATEGORY_VIEW = "CategoryView";
    public static final String SELECTED_CATEGORY = "SelectedCategory";
    @InjectView(R.id.txtItemFilterText)
    EditText txtItemFilterText;

    @InjectView(R.id.lvChoiceOptions)
    ListView lvChoiceOptions;

    @InjectView(R.id.btnOptionMultiSelectDone)
    Button btnOptionMultiSelectDone;

    @InjectView(R.id.btnAddNewChoiceItem)
    Button btnAddNewChoiceItem;

    @InjectView(R.id.vwAdItemSection)
    RelativeLayout vwAdItemSection;

    @Inject
    IChoiceSelectorTypeAdapter choiceSelectorTypeAdapter;

    /**
     * Built over filteredDecisionPartItems, which dataBind refills in place before calling
     * notifyDataSetChanged.
     */
    private DecisionPartItemArrayAdapter decisionPartAdapter;
    private CategoryArrayAdapter categoryArrayAdapter;
    private DecisionPartType decisionPartType;
    /**
     * Every loaded item with its selection flag; the filtered list is always a subset of it, and
     * results are read from here, not from the visible rows.
     */
    private List<IDecisionPartItem> allDecisionPartItems;
    private List<IDecisionPartItem> filteredDecisionPartItems;
    private List<Category> allCategories;
    private String filterText;
    private IDecisionPartItem parentDecisionPartItem;
    /**
     * Starts from the type's annotation, but in category mode it flips between Single for the
     * category list and Multiple for the option list.
     */
    private SelectionMode selectionMode;
    private boolean categoryMode;
    /**
     * True while the category list, not the option list, is on screen; only meaningful when
     * categoryMode is set.
     */
    private boolean categoryView;
    private Category selectedCategory;

    private static final int EDIT_DECISION_PART_NAME = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_selector);

        // Defaults used when neither saved state nor extras supply a type.
        String decisionPartTypeId = DecisionPartType.Question.toString();
        IDecisionPartItem decisionPartItem = null;
        categoryMode = false;
        categoryView = true;

        // Saved state wins over the intent because it also holds the filter text, view flags and
        // chosen category, which the intent never carries.
        if (savedInstanceState != null) {
            decisionPartTypeId = savedInstanceState.getString(DECISION_PART_TYPE_ID);
            filterText = savedInstanceState.getString(FILTER_TEXT);
            decisionPartItem = savedInstanceState.getParcelable(DECISION_PART_ITEM);
            parentDecisionPartItem = savedInstanceState.getParcelable(PARENT_DECISION_PART_ITEM);
            categoryMode = savedInstanceState.getBoolean(CATEGORY_MODE);
            categoryView = savedInstanceState.getBoolean(CATEGORY_VIEW);
            selectedCategory = savedInstanceState.getParcelable(SELECTED_CATEGORY);
        } else {
            // get Passed In Intent
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                decisionPartTypeId = extras.getString(DECISION_PART_TYPE_ID);
                decisionPartItem = extras.getParcelable(DECISION_PART_ITEM);
                parentDecisionPartItem = extras.getParcelable(PARENT_DECISION_PART_ITEM);
            }
        }
        // The id must be the exact name of a DecisionPartType constant; valueOf throws for any
        // other string.
        decisionPartType = DecisionPartType.valueOf(decisionPartTypeId);
        // Reads the mode from the ChoiceSelectorType annotation on the enum constant.
        selectionMode = getSelectionMode(decisionPartType);
        if (selectionMode == SelectionMode.Multiple) {
            this.lvChoiceOptions.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        // Recomputed from the type, so only Options ever goes through the category step.
        categoryMode = decisionPartType == DecisionPartType.Options;

        try {
            // open must run before getAll because it is what picks and opens the repository for
            // this type.
            this.choiceSelectorTypeAdapter.open(this.decisionPartType);
            List<? extends IDecisionPartItem> itemList = this.choiceSelectorTypeAdapter
                    .getAll(this.parentDecisionPartItem);

            // get the list of signature categories from list of Options
            if (this.categoryMode) {
                this.allCategories = new ArrayList<Category>();

                // Collects distinct categories in load order, putting uncategorised items under
                // the user category. The loop stops at the first item that is not ICategorised.
                // Duplicates are detected through Category equality.
                for (IDecisionPartItem item : itemList) {
                    ICategorised categoryItem = ClassUtils.as(ICategorised.class, item);
                    if (categoryItem == null) {
                        break;
                    }
                    Category category = categoryItem.getCategory();
                    if (category == null) {
                        category = Category.getUserCategory();
                    }
                    if (!this.allCategories.contains(category)) {
                        this.allCategories.add(category);
                    }
                }
            }

            // New lists, so later adds and removes change only this screen's copies.
            this.allDecisionPartItems = new ArrayList<IDecisionPartItem>(itemList);
            this.filteredDecisionPartItems = new ArrayList<IDecisionPartItem>(
                    this.allDecisionPartItems);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Created even when the category list is shown first, so it is ready when the user
        // switches to the option list.
        this.decisionPartAdapter = new DecisionPartItemArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, this.filteredDecisionPartItems,
                this.selectionMode);
        // used to bind to list view for Category Mode
        if (categoryMode && categoryView) {
            setupChooseCategoryMode();
        } else {
            setupChooseOptionsMode();
        }
        // Marks the preselected items and shows or hides the Done button for the current mode.
        setupPostModeSetup(decisionPartItem);
        // A rebuilt activity may reopen on an option page or with a filter, so its rows are
        // filtered, sorted and checked as they were.
        if (savedInstanceState != null && !(categoryMode && categoryView)) {
            dataBind();
        }

        this.lvChoiceOptions.setOnItemClickListener(this); // used when selection made

        /* Multi Select Options */
        this.btnOptionMultiSelectDone.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceSelectorActivity.this.onDoneClick(v);
            }
        });

        // keep the soft keyboard hidden when the activity opens
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Everything onCreate restores is written here. The current selection goes under
        // DECISION_PART_ITEM as a composite item, so on rebuild it is applied again as the
        // preselection. It is null in single, non-category mode.
        outState.putString(DECISION_PART_TYPE_ID, this.decisionPartType.toString());
        outState.putString(FILTER_TEXT, this.filterText);

        IDecisionPartItem selectedItems = getSelectedItemsAsDecisionPart();

        outState.putParcelable(DECISION_PART_ITEM, selectedItems);
        outState.putParcelable(PARENT_DECISION_PART_ITEM, this.parentDecisionPartItem);
        outState.putBoolean(CATEGORY_MODE, this.categoryMode);
        outState.putBoolean(CATEGORY_VIEW, this.categoryView);
        outState.putParcelable(SELECTED_CATEGORY, this.selectedCategory);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        // Paired with the open in onResume, so the repository is held only while the activity is
        // in the foreground.
        this.choiceSelectorTypeAdapter.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            this.choiceSelectorTypeAdapter.open(this.decisionPartType);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /* Context Menu Events */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // False tells the platform the item was not handled here.
        boolean result = false;

        if (item.getItemId() == R.id.miDeleteChoiceOption) {
            result = this.deleteDecisionPartItem(item);
        } else if (item.getItemId() == R.id.miEditChoiceOption) {
            result = this.editDecisionPartItem(item);
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // The position indexes the option adapter, since this listener is registered only in
        // setupChooseOptionsMode.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        IDecisionPartItem part = this.decisionPartAdapter
                .getItem(info.position);
        // only user-created items can be edited or deleted
        if (part.getSourceType() == RepositoryBase.SOURCE_TYPE_USER) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.choice_selector_item_menu, menu);
        }
    }

    /* IDecisionPartItemEvents Interface */
    @Override
    public void decisionItemPartChanged(IDecisionPartItem decisionPartItem) {
        // Redraws the list before saving, so the screen shows the change even if the update
        // throws.
        this.decisionPartAdapter.notifyDataSetChanged();

        try {
            this.choiceSelectorTypeAdapter.update(decisionPartItem);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /* TextWatcher Interface */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // True whenever the stored and new strings are not the same object, so nearly every edit
        // leads to a rebind.
        boolean hasNewText = this.filterText != s.toString();
        if (TextUtils.isEmpty(this.filterText)
                && TextUtils.isEmpty(s.toString())) {
            hasNewText = false; // nothing to rebind while the filter stays empty
        }
        // Stored before dataBind because dataBind filters on this field.
        this.filterText = s.toString();
        if (hasNewText) {
            dataBind();
        }
    }

    /* OnItemClickListener Interface */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long itemId) {
        // In the category list a tap records the category and swaps in that category's options.
        if (this.categoryMode && this.categoryView) {
            Category selectedCategory = this.categoryArrayAdapter.getItem(position);
            this.selectedCategory = selectedCategory;
            switchToChooseOptionMode();
        } // Single Selection Mode
        else if (!this.categoryMode && this.selectionMode == SelectionMode.Single) {
            Parcelable selectedItems = this.decisionPartAdapter.getItem(position);
            Intent returnIntent = new Intent();
            returnIntent.putExtra(SELECTED_ITEM, selectedItems);
            setResult(Activity.RESULT_OK, returnIntent);
            this.finish();
        }
    }

    public void onAddClick(View v) {
        // The filter box doubles as the name field for a new item; empty text is ignored.
        String itemText = this.txtItemFilterText.getText().toString();
        if (!TextUtils.isEmpty(itemText)) {
            addDecisionPartItem(itemText);
        }
    }

    private void addDecisionPartItem(String itemText) {
        IDecisionPartItem newDecisionPartItem;
        try {
            // The new item takes the currently chosen category, which is null outside category
            // mode.
            newDecisionPartItem = this.choiceSelectorTypeAdapter.createFromString(itemText,
                    this.selectedCategory);
            // Added only to the full list; dataBind puts it in the visible rows if it passes the
            // filter and category test.
            this.allDecisionPartItems.add(newDecisionPartItem);
            // In multiple mode the new item starts selected, so the rebind checks its row; this
            // cast assumes such items implement ISelectableDecisionPartItem.
            if (this.selectionMode == SelectionMode.Multiple) {
                ((ISelectableDecisionPartItem) newDecisionPartItem).setIsSelected(true);
            }
            // Clearing the box also clears the filter through afterTextChanged, so the new item is
            // not hidden by the text it was made from.
            this.txtItemFilterText.setText(null);

            dataBind();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void onDoneClick(View v) {
        done();
    }

    @Override
    public void onBackPressed() {
        // From the option list, back returns to the category list instead of leaving.
        if (this.categoryMode && !this.categoryView) {
            switchToChooseCategoryMode();
        } else {
            // In multiple or category mode back acts as Done, so the selection is returned and not
            // lost.
            if (this.selectionMode == SelectionMode.Multiple || this.categoryMode) {
                done();
            }
            super.onBackPressed();
        }
    }

    private void done() {
        // Null in single, non-category mode, in which case the result extra is null.
        CompositeDecisionPartItem decisionPartItem = getSelectedItemsAsDecisionPart();

        Intent returnIntent = new Intent();
        returnIntent.putExtra(SELECTED_ITEM, decisionPartItem);
        setResult(Activity.RESULT_OK, returnIntent);
        this.finish();
    }

    /* Private Methods */
    private void updateSelectedItemsStatus() {
        // Keys are row positions in the current filtered list, so only visible items are updated
        // and hidden items keep their flags. The ListView returns null when it has no choice mode,
        // and then nothing changes.
        SparseBooleanArray selectedPositions = this.lvChoiceOptions
                .getCheckedItemPositions();
        if (selectedPositions != null) {
            int size = selectedPositions.size();
            for (int i = 0; i < size; i++) {
                int position = selectedPositions.keyAt(i);
                boolean isSelected = selectedPositions.valueAt(i);
                IDecisionPartItem item = this.decisionPartAdapter.getItem(position);
                ((ISelectableDecisionPartItem) item).setIsSelected(isSelected);
            }
        }
    }

    /**
     * Checks the row at each index exactly when its item is in selectedItems, matched with equals,
     * and unchecks every other row.
     */
    private void setSelectedItems(
            List<ISelectableDecisionPartItem> selectedItems) {
        for (int index = 0; index < this.decisionPartAdapter.getCount(); index++) {
            IDecisionPartItem element = this.decisionPartAdapter.getItem(index);
            boolean contains = selectedItems.contains(element);
            this.lvChoiceOptions.setItemChecked(index, contains);
        }
    }

    private CompositeDecisionPartItem getSelectedItemsAsDecisionPart() {
        CompositeDecisionPartItem selectedItems = null;
        // A composite is built for multiple selection and for category mode, which collects
        // options across categories.
        if (this.selectionMode != SelectionMode.Single || this.categoryMode) {
            List<IDecisionPartItem> selectedDecisionPartItems = getSelectedItems();
            selectedItems = CompositeDecisionPartItem.CreateCompositeDecisionPartItem(
                    this.decisionPartType, selectedDecisionPartItems);
        }
        return selectedItems;
    }

    private List<IDecisionPartItem> getSelectedItems() {
        // Copies the checks first so taps since the last rebind count. The full list is then
        // filtered, so selected items hidden by the filter or category are still included.
        updateSelectedItemsStatus();
        List<IDecisionPartItem> selectedItems = CollectionsUtility.where(
                this.allDecisionPartItems, new FilterSelectableByIsSelected());
        return selectedItems;
    }

    /**
     * In multiple mode it saves the checks into the items and clears them, because positions point
     * to other rows once the list is refiltered. Rows are kept by a case-insensitive substring
     * match on toString: filter "ca" keeps "Car" and "Scarf". With a category chosen, only that
     * category's items remain. Rows are then sorted and selected ones checked again.
     */
    private void dataBind() {
        if (this.selectionMode == SelectionMode.Multiple) {
            updateSelectedItemsStatus();

            this.lvChoiceOptions.clearChoices();
        }

        this.filteredDecisionPartItems.clear();
        for (IDecisionPartItem item : this.allDecisionPartItems) {
            // added filtered item to list
            if ((this.filterText == null || this.filterText.equals(""))
                    || item.toString().toLowerCase()
                            .contains(this.filterText.toLowerCase())) {
                // With a category chosen, items that are not ICategorised are dropped. Items
                // without a category are given the user category, written onto the item, so they
                // match the user category entry built in onCreate. Categories are compared by id.
                if (selectedCategory != null) {
                    ICategorised categoryItem = ClassUtils.as(
                            ICategorised.class, item);
                    if (categoryItem == null) {
                        continue;
                    }
                    if (categoryItem.getCategory() == null) {
                        categoryItem.setCategory(Category.getUserCategory());
                    }
                    if (categoryItem.getCategory() == null
                            || categoryItem.getCategory().getId() != selectedCategory
                                    .getId()) {
                        continue;
                    }
                }
                this.filteredDecisionPartItems.add(item);
            }
        }

        // Uses the items' natural ordering, so rows are ordered the same way however the filter
        // changes.
        Collections.sort(this.filteredDecisionPartItems);

        if (this.selectionMode == SelectionMode.Multiple) {
            List<ISelectableDecisionPartItem> selectedItems = CollectionsUtility
                    .where(this.filteredDecisionPartItems,
                            new FilterSelectableByIsSelected());
            setSelectedItems(selectedItems);
        }
        this.decisionPartAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the public enum field for the constant and its runtime annotation. A constant marked
     * with selectionMode Multiple gives Multiple, and an unmarked constant or a failed lookup
     * gives Single.
     */
    private SelectionMode getSelectionMode(DecisionPartType decisionPartType) {
        try {
            Field field = decisionPartType.getClass().getField(decisionPartType.name());
            if (field.isAnnotationPresent(ChoiceSelectorType.class)) {
                ChoiceSelectorType annotation = field
                        .getAnnotation(ChoiceSelectorType.class);
                return annotation.selectionMode();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return SelectionMode.Single;
    }

    private boolean deleteDecisionPartItem(MenuItem item) {
        // Deletes in the database first, then from the full list, then rebinds. It reports the
        // menu item as handled even when the item is a system item or the delete fails.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        IDecisionPartItem part = this.decisionPartAdapter.getItem(info.position);
        // System items are never deleted or edited.
        if (part.getSourceType() != RepositoryBase.SOURCE_TYPE_SYSTEM) {
            try {
                this.choiceSelectorTypeAdapter.delete(part);
                this.allDecisionPartItems.remove(part);
                dataBind();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private boolean editDecisionPartItem(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Only a non-system item is passed to the edit dialog, as a parcel argument; this list is
        // not changed here.
        IDecisionPartItem part = this.decisionPartAdapter.getItem(info.position);
        if (part.getSourceType() != RepositoryBase.SOURCE_TYPE_SYSTEM) {
            Bundle b = new Bundle();

            b.putParcelable(EditDecisionPartItemDialogFragment.DECISION_PART_ITEM, part);
            EditDecisionPartItemDialogFragment dialog = new EditDecisionPartItemDialogFragment();
            dialog.setArguments(b);
            dialog.show(this.getSupportFragmentManager(), "editDecisionPartItem");
        }
        return true;
    }

    /**
     * The Done button appears only in multiple mode, since single mode returns on the first tap.
     */
    private void setupPostModeSetup(IDecisionPartItem decisionPartItem) {
        if (this.selectionMode == SelectionMode.Single) {
            this.btnOptionMultiSelectDone.setVisibility(View.GONE);
        } else {
            this.btnOptionMultiSelectDone.setVisibility(View.VISIBLE);
        }

        // if item passed in was compositeItem
        if ((this.selectionMode == SelectionMode.Multiple || this.categoryMode)
                && decisionPartItem != null) {
            CompositeDecisionPartItem compositeDecisionPartItem = (CompositeDecisionPartItem) decisionPartItem;

            List<IDecisionPartItem> compositeDecisionPartItemDecisionPartItems = compositeDecisionPartItem
                    .getDecisionPartItemList();

            // check all items in aggregate within parent collection
            for (IDecisionPartItem item : this.allDecisionPartItems) {
                ISelectable selectableItem = ClassUtils.as(ISelectable.class, item);
                if (selectableItem != null) {
                    if (compositeDecisionPartItemDecisionPartItems.contains(item)) {
                        selectableItem.setIsSelected(true);
                    }
                }
            }
        }
        // In category mode the checks are applied later, when the option list is shown.
        if (this.selectionMode == SelectionMode.Multiple && !this.categoryMode) {
            List<ISelectableDecisionPartItem> selectedItems = CollectionsUtility
                    .where(this.filteredDecisionPartItems,
                            new FilterSelectableByIsSelected());
            setSelectedItems(selectedItems);
        }
    }

    private void setupChooseCategoryMode() {
        // The category list is single choice: one tap picks a category.
        this.selectionMode = SelectionMode.Single;

        // Zero height hides the add and filter section, which applies only to items.
        this.vwAdItemSection.getLayoutParams().height = 0;
        // used to bind to list view for Category Mode
        this.categoryArrayAdapter = new CategoryArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, this.allCategories);

        this.lvChoiceOptions.setAdapter(this.categoryArrayAdapter);
    }

    /**
     * Restores the add section's height and sets the params again so the layout is redone, then
     * attaches the option adapter, context menu, filter box and add button.
     */
    private void setupChooseOptionsMode() {
        ViewGroup.LayoutParams layoutParams = this.vwAdItemSection
                .getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.vwAdItemSection.setLayoutParams(layoutParams);

        this.lvChoiceOptions.setAdapter(this.decisionPartAdapter);

        this.lvChoiceOptions.setOnCreateContextMenuListener(this); // used to add rename to context menu

        // The text is set before the watcher is added, so restoring the filter does not fire a
        // rebind.
        this.txtItemFilterText.setText(this.filterText);
        this.txtItemFilterText.addTextChangedListener(this);
        this.btnAddNewChoiceItem.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceSelectorActivity.this.onAddClick(v);
            }
        });
    }

    private void switchToChooseOptionMode() {
        // Clears checks left from the category list before the row meaning changes.
        this.lvChoiceOptions.clearChoices();

        this.categoryView = false;
        this.selectionMode = SelectionMode.Multiple;
        // Rebinds to the chosen category's items before the option adapter is attached. The checks
        // are then applied again, since setupPostModeSetup does nothing for them in category mode.
        dataBind();
        setupChooseOptionsMode();
        setupPostModeSetup(null);

        List<ISelectableDecisionPartItem> selectedItems = CollectionsUtility.where(
                this.filteredDecisionPartItems, new FilterSelectableByIsSelected());
        setSelectedItems(selectedItems);

        this.decisionPartAdapter.notifyDataSetChanged();
    }

    private void switchToChooseCategoryMode() {
        this.selectionMode = SelectionMode.Single;
        this.categoryView = true;
        // Runs while the option adapter is still attached, so the option checks are saved into the
        // items before the category adapter replaces it.
        updateSelectedItemsStatus();
        setupChooseCategoryMode();
        setupPostModeSetup(null);
    }
}
