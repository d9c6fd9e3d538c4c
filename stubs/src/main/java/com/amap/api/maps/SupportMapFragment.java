// Stand-in for the AMap SDK's SupportMapFragment: a fragment whose view draws its AMap's markers.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private AMap map;

    /** The map exists before the view does, so it can be set up in onCreate. */
    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only markers on a plain background are drawn here, while the SDK's map view also draws
        // the map itself.
        return new MapSurface(inflater.getContext(), getMap());
    }

    static final class MapSurface extends View {
        private final AMap map;
        private final Paint paint = new Paint();

        MapSurface(Context context, AMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            map.onLaidOut(w, h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Marker marker : map.getMapScreenMarkers()) {
                float[] s = map.toScreen(marker.getPosition());
                Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getResources());
                if (icon != null) {
                    canvas.drawBitmap(icon, s[0] - icon.getWidth() / 2f, s[1] - icon.getHeight(), paint);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(s[0], s[1], 8, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only a lifted finger is handled, as a tap, so there is no panning or pinch zoom as
            // in the SDK.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                map.onTap(event.getX(), event.getY(), 24);
                invalidate();
            }
            return true;
        }
    }
}
