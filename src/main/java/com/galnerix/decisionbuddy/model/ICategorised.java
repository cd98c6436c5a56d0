/*
 * Lets a type read and replace its Category.
 */
package com.galnerix.decisionbuddy.model;

public interface ICategorised {

  public Category getCategory();
  public void setCategory(Category category);
}
