/*
 * Shows a dialog listing apps that a ShareBean can be sent to, then hands the share to the chosen
 * one. When Weixin is installed, its two entries come first. They are followed by the activities
 * resolved for a plain-text ACTION_SEND whose packages are in a fixed whitelist, with
 * com.android.mms moved to the very front. Picking a Weixin entry shares through WeixinShareHelper
 * with channel weixin or weixin_friends, and any other entry gets the send intent aimed at its
 * exact activity. The send text is always the SMS variant of ShareBeanUtil.getContent, and the
 * dialog closes after any choice.
 */
package com.sankuai.hotel.share;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.base.widget.AbsoluteDialogFragment;
import com.sankuai.hotel.share.weixin.WeixinShareHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialogFragment extends AbsoluteDialogFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Package name to label map; only its keys are read, by filterSmsWhiteList.
	 */
	private HashMap<String, String> shareSmsAppMap;
	private ShareBean shareBean;
	private ListView listView;

	private void init() {
		shareSmsAppMap = new HashMap<String, String>();
		shareSmsAppMap.put("com.jb.mms", "go短信");
		shareSmsAppMap.put("com.android.mms", "短信");
		shareSmsAppMap.put("com.handcent.nextsms", "com.handcent.nextsms");
		shareSmsAppMap.put("com.tencent.qqphonebook", "qq通讯录");
	}
	public static ShareDialogFragment newInstance(ShareBean shareBean) {
		ShareDialogFragment fragment = new ShareDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("shareBean", shareBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			shareBean = (ShareBean) getArguments().getSerializable("shareBean");
		}
		// The whitelist has to exist before onViewCreated builds the list from it.
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_share_dialog, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.share_list);
		setShareList();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void windowDeploy(Dialog dialog) {
		Window window = dialog.getWindow();
		// Gives the window a transparent background, a content-sized height and a half-strength
		// dim behind the dialog.
		window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wl.dimAmount = 0.5f;
		window.setAttributes(wl);
	}

	private void setShareList() {
		Intent intent = getSendIntent();
        // The Weixin list is created first and filterSmsWhiteList appends to it, so the Weixin
        // entries come before every whitelisted app except com.android.mms.
        ArrayList<AppBean> listApp = filterSmsWhiteList(intent, shareSmsAppMap, getWeiXinList());
		listView.setAdapter(new ShareAdapter(getActivity(), listApp));
		listView.setOnItemClickListener(this);
	}
	
	private Intent getSendIntent(){
		Intent intentSend = new Intent(Intent.ACTION_SEND);
		intentSend.setType("text/plain");
		intentSend.putExtra(Intent.EXTRA_SUBJECT, "分享");
        // An empty channel makes getContent return the SMS variant of the text.
        intentSend.putExtra(Intent.EXTRA_TEXT,ShareBeanUtil.getContent(shareBean, ""));
        intentSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intentSend;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppBean appBean = (AppBean) listView.getAdapter().getItem(position);
		// Weixin entries are matched by their labels because they carry no package or activity
		// name, so they must be caught before the component branch.
		if ("微信好友".equals(appBean.getAppName())) {
			WeixinShareHelper weixinShareHelper = new WeixinShareHelper(getActivity());
			weixinShareHelper.handleWeixinShareImageUrl(shareBean);
			weixinShareHelper.shareToWeixin(shareBean,"weixin");
		}else if("微信朋友圈".equals(appBean.getAppName())){
			WeixinShareHelper weixinFriendHelper = new WeixinShareHelper(getActivity());
			weixinFriendHelper.handleWeixinShareImageUrl(shareBean);
			weixinFriendHelper.shareToWeixin(shareBean,"weixin_friends");
		}else {
            Intent intent = getSendIntent();
            // Setting the exact resolved activity launches that app directly instead of going
            // through the system chooser.
            intent.setComponent(new ComponentName(appBean.getPackageName(), appBean.getActivityName()));
            getActivity().startActivity(intent);
        }
		// The dialog is dismissed on every path, including after another app is started.
		dismiss();
	}
	
	/**
	 * 在白名单中找出 出现在短信界面中的应用
	 */
	private ArrayList<AppBean> filterSmsWhiteList(Intent intent, HashMap<String, String> white_map,
            ArrayList<AppBean> listApp) {
        int j;
        int k;
        PackageManager pm = getActivity().getPackageManager();
        // Each resolved activity has its package info, label and icon loaded before the whitelist
        // check. A failure such as an unknown package is printed, that entry is skipped, and the
        // loop goes on.
        List<ResolveInfo> listActivity = pm.queryIntentActivities(intent, 0);
        k = listActivity.size();
        for (j = 0; j < k; j++) {
            try {
                ResolveInfo info = listActivity.get(j);
                String packageName = info.activityInfo.packageName;
                String activityName = info.activityInfo.name;
                PackageInfo pInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                ApplicationInfo ai = pInfo.applicationInfo;
                String appName = ai.loadLabel(pm).toString().trim();
                Drawable appIcon = ai.loadIcon(pm);
                if (white_map.containsKey(packageName)) {
                    AppBean bean = new AppBean();
                    bean.setAppIcon(appIcon);
                    bean.setActivityName(activityName);
                    bean.setAppName(appName);
                    bean.setPackageName(packageName);
                    // com.android.mms is inserted at index 0, ahead of the Weixin entries already
                    // in the list, while other matches keep the query's order.
                    if (packageName.equals("com.android.mms")) {
                        listApp.add(0, bean);
                    } else {
                        listApp.add(bean);
                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        // Returns the same list it was given, now extended.
        return listApp;
    }
	
	private ArrayList<AppBean> getWeiXinList() {
	    WeixinShareHelper weixinShareHelper = new WeixinShareHelper(getActivity());
	    IWXAPI wxApi =weixinShareHelper.getWXApi();
	    ArrayList<AppBean> list = new ArrayList<AppBean>();
		// Nothing is added when Weixin is not installed, which leaves only the whitelisted apps.
		if(wxApi.isWXAppInstalled()){
		    AppBean weixin = new AppBean();
			weixin.setAppName("微信好友");
			weixin.setAppIcon(this.getResources().getDrawable(R.drawable.ic_share_weixin));
			AppBean weixinFriend = new AppBean();
			weixinFriend.setAppName("微信朋友圈");
			weixinFriend.setAppIcon(this.getResources().getDrawable(R.drawable.ic_share_weixin_friends));
			list.add(weixin);
			list.add(weixinFriend);
		}
        return list;
    }
	
	private static class ShareAdapter extends BaseListAdapter<AppBean> {
		public ShareAdapter(Context context, List<AppBean> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and a layout is inflated only when no convertView is offered.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_share_item, parent,false);
			}

			AppBean appBean = getItem(position);
			TextView textView = (TextView) convertView.findViewById(R.id.share_text);
			textView.setText(appBean.getAppName());
			ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
			iconView.setImageDrawable(appBean.getAppIcon());
			return convertView;
		}
	}
}
