// Stand-in for the old AMap SDK's MapView: a view with a centre, a zoom, overlays and child views
// pinned to points; f() centre, g() controller, h() overlays, i()/j() spans, n() projection.
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    static final int MIN_ZOOM = 3, MAX_ZOOM = 18;

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /** The point the view is pinned to; null lays it out by gravity alone. */
        public GeoPoint b;
        private final int x, y;

        public LayoutParams(int width, int height, GeoPoint point, int gravity) {
            this(width, height, point, 0, 0, gravity);
        }

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int gravity) {
            super(width, height, gravity);
            this.b = point;
            this.x = x;
            this.y = y;
        }
    }

    GeoPoint center = new GeoPoint(39909230, 116397428);
    int zoom = 12;
    private final List<s> overlays = new ArrayList<s>();
    private final e controller = new e(this);
    private final Projection projection = new Projection(this);
    private q moveListener;
    private float lastX, lastY;
    private boolean moved;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    public GeoPoint f() {
        return center;
    }

    public e g() {
        return controller;
    }

    public List<s> h() {
        return overlays;
    }

    public int i() {
        return latitudeSpan(zoom);
    }

    public int j() {
        return longitudeSpan(zoom);
    }

    public Projection n() {
        return projection;
    }

    public void a(q listener) {
        moveListener = listener;
    }

    int latitudeSpan(int z) {
        int saved = zoom;
        zoom = z;
        int span = Math.abs(projection.a(0, 0).b() - projection.a(0, Math.max(1, getHeight())).b());
        zoom = saved;
        return span;
    }

    int longitudeSpan(int z) {
        int saved = zoom;
        zoom = z;
        int span = Math.abs(projection.a(Math.max(1, getWidth()), 0).a() - projection.a(0, 0).a());
        zoom = saved;
        return span;
    }

    /** False when the zoom is out of range. */
    boolean moveTo(GeoPoint point, int z) {
        if (z < MIN_ZOOM || z > MAX_ZOOM) {
            return false;
        }
        center = point;
        zoom = z;
        requestLayout();
        invalidate();
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (!(child.getLayoutParams() instanceof LayoutParams) || ((LayoutParams) child.getLayoutParams()).b == null) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Point p = projection.a(lp.b, null);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int l = p.x + lp.x, t = p.y + lp.y;
            int horizontal = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK, vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            l -= horizontal == Gravity.CENTER_HORIZONTAL ? w / 2 : horizontal == Gravity.RIGHT ? w : 0;
            t -= vertical == Gravity.BOTTOM ? h : vertical == Gravity.CENTER_VERTICAL ? h / 2 : 0;
            child.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (s overlay : new ArrayList<s>(overlays)) {
            overlay.draw(canvas, this, true, getDrawingTime());
            overlay.draw(canvas, this, false, getDrawingTime());
        }
        super.dispatchDraw(canvas);
    }

    /** A drag pans the map and tells the move listener when it ends; a tap goes to the overlays, topmost first. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.round(event.getX() - lastX), dy = Math.round(event.getY() - lastY);
                if (dx != 0 || dy != 0) {
                    moved = true;
                    moveTo(projection.a(getWidth() / 2 - dx, getHeight() / 2 - dy), zoom);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    if (moveListener != null) {
                        moveListener.onMapMoveFinish();
                    }
                } else {
                    GeoPoint point = projection.a((int) event.getX(), (int) event.getY());
                    for (int k = overlays.size() - 1; k >= 0; k--) {
                        if (overlays.get(k).onTap(point, this)) {
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
