/*
 * Backs the map-app chooser list, where each row shows the label and icon of one installed app
 * described by a ResolveInfo. Rows keep a MapAppViewHolder in the view tag, so recycled rows skip
 * findViewById and only rebind text and image.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.List;

final class MapAppAdapter extends BaseAdapter
{
    private List<ResolveInfo> apps;
    private PackageManager packageManager;
    private LayoutInflater inflater;
    
    public MapAppAdapter(final Context context, final List<ResolveInfo> apps) {
        this.apps = apps;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.packageManager = context.getPackageManager();
    }
    
    private ResolveInfo getResolveInfo(final int position) {
        return this.apps.get(position);
    }
    
    public final int getCount() {
        int count;
        // Reports 0 rows whenever CollectionUtils.isEmpty treats the list as empty, and the list's
        // size otherwise.
        if (CollectionUtils.isEmpty(this.apps)) {
            count = 0;
        }
        else {
            count = this.apps.size();
        }
        return count;
    }
    
    public final Object getItem(final int position) {
        return this.getResolveInfo(position);
    }
    
    public final long getItemId(final int position) {
        // The position doubles as the id, so ids do not stay with an app if the list changes.
        return position;
    }
    
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        final ResolveInfo resolveInfo = this.getResolveInfo(position);
        MapAppViewHolder mapAppViewHolder;
        // A fresh row is inflated only when there is no view to recycle; a recycled view is
        // assumed to carry the holder that this branch put in its tag.
        if (convertView == null) {
            mapAppViewHolder = new MapAppViewHolder();
            convertView = this.inflater.inflate(R.layout.map_list_item, parent, false);
            mapAppViewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
            mapAppViewHolder.label = (TextView)convertView.findViewById(R.id.label);
            convertView.setTag((Object)mapAppViewHolder);
        }
        else {
            mapAppViewHolder = (MapAppViewHolder)convertView.getTag();
        }
        // Label and icon are loaded through the PackageManager on every bind, recycled or not.
        final String label = resolveInfo.loadLabel(this.packageManager).toString();
        final Drawable icon = resolveInfo.loadIcon(this.packageManager);
        mapAppViewHolder.label.setText((CharSequence)label);
        mapAppViewHolder.icon.setImageDrawable(icon);
        return convertView;
    }
}
