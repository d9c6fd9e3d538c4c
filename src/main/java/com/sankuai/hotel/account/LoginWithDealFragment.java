/*
 * Shows a login form under a summary of the deal being bought, with two tabs that switch the form
 * between normal and quick login. newInstance packs the deal id and an optional JSON copy of the
 * deal into the arguments, and onCreate unpacks them. onViewCreated then fills the summary from
 * the local data set or, failing that, from the passed copy. Each tab swaps a child fragment into
 * the login_fragment container with its tip hidden.
 */
package com.sankuai.hotel.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dataset.DataSet;
import com.sankuai.meituan.model.dataset.DealDataSet;

import roboguice.inject.InjectView;

public class LoginWithDealFragment extends BaseRoboFragment implements View.OnClickListener {

    /**
     * -1 means no deal; it keeps that value only when the fragment has no arguments.
     */
    private long dealId = -1;
    @InjectView(R.id.deal_info)
    private FrameLayout dealInfoContainer;
    @InjectView(R.id.normal)
    private TextView normalTab;
    @InjectView(R.id.quick)
    private TextView quickTab;

    @Inject
    private DealDataSet dealDataSet;
    private Deal deal;
    @Inject
    private ImagePool imagePool;

    /**
     * str is the deal serialised as JSON. It may be empty, in which case only the id is used.
     */
    public static LoginWithDealFragment newInstance(long id, String str) {
        LoginWithDealFragment fragment = new LoginWithDealFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putString("deal", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showNormalLogin() {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        // display=false hides the login fragment's tip.
        bundle.putBoolean("display", false);
        fragment.setArguments(bundle);
        replaceFragment(R.id.login_fragment, fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the OAuth login started by the child login fragment; the result goes
        // to whichever fragment currently fills the container.
        if(requestCode == 1) {
            getChildFragmentManager().findFragmentById(R.id.login_fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.normal) {
            // Replacing only when the tab is not already selected avoids recreating the same form
            // on repeated taps.
            if (!normalTab.isSelected()) {
                showNormalLogin();
                normalTab.setSelected(true);
                quickTab.setSelected(false);
            }
        } else if(view.getId() == R.id.quick) {
            if (!quickTab.isSelected()) {
                QuickLoginFragment fragment = new QuickLoginFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("display", false);
                fragment.setArguments(bundle);
                replaceFragment(R.id.login_fragment, fragment);
                quickTab.setSelected(true);
                normalTab.setSelected(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // getLong returns 0 when the key is absent, so arguments without an id still lead into
            // the deal branch.
            dealId = getArguments().getLong("id");
            String str = getArguments().getString("deal");
            if (!TextUtils.isEmpty(str)) {
                deal = gson.fromJson(str, Deal.class);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_buy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The deal summary is built only for a real deal id; the tabs below are set up either way.
        if (dealId != -1) {
            getActionBarActivity().setTitle(R.string.title_login_buy);
            try {
                // local copy first, then the deal passed in the arguments
                Deal result = dealDataSet.getById(dealId, null, DataSet.Origin.LOCAL);
                // A deal missing from the local store falls back to the copy from the arguments,
                // which is null if none was passed.
                if (result == null) {
                    result = deal;
                }
                if (result != null) {
                    dealInfoContainer.removeAllViews();
                    View dealView = inflater.inflate(R.layout.layout_login_deal, null);
                    String brandname = result.getBrandname();
                    ((TextView) dealView.findViewById(R.id.list_merchant)).setText(brandname);
                    String title = result.getAnnouncementtitle();
                    if (TextUtils.isEmpty(title)) {
                        // Without an announcement title, the full title is cut after its first
                        // full-width colon, so "Shop：Set for two" becomes "Set for two". With no
                        // colon, indexOf returns -1 and the whole title stays.
                        title = result.getTitle().substring(result.getTitle().indexOf("：") + 1);
                    }
                    if (!TextUtils.isEmpty(result.getRange())) {
                        // A non-empty range is put in front of the title in brackets; for example,
                        // range "A" gives "【A】" before the title.
                        title = String.format("【%s】", result.getRange()) + title;
                    }
                    ((TextView) dealView.findViewById(R.id.list_title)).setText(title);

                    ImageView imageView = (ImageView) dealView.findViewById(R.id.list_dealinfo_image);
                    TextView priceText = (TextView) dealView.findViewById(R.id.list_price);

                    priceText.setText("￥" + StringUtils.subZeroAndDot(String.valueOf(result.getPrice())));

                    // An image is requested only for a non-empty URL, at the default quality for
                    // that URL.
                    if (!TextUtils.isEmpty(result.getImgurl()))
                        imageView.setImageDrawable(imagePool.getDrawable(ImageQuality.getDefault(result.getImgurl()), imageView));

                    dealInfoContainer.addView(dealView);
                    dealInfoContainer.setVisibility(View.VISIBLE);
                } else {
                    dealInfoContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure while building the summary is only logged, and the tab setup below
                // still runs.
                e.printStackTrace();
            }
        }

        normalTab.setOnClickListener(this);
        quickTab.setOnClickListener(this);
        // Normal login is the starting tab and is marked selected before it is shown.
        normalTab.setSelected(true);
        showNormalLogin();
    }
}
