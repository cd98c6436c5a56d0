/*
 * The contract a host activity fulfils for the decision-making fragments. It gives access to the
 * overall decision state and the current person and pair, and offers operations to record a pair's
 * winner, resolve a pair's options and look up a person by id.
 */
package com.galnerix.decisionbuddy.makeDecision;

import com.galnerix.decisionbuddy.model.DecisionState;
import com.galnerix.decisionbuddy.model.DecisionStatePair;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;

public interface IDecisionStateContainer {
	public DecisionStatePerson getCurrentDecisionStatePerson();
	
	public DecisionStatePair getCurrentDecisionStatePair();
	
	public void resolveOptions(final DecisionStatePair decisionStatePair);
	
	public int getTotalDecisions();
	
	public void setCurrentDecisionStatePairWinner(final long decisionStatePersonId, final long decisionStatePairId, final int winningOption);

	public Long getCurrentPersonTotalDecisionsMade();
	
	public void startDecisonStatePersonProcess(long decisionStatePersonId);
	
	public DecisionState getDecisionState();
	
	public DecisionStatePerson getDecisionStatePersonById(long decisionStatePersonId);
}
