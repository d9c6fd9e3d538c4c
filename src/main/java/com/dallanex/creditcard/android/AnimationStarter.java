package com.dallanex.creditcard.android;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class AnimationStarter
  implements Runnable
{
  final ReportPage reportPage;
  final ImageView view;

  AnimationStarter(ReportPage paramReportPage, ImageView paramImageView)
  {
    this.reportPage = paramReportPage;
    this.view = paramImageView;
  }

  @Override
  public void run()
  {
    ((AnimationDrawable)this.view.getBackground()).start();
  }
}
