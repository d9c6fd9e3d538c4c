/*
 * Holds the four widgets of one lottery row, filled once by LotteryAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class LotteryViewHolder {
    ImageView image;

    TextView title;
    TextView time;
    TextView no;
}
