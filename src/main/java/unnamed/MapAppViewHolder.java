/*
 * Holds a chooser row's icon and label views so MapAppAdapter can rebind without lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class MapAppViewHolder
{
    ImageView icon;
    TextView label;

    MapAppViewHolder()
    {
        super();
        return;
    }
}
