/*
 * Shows a merchant's branch list and chooses the fragment from the launching intent. A URI match
 * code of 23 picks the hotel branch list and passes the parsed id in its arguments. Otherwise the
 * intent extras go to the general branch list fragment, and no fragment is added when there are no
 * extras. A positive count extra replaces the default title.
 */
package com.sankuai.hotel.merchant;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.global.HotelUri;

public class BranchActivity extends ActionBarActivity {
  
  public static final String ARG_BRANCHES = "branches";
  
  public static final String ARG_BRANCH_COUNT = "count";
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_branch);
    this.setHomeAsUpEnable(true);
    this.setTitle(R.string.title_merchant);
    
    HotelUri.Parser parser = new HotelUri.Parser(getIntent());
    // match code 23: hotel branch list
    boolean fromHotel = parser.getMatchCode() == 23;
    
    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(ARG_BRANCH_COUNT)) {
      int count = getIntent().getIntExtra(ARG_BRANCH_COUNT, 0);
      if (count > 0) {
        this.setTitle(getString(R.string.branch_count, count));
      }
    }
    
    if (fromHotel) {
      Bundle bundle = getIntent().getExtras();
      // A fresh Bundle is used when the intent has no extras, so the id can still be passed.
      if (bundle == null) {
        bundle = new Bundle();
      }
      bundle.putLong("id", parser.getId());
      Fragment fragment = new HotelBranchListFragment();
      fragment.setArguments(bundle);
      replaceFragment(R.id.branch_list, fragment);
    } else {
      if (getIntent().getExtras() != null) {
        Fragment fragment = new BranchListFragment();
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(R.id.branch_list, fragment);
      }
    }
  }
}
