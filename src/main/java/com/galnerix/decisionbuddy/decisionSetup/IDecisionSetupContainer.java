/*
 * Host activity supplies the decision being edited, or null for a new one.
 */
package com.galnerix.decisionbuddy.decisionSetup;

import com.galnerix.decisionbuddy.model.Decision;

public interface IDecisionSetupContainer {
	Decision getDecision();
}
