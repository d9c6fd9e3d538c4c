/*
 * Click listener that runs MapLauncher.openMapApp with a stored activity and geo URI; showMap uses
 * it for the search alert.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

final class MapOpenClickListener implements View.OnClickListener
{
    final Activity activity;
    final String uri;

    MapOpenClickListener(Activity activity, String uri)
    {
        this.activity = activity;
        this.uri = uri;
        return;
    }

    public final void onClick(View view)
    {
        MapLauncher.openMapApp(this.activity, this.uri);
        return;
    }
}
