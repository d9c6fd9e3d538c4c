/*
 * Opens a place in a map app, choosing among installed apps that handle geo URIs. The public
 * startMapActivity drops two excluded packages and builds a geo URI. It uses the point when valid,
 * or otherwise a name-only search that first needs the user's confirmation. The URI goes to
 * showChooserMapActivity, which launches a remembered package from MapCached if that package still
 * resolves, and otherwise calls chooseMaps. chooseMaps launches a single app directly or lists
 * several in a dialog whose footer checkbox can save the choice. With no map app, the code opens
 * MtMapActivity when the point is valid. The static sPoint, sName and mInflater are set by that
 * public method and read later by initFooterView and startBaiduMap, so it must run first.
 */
package com.sankuai.hotel.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.map.MapCached;
import com.sankuai.hotel.map.MtMapActivity;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.Iterator;
import java.util.List;

import roboguice.util.Ln;

public class MapDisplayer {
	private static LayoutInflater mInflater;
	/**
	 * Overwritten on every public startMapActivity call and kept until the next one; the later
	 * steps of the flow read these instead of taking parameters.
	 */
	private static String sPoint = "";
	private static String sName = "";

	public static void startMapActivity(Activity context, String point, String name, String description) {
		// Stored before any branch so that dialog callbacks, which run later, still see this
		// point, name and inflater.
		sPoint = point;
		sName = name;
		mInflater = LayoutInflater.from(context);

		Intent intent = new Intent();
		// 检查是否安装了第三方地图
		List<ResolveInfo> allMapApps = checkMapApp(context);
		if (!allMapApps.isEmpty()) {
			// 如果有定位信息
			if (DistanceFormat.isPointValid(point)) {
				// 直接用intent启动地图
				String mGeo = "geo:" + point + "?q=" + point + "(" + name + ")";

				// For point p and name n the URI reads geo:p?q=p(n), so the point is both the
				// location and the query, with the name as its label.
				showChooserMapActivity(context, mGeo);
			} else {
				// 如果没有定位信息，提示用户将用第三方地图按名称搜索，结果可能不准
				String mGeo = "geo:0,0?q=" + name;
				// Coordinates 0,0 with q set to the name ask the map app to search by name; this
				// path waits for the user's confirmation in showDialog.
				showDialog(context, mGeo);
			}
		} else {
			// 没有安装第三方地图，再判断是否有定位坐标
			// 如果有,则启动自带的地图，并定位
			if (DistanceFormat.isPointValid(point)) {
				// Explicit intent to the in-app map; point, name and description travel as extras
				// under these keys.
				intent.setClass(context, MtMapActivity.class);
				intent.putExtra("point", point);
				intent.putExtra("name", name);
				intent.putExtra("description", description);
				context.startActivity(intent);
			} else {
				// 如果没有定位坐标，提示用户
				DialogUtils.showDialog(context, "提示", "此商家没有坐标信息", 0);
			}
		}

	}

