/*
 * Handles a tap in the map-app chooser dialog. It always closes the dialog; for an app row it may
 * remember the app as the default, then launches it with the stored URI.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.sankuai.hotel.R;
import com.sankuai.hotel.map.MapCached;

import java.util.List;

final class MapAppItemClickListener implements AdapterView.OnItemClickListener
{
    final Activity activity;
    final Dialog dialog;
    final List list;
    final int size;
    final String uri;
    final View view;

    MapAppItemClickListener(Dialog dialog, int size, List list, View view, Activity activity, String uri)
    {
        this.dialog = dialog;
        this.size = size;
        this.list = list;
        this.view = view;
        this.activity = activity;
        this.uri = uri;
        return;
    }

    public final void onItemClick(AdapterView parent, View clickedView, int position, long id)
    {
        this.dialog.dismiss();
        // the footer checkbox row sits past the last app
        if (position <= (this.size - 1)) {
            // size is the app count, so positions 0 to size-1 index list directly; with 3 apps,
            // position 3 is the footer and nothing is launched.
            String packageName = ((ResolveInfo) this.list.get(position)).activityInfo.packageName;
            // The footer's checkbox decides whether the package is saved through MapCached, which
            // lets openMapApp skip the chooser on later calls.
            if (((CheckBox) this.view.findViewById(R.id.check)).isChecked()) {
                MapCached.getInstance(this.activity).setMapChoice(packageName);
            }
            MapLauncher.launchMapApp(this.activity, this.uri, packageName);
        }
        return;
    }
}
