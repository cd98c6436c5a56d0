/*
 * Opens a repository for one decision part type and forwards list, create, update and delete calls
 * to it. open must run before any other method: it stores the type, gets the matching repository
 * from the RoboGuice injector for the current context and opens it. Each open replaces the
 * previous repository, and close closes whichever one is current.
 */
package com.galnerix.decisionbuddy.choiceSelector;

import android.content.Context;

import com.galnerix.decisionbuddy.dal.IDecisionPartItemRepositoryBase;
import com.galnerix.decisionbuddy.dal.IOptionsRepository;
import com.galnerix.decisionbuddy.dal.IPersonRepository;
import com.galnerix.decisionbuddy.dal.IQuestionRepository;
import com.galnerix.decisionbuddy.dal.IReasonRepository;
import com.galnerix.decisionbuddy.dal.RepositoryBase;
import com.galnerix.decisionbuddy.model.Category;
import com.galnerix.decisionbuddy.model.DecisionPartItem;
import com.galnerix.decisionbuddy.model.DecisionPartType;
import com.galnerix.decisionbuddy.model.IDecisionPartItem;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.sql.SQLException;
import java.util.List;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

public class ChoiceSelectorTypeAdapter implements IChoiceSelectorTypeAdapter {
    private DecisionPartType decisionPartType;
    private IDecisionPartItemRepositoryBase<? extends DecisionPartItem> repository;
    /**
     * A provider rather than a Context, so the injector is looked up for the context current at
     * open time.
     */
    private Provider<Context> contextProvider;

    @Inject
    public ChoiceSelectorTypeAdapter(
            Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public void open(DecisionPartType decisionPartType) throws SQLException {
        this.decisionPartType = decisionPartType;
        // A type with no matching case leaves the repository null, and the following open call
        // then fails.
        this.repository = createRepository();
        this.repository.open();
    }

    @Override
    public void close() {
        this.repository.close();
    }

    @Override
    public List<? extends IDecisionPartItem> getAll(IDecisionPartItem parentDecisionPartItem)
            throws SQLException {
        // Without a parent every item of the type is loaded; with one, only that parent's
        // children, looked up by its id.
        if (parentDecisionPartItem == null) {
            return this.repository.getAll();
        } else {
            return this.repository.getByParentId(parentDecisionPartItem.getId());
        }
    }

    @Override
    public void delete(IDecisionPartItem decisionPartItem) throws SQLException {
        // Deletes by id, so the item only needs a valid id.
        this.repository.delete(decisionPartItem.getId());
    }

    @Override
    public DecisionPartItem createFromString(String name, Category category)
            throws InstantiationException, IllegalAccessException, SQLException {
        // The user source type is what makes the item editable and deletable in the selector.
        DecisionPartItem dpi = this.repository.create(name, category);
        dpi.setSourceType(RepositoryBase.SOURCE_TYPE_USER);
        return dpi;
    }

    @Override
    public void update(IDecisionPartItem decisionPartItem) throws SQLException {
        this.repository.update(decisionPartItem);
    }

    private IDecisionPartItemRepositoryBase<? extends DecisionPartItem> createRepository() {
        IDecisionPartItemRepositoryBase<? extends DecisionPartItem> repository = null;
        // Each part type maps to its own repository interface, resolved through the injector that
        // belongs to the context.
        RoboInjector injector = RoboGuice.getInjector(this.contextProvider.get());
        switch (this.decisionPartType) {
        case Question:
            repository = injector.getInstance(IQuestionRepository.class);
            break;
        case Reason:
            repository = injector.getInstance(IReasonRepository.class);
            break;
        case Options:
            repository = injector.getInstance(IOptionsRepository.class);
            break;
        case Person:
            repository = injector.getInstance(IPersonRepository.class);
            break;
        }
        return repository;
    }
}
