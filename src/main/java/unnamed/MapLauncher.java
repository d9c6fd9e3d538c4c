/*
 * Opens a point of interest either in an installed third-party map app through geo intents or in
 * the app's own map screen. showMap is the entry point and stores the point, name and a
 * LayoutInflater in static fields. openMapApp then picks an app (a remembered choice, the only
 * candidate, or a chooser dialog), and launchMapApp starts it. Both read that static state, and
 * the chooser footer is inflated with the inflater only showMap sets, so showMap must run first.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.hotel.map.MapCached;
import com.sankuai.hotel.map.MtMapActivity;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.Iterator;
import java.util.List;

import roboguice.util.Ln;

public final class MapLauncher
{
    /**
     * Set by showMap and used by openMapApp to inflate the chooser footer.
     */
    private static LayoutInflater inflater;
    /**
     * Last point and name passed to showMap; launchMapApp builds its special URIs from these
     * rather than from its uriString.
     */
    private static String poiName;
    private static String poiPoint;
    
    static
    {
        // Empty strings rather than null until showMap runs.
        MapLauncher.poiPoint = "";
        MapLauncher.poiName = "";
    }
    
    /**
     * Builds a VIEW intent with a bare geo: data URI and the DEFAULT category; callers query it as
     * is, or replace the data and set a package.
     */
    private static Intent createGeoIntent()
    {
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(new Uri.Builder().scheme("geo").build());
        intent.addCategory("android.intent.category.DEFAULT");
        return intent;
    }
    
    // Drops apps that answer geo intents but are not usable as map viewers
    private static List<ResolveInfo> filterMapApps(final List<ResolveInfo> list) {
        // Removes entries from the given list in place through its iterator and returns that same
        // list.
        if (!CollectionUtils.isEmpty(list)) {
            final Iterator<ResolveInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                final ActivityInfo activityInfo = iterator.next().activityInfo;
                if ("com.google.earth".equals(activityInfo.packageName) || "com.tigerknows".equals(activityInfo.packageName)) {
                    iterator.remove();
                }
            }
        }
        return list;
    }
    
    public static void showMap(final Activity activity, final String poiPoint, final String poiName, final String description) {
        MapLauncher.poiPoint = poiPoint;
        MapLauncher.poiName = poiName;
        MapLauncher.inflater = LayoutInflater.from(activity);
        final Intent intent = new Intent();
        // Whether any filtered app handles geo: decides between external apps and the in-app
        // MtMapActivity.
        if (!filterMapApps(activity.getPackageManager().queryIntentActivities(createGeoIntent(), 0)).isEmpty()) {
            if (GeoUtils.isValidLocation(poiPoint)) {
                // For point P and name N the URI is geo:P?q=P(N).
                openMapApp(activity, "geo:" + poiPoint + "?q=" + poiPoint + "(" + poiName + ")");
            }
            else {
                // Without a valid point, a name search centred on 0,0 is passed to the alert
                // inside a MapOpenClickListener, which runs openMapApp with it when clicked.
                final String searchUri = "geo:" + "0,0" + "?q=" + poiName;
                DialogUtils.showAlertDialog(activity, "\u63d0\u793a", "\u8be5\u5546\u6237\u6ca1\u6709\u5730\u7406\u4f4d\u7f6e\u4fe1\u606f\uff0c\u5c06\u542f\u52a8\u7b2c\u4e09\u65b9\u5730\u56fe\u4e3a\u60a8\u641c\u7d22\uff0c\u641c\u7d22\u7ed3\u679c\u53ef\u80fd\u4e0d\u51c6\u786e\u3002\u786e\u5b9a\u542f\u52a8\uff1f", 0, "\u786e\u5b9a", "\u53d6\u6d88", new MapOpenClickListener(activity, searchUri), null);
            }
        }
        else if (GeoUtils.isValidLocation(poiPoint)) {
            // With no external app but a valid point, the in-app map activity gets point, name and
            // description as extras.
            intent.setClass(activity, MtMapActivity.class);
            intent.putExtra("point", poiPoint);
            intent.putExtra("name", poiName);
            intent.putExtra("description", description);
            activity.startActivity(intent);
        }
        else {
            DialogUtils.createMessageDialog(activity, "\u63d0\u793a", "\u6b64\u5546\u5bb6\u6ca1\u6709\u5750\u6807\u4fe1\u606f", 0);
        }
    }
    
    static void openMapApp(final Activity activity, final String uriString) {
        String mapChoice = MapCached.getInstance(activity).getMapChoice();
        Ln.d(mapChoice, new Object[0]);
        // A remembered package is checked against the package manager; if it no longer resolves,
        // only the local copy is cleared and the stored choice stays.
        if (!TextUtils.isEmpty((CharSequence)mapChoice)) {
            final Intent geoIntent = createGeoIntent();
            geoIntent.setPackage(mapChoice);
            // forget a remembered map app that is no longer installed
            if (CollectionUtils.isEmpty(activity.getPackageManager().queryIntentActivities(geoIntent, 0))) {
                mapChoice = "";
            }
        }
        if (TextUtils.isEmpty((CharSequence)mapChoice)) {
            final Uri uri = Uri.parse(uriString);
            final Intent geoIntent2 = createGeoIntent();
            geoIntent2.setData(uri);
            // The chooser lists the apps that resolve this exact URI, after filtering; with none,
            // the method does nothing.
            final List<ResolveInfo> mapApps = filterMapApps(activity.getPackageManager().queryIntentActivities(geoIntent2, 0));
            if (mapApps != null && !mapApps.isEmpty()) {
                final int size = mapApps.size();
                // A single candidate is launched without showing the chooser.
                if (size == 1) {
                    launchMapApp(activity, uriString, mapApps.get(0).activityInfo.packageName);
                }
                else {
                    final MapAppAdapter listAdapter = new MapAppAdapter(activity, mapApps);
                    final Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
                    dialog.setContentView(R.layout.dialog_alert_default);
                    // 8 and 0 are View.GONE and View.VISIBLE: the stock buttons and content area
                    // are hidden and the list is shown.
                    dialog.findViewById(R.id.layout_button).setVisibility(8);
                    dialog.findViewById(R.id.content).setVisibility(8);
                    final TextView titleView = (TextView)dialog.findViewById(R.id.title);
                    final ListView listView = (ListView)dialog.findViewById(R.id.items);
                    titleView.setText((CharSequence)"\u8bf7\u9009\u62e9\u5730\u56fe");
                    listView.setVisibility(0);
                    final View footerView = MapLauncher.inflater.inflate(R.layout.map_check_layout, null);
                    footerView.setOnClickListener(new CheckToggleListener((CheckBox)footerView.findViewById(R.id.check)));
                    // The footer is added before setAdapter, which ListView required before API
                    // 19; it sits after the apps, so MapAppItemClickListener treats position size
                    // as the footer.
                    listView.addFooterView(footerView);
                    listView.setAdapter(listAdapter);
                    listView.setOnItemClickListener(new MapAppItemClickListener(dialog, size, mapApps, footerView, activity, uriString));
                    dialog.show();
                }
            }
        }
        else {
            launchMapApp(activity, uriString, mapChoice);
        }
    }
    
    static void launchMapApp(final Activity activity, final String uriString, final String packageName) {
        final Uri uri = Uri.parse(uriString);
        final Intent geoIntent = createGeoIntent();
        geoIntent.setData(uri);
        // setPackage limits the intent to the chosen app, so startActivity goes straight to it.
        geoIntent.setPackage(packageName);
        // For this package, when the stored point is valid, a custom-scheme marker URI is tried
        // first, built from the stored point and name, so uriString is not used. If nothing
        // resolves it, a geo URI built from the same stored values is used.
        if (AppEnvironment.mapAppPackages[1].equals(packageName) && GeoUtils.isValidLocation(MapLauncher.poiPoint)) {
            geoIntent.setData(Uri.parse("bdapp://map/marker?coord_type=gcj02&location=" + MapLauncher.poiPoint + "&title=" + MapLauncher.poiName));
            if (CollectionUtils.isEmpty(activity.getPackageManager().queryIntentActivities(geoIntent, 0))) {
                geoIntent.setData(Uri.parse("geo:" + MapLauncher.poiPoint + "?q=" + MapLauncher.poiPoint + "(" + MapLauncher.poiName + ")"));
            }
            activity.startActivity(geoIntent);
        }
        else {
            activity.startActivity(geoIntent);
        }
    }
}
