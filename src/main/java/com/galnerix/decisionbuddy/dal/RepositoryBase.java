/*
 * Generic ORMLite-backed repository over one entity class. The constructor makes a
 * DecisionBuddyDbHelper, and open turns its writable database into an AndroidConnectionSource and
 * a DAO for T. Each CRUD method passes straight to that DAO. targetDao is null before open and
 * after close, so every data method needs open to have run first. Subclasses reuse
 * connectionSource and typeClass to add their own DAOs and reflective construction.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galnerix.decisionbuddy.model.EntityBase;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.util.List;

public abstract class RepositoryBase<T extends EntityBase, TID>
        implements IRepositoryBase<T, TID> {
    /**
     * Source-type values tagging items from the system tables (0) or the user tables (1);
     * subclasses route reads and writes by them.
     */
    public static final int SOURCE_TYPE_SYSTEM = 0;
    public static final int SOURCE_TYPE_USER = 1;
    private SQLiteDatabase database;
    private DecisionBuddyDbHelper dbHelper;
    /**
     * Package-visible so subclasses in this package can build further DAOs on the same connection.
     */
    ConnectionSource connectionSource;
    protected Class<T> typeClass;
    protected Dao<T, TID> targetDao;

    @Inject
    public RepositoryBase(Provider<Context> context, Class<T> typeClass) {
        this.typeClass = typeClass;
        dbHelper = new DecisionBuddyDbHelper(context);
    }

    @Override
    public void open() throws SQLException, java.sql.SQLException {
        // Each open makes a new connection source and asks DaoManager for a DAO for typeClass on
        // it.
        database = dbHelper.getWritableDatabase();
        connectionSource = new AndroidConnectionSource(database);
        targetDao = DaoManager.createDao(connectionSource, typeClass);
    }

    /**
     * The helper is closed first, then the DAO leaves DaoManager's cache and the connection source
     * and DAO are dropped.
     */
    @Override
    public void close() {
        dbHelper.close();
        if (targetDao != null) {
            DaoManager.unregisterDao(connectionSource, targetDao);
        }
        connectionSource = null;
        targetDao = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T create() throws IllegalAccessException, InstantiationException {
        // Needs an accessible no-argument constructor of T; the new object is not saved.
        return typeClass.newInstance();
    }

    @Override
    public T add(T target) throws java.sql.SQLException {
        // The same object is returned after insert, so callers keep working with the instance the
        // DAO just wrote.
        targetDao.create(target);
        return target;
    }

    @Override
    public void update(T target) throws java.sql.SQLException {
        targetDao.update(target);
    }

    @Override
    public void update(Object target) throws java.sql.SQLException {
        targetDao.update((T) target);
    }

    @Override
    public void delete(T target) throws java.sql.SQLException {
        targetDao.delete(target);
    }

    @Override
    public void delete(TID targetId) throws java.sql.SQLException {
        targetDao.deleteById(targetId);
    }

    @Override
    public T getById(TID targetId) throws java.sql.SQLException {
        return targetDao.queryForId(targetId);
    }

    @Override
    public void refresh(T target) throws java.sql.SQLException {
        targetDao.refresh(target);
    }

    @Override
    public List<T> getAll() throws java.sql.SQLException {
        return targetDao.queryForAll();
    }
}
