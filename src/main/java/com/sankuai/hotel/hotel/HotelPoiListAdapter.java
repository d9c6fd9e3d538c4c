/*
 * Binds HotelPoi items to hotel list rows: image, name with badge icons, score, sales count, price
 * with its unit, address and a Wi-Fi marker. getView inflates a row once and caches its child
 * views in a Holder stored as the view's tag. bindView then rewrites those views for each
 * position, so recycled rows are reused. The isHourRoom flag, fixed at construction, switches the
 * price suffix to an hour span, drops the booking badge and leaves the room-status flag untouched.
 * getTypeIcon merges the badge drawables into one bitmap that is drawn to the right of the name.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.dao.HotelPoi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HotelPoiListAdapter extends BaseListAdapter<HotelPoi> {

    /**
     * These are the values of getHotelAppointmentExtType that bindView handles: 0 shows the
     * full-room icon, 1 the has-room icon, and 2 hides the flag.
     */
    public static final int FULL_ROOM_FLAG = 0;
    public static final int HAS_ROOM_FLAG = 1;
    public static final int UNKNOWN_ROOM_FLAG = 2;

    private Context context;
    private ImagePool imagePool;
    private boolean isHourRoom;

    public HotelPoiListAdapter(Context context, ImagePool imagePool, boolean isHourRoom) {
        super(context);
        this.context = context;
        this.imagePool = imagePool;
        this.isHourRoom = isHourRoom;
    }

    /**
     * Subclasses can override this to use another layout, as long as it keeps the child ids that
     * getView looks up.
     */
    protected int getTargetViewId(){
        return R.layout.hotel_poi_list_item;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // findViewById runs only for newly inflated rows. A recycled row reuses the Holder already
        // stored in its tag.
        if(view == null) {
            view = inflater.inflate(getTargetViewId(), parent, false);
            Holder holder = new Holder();
            holder.image = (ImageView) view.findViewById(R.id.list_hotel_image);
            holder.hasRoomFlag = (ImageView) view.findViewById(R.id.has_room_flag);
            holder.name = (TextView) view.findViewById(R.id.hotel_title);
            holder.avgScore = (TextView) view.findViewById(R.id.hotel_rating_score);
            holder.price = (TextView) view.findViewById(R.id.hotel_price);
            holder.priceSuffix = (TextView) view.findViewById(R.id.priceSuffix);
            holder.historyCouponCount = (TextView) view.findViewById(R.id.markNumbers);
            holder.posdescr = (TextView) view.findViewById(R.id.hotel_address);
            holder.wifi = (ImageView) view.findViewById(R.id.wifi);
            view.setTag(holder);
        }
        bindView(position, view);
        return view;
    }

    protected void bindView(int position, View view) {
        // A position at or beyond getCount is skipped, and the row keeps whatever it showed
        // before.
        if(position < getCount()) {
            final HotelPoi poi = getItem(position);
            Holder holder = (Holder) view.getTag();
            // An empty image URL falls back to the bundled thumbnail. Otherwise ImagePool loads
            // the default-quality URL into the image view.
            if (!TextUtils.isEmpty(poi.getFrontImg())) {
                holder.image.setImageDrawable(imagePool.getDrawable(ImageQuality.getDefault(poi.getFrontImg()), holder.image));
            } else {
                holder.image.setImageResource(R.drawable.ic_hotel_thumbnail);
            }

            // The order in which badges are added is their left-to-right order in the merged icon.
            ArrayList<Integer> resIds = new ArrayList<Integer>();
            if (poi.getHasGroup()) {
                resIds.add(R.drawable.ic_list_group);
            }
            if (poi.getZlSourceType().intValue() > 0 && !isHourRoom) {
                resIds.add(R.drawable.ic_booking);
            }

            // 时租房不显示"有房、全房、预约"标签
            if (!isHourRoom) {
                int hotelAppointmentFlag = poi.getHotelAppointmentExtType();
                switch (hotelAppointmentFlag) {
                    case FULL_ROOM_FLAG:
                        holder.hasRoomFlag.setVisibility(View.VISIBLE);
                        holder.hasRoomFlag.setImageResource(R.drawable.icon_full_room);
                        break;
                    case HAS_ROOM_FLAG:
                        holder.hasRoomFlag.setVisibility(View.VISIBLE);
                        holder.hasRoomFlag.setImageResource(R.drawable.hotel_ic_has_room);
                        break;
                    case UNKNOWN_ROOM_FLAG:
                        holder.hasRoomFlag.setVisibility(View.GONE);
                        break;
                    // Values other than 0, 1 and 2 leave hasRoomFlag as the recycled row had it.
                    default:
                        break;
                }
            }

            // The badges are drawn with a 5 px gap between them. A null result removes any
            // right-hand drawable a recycled row had.
            Drawable icons = getTypeIcon(context.getResources(), 5, resIds);
            holder.name.setText(poi.getName());
            holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, icons, null);

            // A score of zero or below counts as no score, which hides the score text.
            boolean noScore = poi.getAvgScore().compareTo(0f) <= 0;
            if (noScore) {
                holder.avgScore.setVisibility(View.GONE);
            } else {
                holder.avgScore.setVisibility(View.VISIBLE);
                holder.avgScore.setText(context.getString(R.string.rating_format, poi.getAvgScore()));
            }

            if (poi.getHistoryCouponCount() != null && poi.getHistoryCouponCount() > 0) {
                holder.historyCouponCount.setVisibility(View.VISIBLE);
                String historyCouponCounts;
                // Counts of 10000 or more are shown as "9999+". Example: 12000 becomes "9999+",
                // while 356 stays "356".
                if (poi.getHistoryCouponCount() >= 10000) {
                    historyCouponCounts = "9999+";
                } else {
                    historyCouponCounts = String.valueOf(poi.getHistoryCouponCount());
                }
                // When a score is shown, a leading "/" separates the count from it on the row.
                holder.historyCouponCount.setText((noScore ? "" : "/") + context.getString(R.string.history_coupon_count, historyCouponCounts));
            } else if (noScore) {
                holder.historyCouponCount.setVisibility(View.VISIBLE);
                holder.historyCouponCount.setText(context.getString(R.string.has_no_coupon_current));
            } else {
                holder.historyCouponCount.setVisibility(View.GONE);
            }

            if (poi.getLowestPrice() > 0) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(StringUtils.subZeroAndDot(String.valueOf(poi.getLowestPrice())));
            } else {
                holder.price.setVisibility(View.GONE);
            }

            if (isHourRoom){
                if (poi.getHourRoomSpan() != null && poi.getHourRoomSpan() > 0) {
                    // "#.#" keeps at most one decimal. A span of 3.0 shows "/3小时" and 1.5 shows
                    // "/1.5小时".
                    holder.priceSuffix.setText("/" + new DecimalFormat("#.#").format(poi.getHourRoomSpan()) + "小时");
                } else {
                    holder.priceSuffix.setText(R.string.hotel_lowest_price_after);
                }
            } else {
                // A day span is shown only when it is more than 1. Otherwise the generic
                // lowest-price suffix is used.
                if (poi.getDayRoomSpan() != null && poi.getDayRoomSpan() > 1) {
                    String spanString = context.getString(R.string.hotel_day_room_span, poi.getDayRoomSpan());
                    holder.priceSuffix.setText(spanString);
                } else {
                    holder.priceSuffix.setText(R.string.hotel_lowest_price_after);
                }
            }

            if (!TextUtils.isEmpty(poi.getPosdescr())) {
                holder.posdescr.setText(poi.getPosdescr());
                holder.posdescr.setVisibility(View.VISIBLE);
            } else {
                holder.posdescr.setVisibility(View.GONE);
            }

            holder.wifi.setVisibility(poi.getWifi() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * spec is the pixel gap between icons. Example: two 30 px icons with spec 5 give a bitmap
     * (30+5)*2-5 = 65 px wide, with icons drawn at x 0 and 35.
     */
    private Drawable getTypeIcon(Resources res, int spec, List<Integer> resIds) {
        Drawable drawable = null;
        int num = resIds.size();

        if (num == 0) {
            drawable = null;
        } else if (num == 1) {
            drawable = res.getDrawable(resIds.get(0));
        } else {
            Drawable oneIcon = res.getDrawable(resIds.get(0));
            // Every icon is placed and sized using the first icon's width and height.
            int oneIconWidth = oneIcon.getIntrinsicWidth();
            int oneIconHeigth = oneIcon.getIntrinsicHeight();

            Bitmap bitmapAll = Bitmap.createBitmap((oneIconWidth + spec) * num - spec, oneIconHeigth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapAll);
            int left = 0;

            for (int resId : resIds) {
                // The cast requires each badge resource to be a bitmap drawable.
                BitmapDrawable bd = (BitmapDrawable) res.getDrawable(resId);
                canvas.drawBitmap(bd.getBitmap(), left, 0, null);
                left += oneIconWidth + spec;
            }

            drawable = new BitmapDrawable(res, bitmapAll);
        }
        return drawable;
    }

    /**
     * Caches the row's child views so bindView can update them without looking them up again.
     */
    private static class Holder {
        ImageView image;
        ImageView hasRoomFlag;
        TextView name;
        TextView avgScore;
        TextView price;
        TextView priceSuffix;
        TextView historyCouponCount;
        TextView posdescr;
        ImageView wifi;
    }
}
