/*
 * Runtime marker read from DecisionPartType constants; the mode defaults to Single.
 */
package com.galnerix.decisionbuddy.choiceSelector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ChoiceSelectorType
{
	SelectionMode selectionMode() default SelectionMode.Single;
}
