/*
 * Repository for Category rows, built on RepositoryBase with Category.class as its entity type;
 * the open override only delegates to the base, so opening behaves exactly as in RepositoryBase.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;
import android.database.SQLException;

import com.galnerix.decisionbuddy.model.Category;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

public class CategoryRepository extends RepositoryBase<Category, Long> implements ICategoryRepository
{
    @Inject
    public CategoryRepository(Provider<Context> context)
    {
        super(context, Category.class);
    }

    @Override
    public void open() throws SQLException, java.sql.SQLException
    {
        super.open();
    }

    @Override
    public List<Category> getByParentId(Long id) throws java.sql.SQLException
    {
        throw new UnsupportedOperationException();
    }
}