	// 弹出提示框：是否用第三方地图搜索
	private static void showDialog(final Activity context, final String uri) {

		// Only the confirm button continues to the map chooser with the prepared URI; the cancel
		// button is given no listener.
		DialogUtils.showDialogWithButton(context, "提示", "该商户没有地理位置信息，将启动第三方地图为您搜索，搜索结果可能不准确。确定启动？", 0, "确定",
				"取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showChooserMapActivity(context, uri);
					}
				}, null);
	}

	/**
	 * Offers the apps that can open this exact URI. A null or empty result shows nothing, exactly
	 * one app is launched with no dialog, and two or more fill a list dialog.
	 */
	private static void chooseMaps(final Activity context, final String uri) {
		Uri uri2 = Uri.parse(uri);
		Intent activityIntent = getGeoIntent();
		activityIntent.setData(uri2);
		PackageManager packageManager = context.getPackageManager(); // 获取系统Pkg管理器
		// 查询可以处理当前Intent的Activity
		final List<ResolveInfo> resolveInfo = getUsedMapList(packageManager.queryIntentActivities(activityIntent, 0));
		if (resolveInfo != null && !resolveInfo.isEmpty()) {
			final int size = resolveInfo.size();
			if (size == 1) {
				String packageName = resolveInfo.get(0).activityInfo.packageName;
				startMapActivity(context, uri, packageName);
			} else {
				MapListAdapter adapter = new MapListAdapter(context, resolveInfo);
				final Dialog dialog = new Dialog(context, R.style.Dialog_Customer);

				dialog.setContentView(R.layout.dialog_alert_default);
				// The shared alert layout is reused with its buttons and message hidden, leaving
				// only the title and the list.
				dialog.findViewById(R.id.layout_button).setVisibility(View.GONE);
				dialog.findViewById(R.id.content).setVisibility(View.GONE);
				TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
				ListView listView = (ListView) dialog.findViewById(R.id.items);
				tvTitle.setText("请选择地图");
				listView.setVisibility(View.VISIBLE);

				final View footerView = initFooterView(); // 记住所选地图的勾选项
				// The footer is added before setAdapter, which older ListView versions require for
				// a footer to appear.
				listView.addFooterView(footerView);

				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						dialog.dismiss();
						// The footer sits at position size, after the app rows; for example, with
						// 3 apps, positions 0 to 2 launch an app and position 3 launches nothing.
						// The dialog is dismissed either way.
						if (position <= size - 1) {
							ResolveInfo info = resolveInfo.get(position);
							String packageName = info.activityInfo.packageName;
							CheckBox checkbox = (CheckBox) footerView.findViewById(R.id.check);
							boolean isChecked = checkbox.isChecked();
							// The choice is saved only when the footer box is checked; the stored
							// package then skips this dialog in showChooserMapActivity on later
							// calls.
							if (isChecked) {
								MapCached cacheMgr = MapCached.getInstance(context);
								cacheMgr.setMapChoice(packageName);
							}
							startMapActivity(context, uri, packageName);
						}
					};
				});
				dialog.show();
			}
		}
	}

	/**
	 * Relies on mInflater set by the public startMapActivity. Tapping anywhere on the row flips
	 * the checkbox, whose state the item click handler reads later.
	 */
	private static View initFooterView() {
		View view = mInflater.inflate(R.layout.map_check_layout, null);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
		view.setOnClickListener(new View.OnClickListener() { // 点击整行切换勾选状态
			@Override
			public void onClick(View v) {
				checkBox.setChecked(checkBox.isChecked() ? false : true);
			}
		});

		return view;
	}

	/**
	 * Returns the stored package only while a geo activity in that package still resolves, and
	 * otherwise an empty string, which sends the caller to the chooser. The stored value itself
	 * stays in MapCached.
	 */
	private static String getLastMapChoice(Activity context) {
		MapCached cacheMgr = MapCached.getInstance(context);
		String mapChoice = cacheMgr.getMapChoice();
		Ln.d(mapChoice);
		if (!TextUtils.isEmpty(mapChoice)) {
			Intent intent = getGeoIntent();
			intent.setPackage(mapChoice);
			@SuppressWarnings("unchecked")
			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
			if (CollectionUtils.isEmpty(infos)) {
				mapChoice = "";
			}
		}

		return mapChoice;
	}

	// 判断是否是百度地图
	private static boolean isBaiduMap(String packageName) {
		// Index 1 of the allowed-package array is the package handled separately; a null
		// packageName yields false.
		return AppConfig.DEFAULT_MAP_ALLOWPACKAGE[1].equals(packageName);
	}

	// 启动地图
	private static void startMapActivity(Activity context, String uri, String packageName) {
		Uri uri2 = Uri.parse(uri);
		Intent intent = getGeoIntent();
		intent.setData(uri2);
		intent.setPackage(packageName);

		// 百度的启动和其他的区别，这里独立出来这么做
		boolean isBaidu = isBaiduMap(packageName) && DistanceFormat.isPointValid(sPoint);
		if (isBaidu) {
			startBaiduMap(context, intent);
		} else {
			context.startActivity(intent);
		}
	}

	// 优先使用上次记住的地图，否则弹出地图选择
	private static void showChooserMapActivity(Activity context, final String uri) {
		String lastMapChoice = getLastMapChoice(context);
		if (TextUtils.isEmpty(lastMapChoice)) {
			chooseMaps(context, uri);
		} else {
			startMapActivity(context, uri, lastMapChoice);
		}
	}

	// 百度地图使用其专有的URI启动，无法处理时退回geo URI
	private static void startBaiduMap(Context context, Intent mapIntent) {
		// Builds that package's own marker URI from the stored point and name, declaring the
		// coordinates as gcj02. The intent keeps its package, so the query checks whether that app
		// can handle this URI; if not, the same geo form that startMapActivity builds is used
		// instead.
		String bdmap_uri = "bdapp://map/marker?coord_type=gcj02&location=" + sPoint + "&title=" + sName;
		Uri uri2 = Uri.parse(bdmap_uri);
		mapIntent.setData(uri2);
		@SuppressWarnings("unchecked")
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(mapIntent, 0);
		if (CollectionUtils.isEmpty(infos)) {
			bdmap_uri = "geo:" + sPoint + "?q=" + sPoint + "(" + sName + ")";
			uri2 = Uri.parse(bdmap_uri);
			mapIntent.setData(uri2);
		}
		context.startActivity(mapIntent);
	}

	private static List<ResolveInfo> checkMapApp(Context context) {
		// The probe intent carries only the geo scheme, so any app declaring that scheme counts as
		// a map app.
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(getGeoIntent(), 0);
		return getUsedMapList(resolveInfos);
	}

	/**
	 * Removes the two package names in place and returns the same list object, so the caller's
	 * list is changed; null or empty input comes back as is.
	 */
	private static List<ResolveInfo> getUsedMapList(List<ResolveInfo> resolveInfos) {
		if (!CollectionUtils.isEmpty(resolveInfos)) {
			for (Iterator<ResolveInfo> it = resolveInfos.iterator(); it.hasNext();) {
				ResolveInfo info = it.next();
				if ("com.google.earth".equals(info.activityInfo.packageName)
						|| "com.tigerknows".equals(info.activityInfo.packageName)) {
					it.remove();
				}
			}
		}

		return resolveInfos;
	}

	/**
	 * Builds a new intent on each call because callers overwrite its data and package.
	 */
	private static Intent getGeoIntent() {
		Intent tmpIntent = new Intent();
		tmpIntent.setAction(Intent.ACTION_VIEW);
		tmpIntent.setData(new Uri.Builder().scheme("geo").build());
		tmpIntent.addCategory(Intent.CATEGORY_DEFAULT);
		return tmpIntent;
	}

	/**
	 * Lists candidate map apps with label and icon; getCount gives 0 for null or empty. Rows reuse
	 * convertView through MapHolder, but label and icon are loaded from PackageManager on every
	 * getView call.
	 */
	static class MapListAdapter extends BaseAdapter {
		private List<ResolveInfo> mMaps;
		private LayoutInflater mInflater;
		private PackageManager mPm;

		public MapListAdapter(Context ctx, List<ResolveInfo> maps) {
			mMaps = maps;
			mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mPm = ctx.getPackageManager();
		}

		@Override
		public int getCount() {
			return CollectionUtils.isEmpty(mMaps) ? 0 : mMaps.size();
		}

		@Override
		public ResolveInfo getItem(int position) {
			return mMaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResolveInfo info = getItem(position);
			MapHolder holder;
			if (convertView == null) {
				holder = new MapHolder();
				convertView = mInflater.inflate(R.layout.map_list_item, parent, false);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);

				holder.label = (TextView) convertView.findViewById(R.id.label);
				convertView.setTag(holder);
			} else {
				holder = (MapHolder) convertView.getTag();
			}

			String label = info.loadLabel(mPm).toString();
			Drawable icon = info.loadIcon(mPm);

			holder.label.setText(label);
			holder.icon.setImageDrawable(icon);

			return convertView;
		}

		static class MapHolder {
			ImageView icon;
			TextView label;
		}
	}

}
