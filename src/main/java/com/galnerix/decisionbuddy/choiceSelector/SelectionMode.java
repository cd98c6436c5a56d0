/*
 * Whether a choice selector lets the user pick one item or several.
 */
package com.galnerix.decisionbuddy.choiceSelector;

public enum SelectionMode
{
    Single,
    Multiple
}
