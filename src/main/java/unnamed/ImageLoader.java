/*
 * Finds a bank logo drawable by name and sets it on the view. getInstance makes a new loader on
 * every call, and each loader holds only the application context.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows a bank's logo from its image id (the drawable com_gardatec_android_&lt;id&gt;_s), or the
 * default bank logo for an id it does not hold.
 */
public final class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public void load(String imageId, ImageView view) {
        int id = PayUtils.getDrawableId(context, "com_gardatec_android_" + imageId + "_s");
        // An unknown name gives id 0, which selects the default bank drawable.
        view.setImageResource(id != 0 ? id : PayUtils.getDrawableId(context, "com_gardatec_bank_default"));
    }
}
