/*
 * Contract for decision-part repositories: lookup by id together with a source type, and creation
 * of an item from a name and category.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.Category;
import com.galnerix.decisionbuddy.model.DecisionPartItem;

import java.sql.SQLException;

public interface IDecisionPartItemRepositoryBase<T extends DecisionPartItem> extends IRepositoryBase<T, Long> {
    T getById(long targetId, int sourceType) throws SQLException;

    T create(String name, Category category) throws IllegalAccessException, InstantiationException, SQLException;
}
