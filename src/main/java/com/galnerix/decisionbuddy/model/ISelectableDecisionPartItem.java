/*
 * Joins the decision part contract with a selection flag, adding no members.
 */
package com.galnerix.decisionbuddy.model;

public interface ISelectableDecisionPartItem extends IDecisionPartItem, ISelectable {
}
