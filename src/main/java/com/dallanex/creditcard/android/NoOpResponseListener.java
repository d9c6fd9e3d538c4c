package com.dallanex.creditcard.android;

class NoOpResponseListener
  implements ResultListener
{
  final Analytics analytics;

  NoOpResponseListener(Analytics paramAnalytics)
  {
    this.analytics = paramAnalytics;
  }

  @Override
  public void onResult(transInfo paramtransInfo)
  {
  }
}
