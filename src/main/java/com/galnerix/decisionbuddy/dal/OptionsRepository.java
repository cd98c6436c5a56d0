/*
 * Reads Option items from the system Option table and the user UserOption table. It adds a raw-SQL
 * lookup of the options in a reason's categories and a lookup by source type and id. Everything
 * else comes from DualDecisionPartItemRepositoryBase.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;

import com.galnerix.decisionbuddy.model.Option;
import com.galnerix.decisionbuddy.model.UserOption;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.List;

public class OptionsRepository extends DualDecisionPartItemRepositoryBase<Option, UserOption> implements IOptionsRepository {
    @Inject
    public OptionsRepository(Provider<Context> context) {
        super(context, Option.class, UserOption.class);
    }

    @Override
    public List<Option> getByParentId(Long parentId) throws SQLException {
        // parentId is a reason id, and an option qualifies when its CategoryId is one of the
        // categories ReasonCategory links to that reason. For example, if reason 4 links to
        // categories 2 and 3, options in either category are returned.
        GenericRawResults<Option> rawResults =
                targetDao.queryRaw(
                        " SELECT O.* " +
                                " FROM Option AS O" +
                                " INNER JOIN ReasonCategory AS RC" +
                                " ON O.CategoryId = RC.CategoryId" +
                                " WHERE RC.ReasonId = " + parentId,
                        targetDao.getRawRowMapper());
        List<Option> result = rawResults.getResults();

        // The same join runs over user options, excluding rows whose IsDeleted equals 1;
        // mergeItems then tags these as user items and sorts the combined list.
        GenericRawResults<UserOption> userRawResults =
                secondaryTargetDao.queryRaw(
                        " SELECT O.* " +
                                " FROM UserOption AS O" +
                                " INNER JOIN ReasonCategory AS RC" +
                                " ON O.CategoryId = RC.CategoryId" +
                                " WHERE RC.ReasonId = " + parentId +
                                " AND O.IsDeleted <> 1",
                        secondaryTargetDao.getRawRowMapper());
        List<UserOption> userResult = userRawResults.getResults();
        mergeItems(result, userResult);
        return result;
    }

    public Option getBySourceTypeAndId(int sourceType, long id) throws SQLException {
        // System ids go straight to the primary DAO; a user row is wrapped in a new Option and
        // tagged SOURCE_TYPE_USER.
        if (sourceType == RepositoryBase.SOURCE_TYPE_SYSTEM) {
            return targetDao.queryForId(id);
        } else {
            UserOption userOption = secondaryTargetDao.queryForId(id);
            Option option = new Option(userOption);
            option.setSourceType(RepositoryBase.SOURCE_TYPE_USER);
            return option;
        }
    }
}
