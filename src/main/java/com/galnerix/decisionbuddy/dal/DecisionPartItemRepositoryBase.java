/*
 * Shared base for repositories of DecisionPartItem subtypes, adding a create method that builds a
 * user-sourced item from a summary line and stores it.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;

import com.galnerix.decisionbuddy.model.Category;
import com.galnerix.decisionbuddy.model.DecisionPartItem;
import com.galnerix.decisionbuddy.model.ICategorised;
import com.galnerix.decisionbuddy.utility.ClassUtils;
import com.google.inject.Provider;

import java.sql.SQLException;

abstract public class DecisionPartItemRepositoryBase<T extends DecisionPartItem> extends RepositoryBase<T, Long> implements IDecisionPartItemRepositoryBase<T>
{

    public DecisionPartItemRepositoryBase(Provider<Context> context, Class<T> typeOfTargetEntity)
    {
        super(context, typeOfTargetEntity);
    }

    /**
     * Gets a new instance from the base create, marks it SOURCE_TYPE_USER, assigns a category when
     * the type implements ICategorised, and returns what add gives back after saving.
     */
    @Override
    public T create(String summaryLine, Category category) throws IllegalAccessException, InstantiationException, SQLException
    {
        T newItem = super.create();
        newItem.setSummaryLine(summaryLine);
        newItem.setSourceType(SOURCE_TYPE_USER);

        ICategorised categorisedItem = ClassUtils.as(ICategorised.class, newItem);
        if (categorisedItem != null)
        {
            // A null category falls back to Category.getUserCategory(); items that are not
            // ICategorised ignore the category argument entirely.
            if (category == null)
            {
                categorisedItem.setCategory(Category.getUserCategory());
            }
            else
            {
                categorisedItem.setCategory(category);
            }
        }

        return add(newItem);
    }
}
