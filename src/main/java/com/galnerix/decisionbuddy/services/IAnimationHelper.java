/*
 * Declares four getters, each returning an Animation for a view entering or leaving from one side.
 */
package com.galnerix.decisionbuddy.services;

import android.view.animation.Animation;

public interface IAnimationHelper {
	Animation getInFromRightAnimation();
    Animation getOutToLeftAnimation();
	Animation getInFromLeftAnimation();
	Animation getOutToRightAnimation();
}
