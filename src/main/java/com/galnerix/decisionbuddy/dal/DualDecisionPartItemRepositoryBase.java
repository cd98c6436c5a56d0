/*
 * Serves one kind of decision part from two tables: primary T rows, tagged as system items, and
 * secondary T2 rows, tagged as user items and soft-deleted through a flag. Reads convert
 * non-deleted T2 rows to T by reflection, merge them into the primary results and sort the
 * combined list. add always writes a T2 row, update routes by source type, and delete only ever
 * flags T2 rows. The secondary DAO exists only between open and close, so every call that touches
 * it needs open first.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;
import android.database.SQLException;

import com.galnerix.decisionbuddy.model.DecisionPartItem;
import com.galnerix.decisionbuddy.model.IDecisionPartItem;
import com.galnerix.decisionbuddy.model.ISoftDeletable;
import com.google.inject.Provider;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;

public abstract class DualDecisionPartItemRepositoryBase<T extends DecisionPartItem & IDecisionPartItem, T2 extends ISoftDeletable>
        extends DecisionPartItemRepositoryBase<T> {
    /**
     * Set by open and cleared by close, so it is null outside that window.
     */
    protected Dao<T2, Long> secondaryTargetDao;
    private Class<T2> typeClass2;

    public DualDecisionPartItemRepositoryBase(Provider<Context> context, Class<T> typeClass, Class<T2> typeClass2) {
        super(context, typeClass);
        this.typeClass2 = typeClass2;
    }

    @Override
    public void open() throws SQLException, java.sql.SQLException {
        super.open();
        // The secondary DAO is built on the connection source that super.open just made, and the
        // T2 table is created if it does not exist yet.
        secondaryTargetDao = DaoManager.createDao(connectionSource, typeClass2);
        TableUtils.createTableIfNotExists(connectionSource, typeClass2);
    }

    @Override
    public void close() {
        // Guard so close does nothing to DaoManager when open never ran.
        if (secondaryTargetDao != null) {
            DaoManager.unregisterDao(connectionSource, secondaryTargetDao);
        }
        super.close();
        secondaryTargetDao = null;
    }

    @Override
    public List<T> getAll() throws java.sql.SQLException {
        List<T> result = super.getAll();
        fetchAndMergeUserItems(result);
        return result;
    }

    @Override
    public T getById(Long id) throws java.sql.SQLException {
        return null;
    }

    @Override
    public T getById(long id, int sourceType) throws java.sql.SQLException {
        T item;
        // Source type picks the table. For example, getById(7, SOURCE_TYPE_SYSTEM) reads primary
        // row 7 through the parent's lookup, while any other value reads T2 row 7 and wraps it in
        // a T.
        if (sourceType == RepositoryBase.SOURCE_TYPE_SYSTEM) {
            item = super.getById(id);
        } else {
            T2 secondaryItem = secondaryTargetDao.queryForId(id);
            item = this.create(secondaryItem);
        }
        return item;
    }

    protected void fetchAndMergeUserItems(List<T> result) throws java.sql.SQLException {
        // Only rows whose IsDeleted column is not true are fetched, so soft-deleted user items
        // never reach getAll callers.
        QueryBuilder<T2, Long> queryBuilder = secondaryTargetDao.queryBuilder();
        PreparedQuery<T2> preparedQuery = queryBuilder
                .where()
                .ne("IsDeleted", true)
                .prepare();
        List<T2> userItems = secondaryTargetDao.query(preparedQuery);
        this.mergeItems(result, userItems);
    }

    protected void mergeItems(List<T> result, List<T2> userItems) {
        for (T2 userItem : userItems) {
            // Each user row becomes a T through its T2 constructor and is tagged SOURCE_TYPE_USER;
            // the sort then orders system and user items together by T's compareTo.
            T item  = create(userItem);
            item.setSourceType(RepositoryBase.SOURCE_TYPE_USER);
            result.add(item);
        }
        Collections.sort(result);
    }

    @Override
    public void delete(Long id) throws java.sql.SQLException {
        // User items are only soft-deleted
        T2 targetItem = secondaryTargetDao.queryForId(id);
        if (targetItem != null) {
            targetItem.setDeleted(true);
            secondaryTargetDao.update(targetItem);
        }
    }

    /**
     * A system item is left alone; only a user item is soft-deleted by its id.
     */
    @Override
    public void delete(T target) throws java.sql.SQLException {
        if (target.getSourceType() != RepositoryBase.SOURCE_TYPE_SYSTEM) {
            delete(target.getId());
        }
    }

    @Override
    public T add(T target) throws java.sql.SQLException {
        // The target is converted to T2 and inserted there whatever its source type; the returned
        // T is rebuilt from the stored T2, not the object passed in.
        T2 userItem = create(target);
        secondaryTargetDao.create(userItem);
        return create(userItem);
    }

    /**
     * A system item is updated in the primary table, as getById reads it; any other item goes to
     * the secondary table after converting it to T2.
     */
    @Override
    public void update(T target) throws java.sql.SQLException {
        if (target.getSourceType() == RepositoryBase.SOURCE_TYPE_SYSTEM) {
            super.update(target);
            return;
        }
        T2 userItem = create(target);
        secondaryTargetDao.update(userItem);
    }

    @Override
    public void update(Object target) throws java.sql.SQLException {
        // Casting to T sends untyped updates through the source-type routing of update(T) instead
        // of straight to the primary DAO.
        update((T) target);
    }

    /**
     * Needs a constructor of T taking exactly one T2; any reflection failure prints the stack
     * trace and returns null.
     */
    public T create(T2 newItem) {
        try {
            return typeClass.getDeclaredConstructor(typeClass2).newInstance(newItem);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts in the other direction through a T2 constructor taking one T, with the same null
     * result on failure.
     */
    public T2 create(T newItem) {
        try {
            return typeClass2.getDeclaredConstructor(typeClass).newInstance(newItem);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }
}
