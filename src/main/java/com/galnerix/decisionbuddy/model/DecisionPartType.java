/*
 * Kinds of part that make up a decision. The annotation gives each kind a single or multiple
 * selection mode, and PlannedTime has none.
 */
package com.galnerix.decisionbuddy.model;

import com.galnerix.decisionbuddy.choiceSelector.ChoiceSelectorType;
import com.galnerix.decisionbuddy.choiceSelector.SelectionMode;

public enum DecisionPartType {
    @ChoiceSelectorType(selectionMode = SelectionMode.Single) Question,
    @ChoiceSelectorType(selectionMode = SelectionMode.Single) Reason,
    PlannedTime,
    @ChoiceSelectorType(selectionMode = SelectionMode.Multiple) Options,
    @ChoiceSelectorType(selectionMode = SelectionMode.Multiple) Person
}
