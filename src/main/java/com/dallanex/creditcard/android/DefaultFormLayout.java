/*
 * Concrete BaseFormLayout that adds nothing, so the abstract base can be created as it is.
 */
package com.dallanex.creditcard.android;

public class DefaultFormLayout extends BaseFormLayout
{
  public DefaultFormLayout(DallanexActivity activity)
  {
    super(activity);
  }
}
