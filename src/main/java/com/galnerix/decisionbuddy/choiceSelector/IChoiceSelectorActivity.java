/*
 * Callback that redraws and saves an item after it has been edited.
 */
package com.galnerix.decisionbuddy.choiceSelector;

import com.galnerix.decisionbuddy.model.IDecisionPartItem;

public interface IChoiceSelectorActivity {
    void decisionItemPartChanged(IDecisionPartItem decisionPartItem);
}
