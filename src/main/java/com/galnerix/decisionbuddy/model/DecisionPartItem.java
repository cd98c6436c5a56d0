/*
 * Abstract base for decision part items, with a helper that gives the class loader of the item
 * class for each part type, used when reading items from a parcel.
 */
package com.galnerix.decisionbuddy.model;

public abstract class DecisionPartItem extends EntityBase
		implements IDecisionPartItem {

	public static ClassLoader getDecisionPartClassLoader(DecisionPartType decisionPartType){
		ClassLoader classLoader;

		switch (decisionPartType){
			case Person:
				classLoader = Person.class.getClassLoader();
				break;
			case Reason:
				classLoader = Reason.class.getClassLoader();
				break;
			case Options:
				classLoader = Option.class.getClassLoader();
				break;
			case Question:
				classLoader = Question.class.getClassLoader();
				break;
			// PlannedTime has no item class here, so it gets null.
			default:
				classLoader = null;
		}

		return classLoader;
	}
}
