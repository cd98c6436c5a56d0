/*
 * Gives an item a boxed Boolean selection flag that can be read and replaced.
 */
package com.galnerix.decisionbuddy.model;

public interface ISelectable {

  Boolean getIsSelected();

  void setIsSelected(Boolean isSelected);
}
