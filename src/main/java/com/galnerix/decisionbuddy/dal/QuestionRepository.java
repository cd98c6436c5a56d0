/*
 * Serves Question items from the system Question table and the user UserQuestion table. All reads,
 * writes and soft deletes are inherited from DualDecisionPartItemRepositoryBase, and lookup by
 * parent id throws UnsupportedOperationException.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;

import com.galnerix.decisionbuddy.model.Question;
import com.galnerix.decisionbuddy.model.UserQuestion;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.sql.SQLException;
import java.util.List;

public class QuestionRepository extends DualDecisionPartItemRepositoryBase<Question, UserQuestion> implements IQuestionRepository {
    @Inject
    public QuestionRepository(Provider<Context> context) {
        super(context, Question.class, UserQuestion.class);
    }

    @Override
    public List<Question> getByParentId(Long id) throws SQLException {
        throw new UnsupportedOperationException();
    }
}
