package com.galnerix.decisionbuddy.model;

/**
 * Lets an item report and change a boolean deleted flag.
 */
public interface ISoftDeletable {

  public boolean isDeleted();
  public void setDeleted(boolean isDeleted);
}
