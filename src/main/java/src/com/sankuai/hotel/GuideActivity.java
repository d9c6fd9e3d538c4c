/*
 * Shows the activity_guide layout as a screen, with no other setup beyond the parent's.
 */
package com.sankuai.hotel;

import android.os.Bundle;

import com.sankuai.hotel.base.ActionBarActivity;

public class GuideActivity extends ActionBarActivity
{
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_guide);
  }
}
