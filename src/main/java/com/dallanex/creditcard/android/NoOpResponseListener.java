/*
 * Implements ResultListener with an onResult that ignores its result; the constructor only stores
 * the given Analytics.
 */
package com.dallanex.creditcard.android;

class NoOpResponseListener
  implements ResultListener
{
  final Analytics analytics;

  NoOpResponseListener(Analytics analytics)
  {
    this.analytics = analytics;
  }

  @Override
  public void onResult(transInfo result)
  {
  }
}
