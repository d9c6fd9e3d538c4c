/*
 * Launch screen: shows the welcome text and, when the splash controller has a cached image, fades
 * it in over the default image. After a delay it opens the main screen and finishes itself. The
 * delay is 1500 ms with a splash image and 500 ms without. The jump is posted through a weakly
 * held runnable, and onDestroy clears the Handler, so a destroyed screen does not open the main
 * screen.
 */
package com.sankuai.hotel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.base.BaseActivity;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.SplashController;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.global.UuidProvider;
import com.sankuai.meituan.model.datarequest.Splash;

import java.lang.ref.WeakReference;

public class Welcome extends BaseActivity {

  private final Handler handler = new Handler();
  private boolean showSplash = false;
  @Inject
  ImagePool imagePool;
  @Inject
  CityStore cityStore;
  @Inject
  @Named("status")
  private SharedPreferences statusPreferences;
  @Inject
  private SplashController splashCtrl;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome);
    initAppConfig();
    TextView text = (TextView) findViewById(R.id.welcome_text);
    text.setText(Html.fromHtml(getString(R.string.welcome_splash)));
    Splash splash  = splashCtrl.getShowSplash();
    if(splash != null) {
      // A splash without a bitmap keeps the default image and the short delay.
      Bitmap bitMap = splashCtrl.getSplashBitmap(splash);
      if(bitMap != null){
        Drawable dynamicDrawable = new BitmapDrawable(getResources(),bitMap);
        findViewById(R.id.default_img).startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        findViewById(R.id.default_img).setVisibility(View.GONE);
        findViewById(R.id.dynamic).setBackgroundDrawable(dynamicDrawable);
        findViewById(R.id.dynamic).startAnimation(AnimationUtils.loadAnimation(this,android.R.anim.fade_in));
        findViewById(R.id.dynamic).setVisibility(View.VISIBLE);
        showSplash = true;
      }
    }
    handler.postDelayed(new JumpRunnable(this), showSplash ? 1500 : 500);

  }

  @Override
  protected boolean enableSwipeBack() {
    return false;
  }

  private void initAppConfig() {
    // The return value is discarded; the call runs before the splash is chosen.
    UuidProvider.get(getApplicationContext());
  }

  void jump() {
    Intent intent = new HotelUri.Builder("main").toIntent();
    // Tells the main screen whether a splash was shown.
    intent.putExtra("fade",showSplash);
    startActivity(intent);
    // Finishing removes this screen from the back stack, so Back from the main screen does not
    // return here.
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the pending jump so a destroyed launch screen never opens the main screen.
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Holds the activity weakly, so the queued runnable does not keep a finished activity in memory;
   * if the activity has been collected, the jump is skipped.
   */
  private static class JumpRunnable implements Runnable {

    final WeakReference<Welcome> activityRef;

    private JumpRunnable(Welcome activity) {
      this.activityRef = new WeakReference<Welcome>(activity);
    }

    @Override
    public void run() {
      Welcome activity = activityRef.get();
      if (activity != null) {
        activity.jump();
      }
    }
  }
}
