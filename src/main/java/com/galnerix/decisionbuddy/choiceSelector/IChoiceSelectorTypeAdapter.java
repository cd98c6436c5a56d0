/*
 * Contract for the storage side of a choice selector: open binds it to one DecisionPartType, after
 * which items can be created from a summary line and category, updated, deleted or listed, and
 * close releases it.
 */
package com.galnerix.decisionbuddy.choiceSelector;

import com.galnerix.decisionbuddy.model.Category;
import com.galnerix.decisionbuddy.model.DecisionPartType;
import com.galnerix.decisionbuddy.model.IDecisionPartItem;

import java.sql.SQLException;
import java.util.List;

public interface IChoiceSelectorTypeAdapter
{
    void open(DecisionPartType decisionPartType) throws java.sql.SQLException;

    void close();

    IDecisionPartItem createFromString(String summaryLine, Category category) throws InstantiationException, IllegalAccessException, SQLException;

    void delete(IDecisionPartItem decisionPartItem) throws  SQLException;

    void update(IDecisionPartItem decisionPartItem) throws  SQLException;

    List<? extends IDecisionPartItem> getAll(IDecisionPartItem decisionPartItem) throws  SQLException;
}
