/*
 * Decision-part repository contract for Question items, adding no members.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.Question;

public interface IQuestionRepository extends IDecisionPartItemRepositoryBase<Question> {

}
