/*
 * Shared contract for parcelable, comparable decision parts: an id, a DecisionPartType, an
 * editable summary line and a source type.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcelable;

public interface IDecisionPartItem extends Parcelable, Comparable {

  public long getId();

  public DecisionPartType getDecisionPartType();

  public String getSummaryLine();
  public void setSummaryLine(String summaryLine);

  public int getSourceType();
}
