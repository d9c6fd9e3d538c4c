/*
 * Photo album pager for one hotel. onCreate reads the hotel id, title and default image from a uri
 * argument. loadData first shows an album holding only that default image, then starts a loader
 * whose result is shown with the default image still at position 0. A bottom overlay shows the
 * title, a 1-based counter and the description. It stays hidden until the first page loads and is
 * toggled with an animation on each tap of a picture. A failed load leaves the default-only album
 * in place.
 */
package com.sankuai.hotel.hotel;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.AlbumFlipperFragment;
import com.sankuai.hotel.base.BasicAlbumFlipperAdapter;
import com.sankuai.hotel.base.BasicAlbumProgressFlipperAdapter;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.HotelAlbum;
import com.sankuai.model.hotel.request.HotelAlbumRequest;

import java.util.ArrayList;
import java.util.List;

public class HotelAlbumFragment extends AlbumFlipperFragment<HotelAlbum> implements LoaderManager.LoaderCallbacks<List<HotelAlbum>> {

    /**
     * Stays 0 when the arguments carry no uri, and the album request is then made with id 0.
     */
    private long hotelId;

    private String title;

    private String defaultImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "uri" argument all three fields keep their defaults: 0 and null.
        if (getArguments() != null && getArguments().containsKey("uri")) {
            Uri uri = Uri.parse(getArguments().getString("uri"));
            HotelUri.Parser urip = new HotelUri.Parser(uri);

            hotelId = urip.getId();
            title = urip.getParam("title");
            defaultImage = urip.getParam("default");
        }
    }

    @Override
    protected void loadData() {
        // Showing the default image at once keeps the pager from being empty while the request
        // runs.
        showAlbum(0, null);
        // Loader id 0 is the only loader here; initLoader reuses an existing loader with that id
        // rather than starting another request.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onFlipperLoadFinish(int position) {
        super.onFlipperLoadFinish(position);
        // The indicator is created GONE and becomes visible only once a page finishes loading.
        getIndicatorView().setVisibility(View.VISIBLE);
        bindIndicatorView(position);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        bindIndicatorView(position);
    }

    /**
     * Fills the title, counter and description for the page at position. Example: position 2 with
     * 5 items shows "3 / 5", and the default first entry shows an empty description.
     */
    protected void bindIndicatorView(int position) {
        int count = getFlipperAdapter().getCount();
        HotelAlbum album = getFlipperAdapter().getItem(position);
        TextView textView = (TextView) getIndicatorView().findViewById(R.id.album_title);
        textView.setText(title);
        textView = (TextView) getIndicatorView().findViewById(R.id.album_counter);
        textView.setText(String.format("%d / %d", position + 1, count));
        textView = (TextView) getIndicatorView().findViewById(R.id.album_description);
        textView.setText(album.getDesc());
    }

    @Override
    protected BasicAlbumFlipperAdapter<HotelAlbum> createFlipperAdapter() {
        android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on a picture shows or hides the overlay.
                toggleIndicatorVisibility();
            }
        };

        BasicAlbumProgressFlipperAdapter<HotelAlbum> adapter = new BasicAlbumProgressFlipperAdapter<HotelAlbum>(
                getActivity(), onClickListener, null) {
            @Override
            protected String getItemUrl(int position) {
                // Each page loads its album entry's image url; the first page is the default
                // image.
                return getItem(position).getImgUrl();
            }
        };
        
        return adapter;
    }

    @Override
    protected View createIndicatorView() {
        View rootView = inflater.inflate(R.layout.layout_album_indicator, null, false);
        // Starting GONE keeps the overlay hidden before onFlipperLoadFinish runs.
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    protected View createProgressView() {
        return inflater.inflate(R.layout.layout_album_progress, null);
    }

    @Override
    protected FrameLayout.LayoutParams getIndicatorLayoutParams() {
        // Full width, own height, pinned to the bottom of the frame.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    private void toggleIndicatorVisibility() {
        android.view.animation.Animation animation;

        View indicatorView = getIndicatorView();

        int visibility = indicatorView.getVisibility();

        // GONE at start and INVISIBLE after a tap both count as hidden and animate in. After
        // hiding, the view is INVISIBLE rather than GONE, so it keeps its layout space.
        if (visibility != View.VISIBLE) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_push_down_enter);
            indicatorView.startAnimation(animation);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_push_down_exit);
            indicatorView.startAnimation(animation);
        }

        indicatorView.setVisibility(visibility != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public Loader<List<HotelAlbum>> onCreateLoader(int i, Bundle bundle) {
        // Requests the albums of hotelId, passing the page-tracking value along with the request.
        return new RequestLoader<>(getActivity(), new HotelAlbumRequest(hotelId),
                Request.Origin.UNSPECIFIED, getPageTrack());
    }

    @Override
    public void onLoadFinished(Loader<List<HotelAlbum>> listLoader, List<HotelAlbum> data) {
        // On error nothing changes, so the default-only album shown by loadData stays.
        Exception e = getException(listLoader);
        if (null == e) {
            // Position 0 returns to the first page, the default image, once data arrives.
            showAlbum(0, data);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<HotelAlbum>> listLoader) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Opaque black background behind the pictures.
        rootView.setBackgroundColor(0xFF000000);
        return rootView;
    }

    /**
     * Always builds a fresh list: the loaded items, if any, plus a default entry inserted at index
     * 0. That entry carries hotelId, an empty description and the default image. For example,
     * three loaded pictures give four pages, and a null or empty result gives one.
     */
    private void showAlbum(int position, List<HotelAlbum> data) {
        List<HotelAlbum> list = new ArrayList<HotelAlbum>();
        if (!CollectionUtils.isEmpty(data)) {
            list.addAll(data);
        }
        HotelAlbum defaultAlbum = new HotelAlbum();
        defaultAlbum.setHotelId(hotelId);
        defaultAlbum.setDesc("");
        defaultAlbum.setImgUrl(defaultImage);
        
        list.add(0, defaultAlbum);
        notifyAdapter(position, list);
    }

}
