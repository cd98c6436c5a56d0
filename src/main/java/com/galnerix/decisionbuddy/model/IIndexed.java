/*
 * Gives an item a settable integer position used to order and look it up.
 */
package com.galnerix.decisionbuddy.model;

public interface IIndexed {

  public int getIndex();
  public void setIndex(int index);
}
