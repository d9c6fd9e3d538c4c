/*
 * Shows the address and phone of one merchant branch, and opens the route map, dialer or full
 * branch list when tapped. onCreate reads the branches as JSON, plus optional ids and the source
 * screen, from the arguments. onViewCreated then picks the branch to show from the distance-sorted
 * list and fills the views. onClick acts on that picked branch, and the source value chosen in
 * onCreate sets the analytics category, page and list path.
 */
package com.sankuai.hotel.merchant;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.map.route.PoiMapActivity;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Branch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchFragment extends BaseRoboFragment implements View.OnClickListener {

  public static final String ARG_FROM = "from";

  public static final String ARG_BRANCHES = "branches";

  public static final String ARG_HOTEL_ID = "hotelId";

  /**
   * Read into brandId, which becomes the id of the all-branches URI.
   */
  public static final String ARG_HOTEL_BRAND_ID = "branchId";

  public static final String ARG_DEAL_ID = "dealId";

  /**
   * Values of ARG_FROM naming the opening screen. FROM_DEAL is used when the argument is absent.
   */
  public static final int FROM_DEAL = 1;

  public static final int FROM_HOTEL = 2;

  public static final int FROM_ORDER = 3;

  private List<Branch> branches;

  /**
   * The branch shown and acted on. It is set in onViewCreated and stays null when there are no
   * branches.
   */
  private BranchBean branchBean;

  private int branchCount;

  private long hotelId;

  private long brandId;

  private long dealId;

  private int from;

  @SuppressWarnings("serial")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      String argBranches = getArguments().getString(ARG_BRANCHES);

      // The anonymous TypeToken subclass captures List<Branch> so Gson builds Branch objects,
      // which is why the serial warning is suppressed.
      branches = gson.fromJson(argBranches, new TypeToken<List<Branch>>() {
      }.getType());

      branchCount = CollectionUtils.isEmpty(branches) ? 0 : branches.size();

      // Missing ids become -1. For hotelId this fails the positive check in filterBranchBean, so
      // the first branch is used.
      hotelId = getArguments().containsKey(ARG_HOTEL_ID) ? getArguments().getLong(ARG_HOTEL_ID) : -1;

      brandId = getArguments().containsKey(ARG_HOTEL_BRAND_ID) ? getArguments().getLong(ARG_HOTEL_BRAND_ID) : -1;
      dealId = getArguments().containsKey(ARG_DEAL_ID) ? getArguments().getLong(ARG_DEAL_ID) : -1;

      from = getArguments().containsKey(ARG_FROM) ? getArguments().getInt(ARG_FROM) : FROM_DEAL;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    branchBean = filterBranchBean();

    TextView textViewAllBranch = (TextView) view.findViewById(R.id.all_branch);
    TextView textViewAddress = (TextView) view.findViewById(R.id.merchant_address_text);
    TextView textViewPhone = (TextView) view.findViewById(R.id.merchant_phone_text);

    // The all-branches link shows only with more than one branch and a source other than the hotel
    // screen. For example, 3 branches from a deal show the link with the count 3.
    if (from != FROM_HOTEL && branches != null && branches.size() > 1) {
      textViewAllBranch.setVisibility(View.VISIBLE);
      textViewAllBranch.setText(String.format("查看全部%d家分店", branches.size()));
    } else {
      textViewAllBranch.setVisibility(View.GONE);
    }
    if (branchBean != null && branchBean.getBranch() != null) {
      Branch branch = branchBean.getBranch();
      textViewAllBranch.setTag(branch);
      textViewAddress.setText(branch.getAddr());
      textViewPhone.setText(branch.getPhone());
    } else {
      textViewAddress.setText("暂无地址");
      textViewPhone.setText("暂无电话");
    }
    setViewClickListener(view);
  }

  protected void setViewClickListener(View view) {
    view.findViewById(R.id.merchant_address_layout).setOnClickListener(this);
    view.findViewById(R.id.merchant_phone_layout).setOnClickListener(this);
    view.findViewById(R.id.all_branch).setOnClickListener(this);
  }

  // 根据提供的hotelId，读取对应的hotelBean，如果没有提供或者hotelId无效，则选择第一条
  private BranchBean filterBranchBean() {
    Location location = LocationStore.getLocation();

    BranchBean branchBean = null;

    if (!CollectionUtils.isEmpty(branches)) {
      // Branches are paired with distances from the stored location and sorted, so the default
      // pick is the first entry after that sort.
      List<BranchBean> branchBeans = BranchSort.sortByDistance(BranchSort.formatWithDistance(branches, location));
      if (!CollectionUtils.isEmpty(branchBeans)) {
        //如果存在hotelId则封装到bean中返回
        if (hotelId > 0) {
          for (BranchBean bb : branchBeans) {
            // Branches with a null poi id are skipped, and the first match wins.
            if (bb.getBranch().getPoiId() != null && bb.getBranch().getPoiId().equals(hotelId)) {
              branchBean = bb;
              break;
            }
          }
        }
        //否则默认选择第一条
        if (branchBean == null) {
          branchBean = branchBeans.get(0);
        }
      }
    }
    return branchBean;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.layout_merchant, container, false);
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    // Every action needs a chosen branch; without one, a tip toast is shown instead.
    if (branchBean != null && branchBean.getBranch() != null) {
      switch (viewId) {
        case R.id.merchant_address_text:
        case R.id.merchant_address:
        case R.id.merchant_address_layout:
          Intent routeIntent = new Intent(getActivity(), PoiMapActivity.class);
          String lat = branchBean.getBranch().getLat();
          String lng = branchBean.getBranch().getLng();
          // Empty or null coordinates are sent as 0.0.
          routeIntent.putExtra("lat", TextUtils.isEmpty(lat) ? 0 : Double.valueOf(lat));
          routeIntent.putExtra("lng", TextUtils.isEmpty(lng) ? 0 : Double.valueOf(lng));

          routeIntent.putExtra("name", branchBean.getBranch().getName());
          startActivity(routeIntent);
          EasyTracker.getTracker().sendEvent(getGaCategory(), getString(R.string.lab_route), "", 1L);
          break;
        case R.id.merchant_phone_text:
        case R.id.merchant_phone:
        case R.id.merchant_phone_layout:
          String phoneNum = branchBean.getBranch().getPhone();
          // PhoneHelper gets the number as is, but the EasyTracker event is sent only for a
          // non-empty number.
          PhoneHelper.call(getActivity(), phoneNum);
          if (!TextUtils.isEmpty(phoneNum)) {
            EasyTracker.getTracker().sendEvent(getGaCategory(), getString(R.string.lab_phone), phoneNum, 1L);
          }

          // Order screens skip this log. Deal screens log the deal id with page dealdetail, and
          // hotel screens log the branch poi id with poidetail. Any other source logs deal -1 with
          // an empty page.
          if (from != BranchFragment.FROM_ORDER) {
            String deal = "-1";
            String page = "";

            if (from == BranchFragment.FROM_DEAL) {
              deal = String.valueOf(dealId);
              page = "dealdetail";
            } else if (from == BranchFragment.FROM_HOTEL) {
              deal = String.valueOf(branchBean.getBranch().getPoiId());
              page = "poidetail";
            }

            Map<String, Object> values = new HashMap<String, Object>();
            values.put("deal", deal);
            values.put("page", page);
            MtAnalyzer.getInstance().logEvent("call", values);
          }

          break;
        case R.id.all_branch:
          String path;

          // Only the hotel source uses the hotel path; deal and every other source use the deal
          // path.
          if (from == FROM_DEAL) {
            path = "deal/merchants";
          } else if (from == FROM_HOTEL) {
            path = "hotel/merchants";
          } else {
            path = "deal/merchants";
          }
          EasyTracker.getTracker().sendEvent(getGaCategory(), getString(R.string.act_branches), "", 1L);

          // The full branch list goes as JSON with its count, and brandId is appended as the URI
          // id, which is -1 when absent.
          Intent intent = new HotelUri.Builder(path).addJsonSerializable(ARG_BRANCHES, branches).add(BranchActivity.ARG_BRANCH_COUNT, branchCount).appendId(brandId).toIntent();
          startActivity(intent);
          break;
      }
    } else {
      ToastUtils.showTips(getActivity(), "暂无商家信息");
    }
  }

  /**
   * Maps the source screen to the EasyTracker category. An unknown source gets a fixed fallback
   * label.
   */
  private String getGaCategory() {
    String category = null;
    if (from == FROM_HOTEL) {
      category = getString(R.string.ct_hotel_detail);
    } else if (from == FROM_DEAL) {
      category = getString(R.string.ct_deal_detail);
    } else if (from == FROM_ORDER) {
      category = getString(R.string.ct_order_detail);
    } else {
      category = "不明来源";
    }

    return category;
  }
}
