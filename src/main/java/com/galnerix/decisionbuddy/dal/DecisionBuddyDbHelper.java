/*
 * Creates and upgrades the app's SQLite database through ORMLite. On first creation it makes empty
 * user-content tables, drops and rebuilds each catalogue table and fills it from a string-array
 * resource, seeds persons the same way, then makes empty decision tables. On an upgrade from a
 * version below 50 it rebuilds and reseeds only the catalogue and join tables, leaving user,
 * person and decision tables untouched. All seeding goes through createAndSeed, which drops,
 * recreates and then fills a table one row per resource entry using SeedDataHelper.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.model.Category;
import com.galnerix.decisionbuddy.model.Decision;
import com.galnerix.decisionbuddy.model.DecisionOption;
import com.galnerix.decisionbuddy.model.DecisionPerson;
import com.galnerix.decisionbuddy.model.DecisionState;
import com.galnerix.decisionbuddy.model.DecisionStatePair;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;
import com.galnerix.decisionbuddy.model.Option;
import com.galnerix.decisionbuddy.model.Person;
import com.galnerix.decisionbuddy.model.Question;
import com.galnerix.decisionbuddy.model.QuestionReason;
import com.galnerix.decisionbuddy.model.Reason;
import com.galnerix.decisionbuddy.model.ReasonCategory;
import com.galnerix.decisionbuddy.model.UserOption;
import com.galnerix.decisionbuddy.model.UserQuestion;
import com.galnerix.decisionbuddy.model.UserReason;
import com.galnerix.decisionbuddy.utility.SeedDataHelper;
import com.google.inject.Provider;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DecisionBuddyDbHelper extends OrmLiteSqliteOpenHelper
{
    public static final String    DATABASE_NAME    = "DecisionBuddyDB.db";
    /**
     * Raising this value makes Android call onUpgrade with the stored version as oldVersion;
     * onUpgrade only acts when oldVersion is below 50, so a move from 50 to 51 runs nothing.
     */
    public static final int       DATABASE_VERSION = 50;
    /**
     * Kept for reading the seed string arrays in onCreate and onUpgrade, which receive no Context
     * of their own.
     */
    private final       Context   context;

    /**
     * Calls get() on the Provider to obtain the Context for both the base helper and the stored
     * field.
     */
    DecisionBuddyDbHelper(Provider<Context> ctx)
    {
        super(ctx.get(), DATABASE_NAME, null, DATABASE_VERSION);

        context = ctx.get();
    }

    public DecisionBuddyDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource)
    {
        try
        {
            Resources res = context.getResources();

            // User-created items get empty tables only; createTableIfNotExists leaves an existing
            // table and its rows as they are.
            TableUtils.createTableIfNotExists(connectionSource, UserQuestion.class);
            TableUtils.createTableIfNotExists(connectionSource, UserReason.class);
            TableUtils.createTableIfNotExists(connectionSource, UserOption.class);

            // Each createAndSeed call drops its table first, so after creation these tables hold
            // exactly the rows built from the resource arrays.
            createAndSeed(connectionSource, res, R.array.questions, Question.class, SeedType.SingleItem);
            createAndSeed(connectionSource, res, R.array.reasons, Reason.class, SeedType.SingleItem);
            createAndSeed(connectionSource, res, R.array.categories, Category.class, SeedType.SingleItem);
            createAndSeed(connectionSource, res, R.array.options, Option.class, SeedType.SingleItem);

            createAndSeed(connectionSource, res, R.array.questionReasons, QuestionReason.class, SeedType.JoinItem);
            createAndSeed(connectionSource, res, R.array.reasonCategories, ReasonCategory.class, SeedType.JoinItem);

            // Persons are seeded here but not in reseedAll, so an upgrade keeps whatever person
            // rows exist.
            createAndSeed(connectionSource, res, R.array.persons, Person.class, SeedType.SingleItem);

            // Decision tables are created empty and are not touched by onUpgrade.
            TableUtils.createTableIfNotExists(connectionSource, Decision.class);
            TableUtils.createTableIfNotExists(connectionSource, DecisionOption.class);
            TableUtils.createTableIfNotExists(connectionSource, DecisionPerson.class);
            TableUtils.createTableIfNotExists(connectionSource, DecisionState.class);
            TableUtils.createTableIfNotExists(connectionSource, DecisionStatePerson.class);
            TableUtils.createTableIfNotExists(connectionSource, DecisionStatePair.class);
        }
        catch (SQLException e)
        {
            // Rethrown so the open fails and rolls back: the database is not marked created, and
            // the next open runs onCreate again.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        Log.w(DecisionBuddyDbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to " + newVersion);

        Resources res = context.getResources();

        // Example: a stored version 49 upgraded to 50 reseeds the catalogue tables; a stored
        // version of 50 or more skips this block and the upgrade only logs.
        if(oldVersion < 50)
        {
            try
            {
                reseedAll(connectionSource, res);
            }
            catch (SQLException e)
            {
                // Rethrown so the upgrade rolls back and is not recorded as done.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Drops the table with ignoreErrors set, so a missing table is not an error, then recreates it
     * and fills it from the resource array; any rows it held before are lost.
     */
    private <T> void createAndSeed(ConnectionSource connectionSource, Resources res, int xmlDataId, Class<T> typeClass, SeedType seedType) throws SQLException
    {
        TableUtils.dropTable(connectionSource, typeClass, true);
        TableUtils.createTableIfNotExists(connectionSource, typeClass);

        seedItems(connectionSource, res, xmlDataId, typeClass, seedType);
    }

    /**
     * Rebuilds the same catalogue and join tables as onCreate, in the same order, leaving user,
     * person and decision tables alone.
     */
    private void reseedAll(ConnectionSource connectionSource, Resources res) throws SQLException
    {
        createAndSeed(connectionSource, res, R.array.questions, Question.class, SeedType.SingleItem);
        createAndSeed(connectionSource, res, R.array.reasons, Reason.class, SeedType.SingleItem);
        createAndSeed(connectionSource, res, R.array.categories, Category.class, SeedType.SingleItem);
        createAndSeed(connectionSource, res, R.array.options, Option.class, SeedType.SingleItem);

        createAndSeed(connectionSource, res, R.array.questionReasons, QuestionReason.class, SeedType.JoinItem);
        createAndSeed(connectionSource, res, R.array.reasonCategories, ReasonCategory.class, SeedType.JoinItem);
    }

    /**
     * Reads the resource array identified by xmlDataId and turns each string entry into at most
     * one row, using the single or join parser chosen by seedType; the TypedArray is recycled once
     * all entries are read.
     */
    private <T> void seedItems(ConnectionSource connectionSource, Resources res, int xmlDataId, Class<T> typeClass, SeedType seedType) throws SQLException
    {
        Dao<T, Long> dao = DaoManager.createDao(connectionSource, typeClass);

        TypedArray data = res.obtainTypedArray(xmlDataId);
        for(int i = 0; i < data.length(); i++)
        {
            switch (seedType)
            {
                case SingleItem:
                    seedSingleItem(typeClass, dao, data.getString(i));
                    break;

                case JoinItem:
                    seedJoinItem(typeClass, dao, data.getString(i));
                    break;
            }
        }
        data.recycle();
    }

    /**
     * Parses one entry with SeedDataHelper.createJoinObject and inserts it; a null result means
     * the entry is skipped and no row is written.
     */
    private <T> void seedJoinItem(Class<T> typeClass, Dao<T, Long> dao, String dataString) throws SQLException
    {
        T obj = SeedDataHelper.<T>createJoinObject(typeClass, dataString);
        if(obj != null)
        {
            dao.create(obj);
        }
    }

    /**
     * Same as seedJoinItem but parses with SeedDataHelper.createObject.
     */
    private <T> void seedSingleItem(Class<T> typeClass, Dao<T, Long> dao, String dataString) throws SQLException
    {
        T obj = SeedDataHelper.<T>createObject(typeClass, dataString);
        if(obj != null)
        {
            dao.create(obj);
        }
    }

    private void deleteTable(SQLiteDatabase sqliteDatabase, String tableName)
    {
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * Selects which SeedDataHelper parser seedItems applies to each resource entry.
     */
    private enum SeedType
    {
        SingleItem,
        JoinItem
    }
}
