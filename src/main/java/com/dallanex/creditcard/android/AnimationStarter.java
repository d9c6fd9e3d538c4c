/*
 * Runnable that starts the frame animation held as an ImageView's background; that background must
 * be an AnimationDrawable, or the cast throws ClassCastException.
 */
package com.dallanex.creditcard.android;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class AnimationStarter
  implements Runnable
{
  final ReportPage reportPage;
  final ImageView view;

  AnimationStarter(ReportPage reportPage, ImageView view)
  {
    this.reportPage = reportPage;
    this.view = view;
  }

  @Override
  public void run()
  {
    ((AnimationDrawable)this.view.getBackground()).start();
  }
}
