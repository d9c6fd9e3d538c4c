/*
 * Shows a deal's photos in a flipper, with an overlay that gives the title, an "n / total" counter
 * and each photo's description. The deal id, start position, title and a default image come from
 * the "uri" argument. The default image is always placed first, ahead of the photos that loader 0
 * fetches with a DealAlbumReqeust. Tapping a photo slides the overlay in or out, and a failed load
 * leaves the album as it was.
 */
package com.sankuai.hotel.groupon;

import android.graphics.Color;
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
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.DealAlbum;
import com.sankuai.meituan.model.datarequest.groupon.DealAlbumReqeust;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.List;

public class DealAlbumFragment extends AlbumFlipperFragment<DealAlbum> implements
         LoaderManager.LoaderCallbacks<List<DealAlbum>>{

    private long dealId;
    private String title;
    private String defaultImage;
    private int startPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("uri")) {
            Uri uri = Uri.parse(getArguments().getString("uri"));
            HotelUri.Parser parser = new HotelUri.Parser(uri);
            dealId = parser.getId();
            // The "position" parameter is required, because Integer.valueOf throws on a missing or
            // non-numeric value.
            startPosition = Integer.valueOf(parser.getParam("position"));
            title = parser.getParam("title");
            defaultImage = parser.getParam("default");
        }
    }

    @Override
    protected void onFlipperLoadFinish(int position) {
        super.onFlipperLoadFinish(position);
        // The overlay is created hidden and is first shown here, once the flipper has loaded.
        getIndicatorView().setVisibility(View.VISIBLE);
        bindIndicatorView(position);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        bindIndicatorView(position);
    }

    protected void bindIndicatorView(int position) {
        int count = getFlipperAdapter().getCount();
        // position must lie within the adapter's items. The counter is 1-based, so position 0 of 5
        // reads "1 / 5".
        DealAlbum dealAlbum = getFlipperAdapter().getItem(position);

        ((TextView) getIndicatorView().findViewById(R.id.album_title)).setText(title);
        ((TextView) getIndicatorView().findViewById(R.id.album_counter)).setText(String.format("%d / %d",
                position + 1, count));
        ((TextView) getIndicatorView().findViewById(R.id.album_description)).setText(dealAlbum.getDesc());
    }

    @Override
    protected BasicAlbumFlipperAdapter<DealAlbum> createFlipperAdapter() {
        View.OnClickListener toggleIndicator = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleIndicatorVisibility();
            }
        };
        BasicAlbumFlipperAdapter<DealAlbum> flipperAdapter = new BasicAlbumProgressFlipperAdapter<DealAlbum>(
                getActivity(), toggleIndicator, null) {

            @Override
            protected String getItemUrl(int position) {
                // Each page loads its item's pic URL, so the default entry shows the HD form of
                // the default image.
                return getItem(position).getPic();
            }

        };
        return flipperAdapter;
    }

    protected void showException(Exception exception) {
    }

    @Override
    protected View createIndicatorView() {
        View indicatorView = inflater.inflate(R.layout.layout_album_indicator, null,
                false);
        indicatorView.setVisibility(View.GONE);
        return indicatorView;
    }

    @Override
    protected View createProgressView() {
        return inflater.inflate(R.layout.layout_album_progress, null);
    }

    @Override
    protected android.widget.FrameLayout.LayoutParams getIndicatorLayoutParams() {
        // The overlay spans the full width at the bottom of the frame and is only as tall as its
        // content.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    private void toggleIndicatorVisibility() {
        View indicatorView = getIndicatorView();
        int visibility = indicatorView.getVisibility();
        // A hidden or invisible overlay slides in, and a visible one slides out. Visibility flips
        // as the animation starts, so after the first tap it is only ever VISIBLE or INVISIBLE.
        if (visibility != View.VISIBLE) {
            indicatorView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.activity_push_down_enter));
        } else {
            indicatorView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.activity_push_down_exit));
        }
        visibility = visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
        indicatorView.setVisibility(visibility);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    protected void loadData() {
        // At start position 0, the default image can be shown at once as a one-item album. Other
        // start positions wait for the loaded list, because those positions do not exist yet.
        if(startPosition==0){
            showAlbum(0, null);
        }
        // When the loader delivers, onLoadFinished redraws the album with the loaded photos placed
        // after the default image.
        getLoaderManager().initLoader(0, null, this);
    }

    private void showAlbum(int postion, List<DealAlbum> dealAlbumList) {
        List<DealAlbum> dealAlbums = new ArrayList<DealAlbum>();
        if (!CollectionUtils.isEmpty(dealAlbumList)) {
            dealAlbums.addAll(dealAlbumList);
        }
        DealAlbum defaultAlbum = new DealAlbum();
        defaultAlbum.setDid(dealId);
        defaultAlbum.setPic(ImageQuality.getHD(defaultImage));
        // Putting the default entry in front moves loaded photo i to index i + 1, so the start
        // position counts the default image as 0.
        dealAlbums.add(0, defaultAlbum);
        // A position past the end is clamped to the last item. Example: position 7 with the
        // default plus 3 photos (size 4) shows index 3.
        notifyAdapter(postion >= dealAlbums.size() ? dealAlbums.size() - 1 : postion,
                dealAlbums);
    }

    @Override
    public Loader<List<DealAlbum>> onCreateLoader(int id, Bundle args) {
        return new RequestLoader<List<DealAlbum>>(getActivity(),
                new DealAlbumReqeust(getActivity(), dealId), Request.Origin.UNSPECIFIED,getPageTrack());
    }

    @Override
    public void onLoadFinished(Loader<List<DealAlbum>> loader, List<DealAlbum> data) {
        // Failure is read from the loader rather than from the data. On failure, showException
        // does nothing, so the album keeps what it already showed.
        Exception exception = getException(loader);
        if(exception==null){
            showAlbum(startPosition,data);
        }else{
            showException(exception);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<DealAlbum>> listLoader) {
        listLoader.reset();
    }

}
