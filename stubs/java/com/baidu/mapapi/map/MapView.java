// Stand-in for the Baidu map SDK (not served here): a plain map view placing marker icons, the info window and the
// my-location dot by a simple linear projection around the map status' centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setBackgroundColor(0xFFECE8DF);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void addMarker(final Marker marker) {
        ImageView icon = new ImageView(getContext());
        if (marker.icon != null) {
            icon.setImageResource(marker.icon.resId);
        }
        icon.setTag(marker);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.markerClicked(marker);
            }
        });
        int size = (int) (32 * density);
        addView(icon, new LayoutParams(size, size));
    }

    /** Pixels per degree double with each zoom level; with no centre set the point itself is the centre. */
    private Point toScreen(LatLng at) {
        MapStatus status = map.getMapStatus();
        LatLng centre = status.target != null ? status.target : at;
        double scale = 256 * Math.pow(2, status.zoom) / 360;
        return new Point(getWidth() / 2 + (int) ((at.longitude - centre.longitude) * scale),
                getHeight() / 2 - (int) ((at.latitude - centre.latitude) * scale));
    }

    /** Each child stands with its bottom centre on its point: a marker on its position, the info window yOffset off. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        InfoWindow info = map.infoWindow;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isInfo = info != null && child == info.view;
            Point p = toScreen(isInfo ? info.position : ((Marker) child.getTag()).getPosition());
            int y = p.y + (isInfo ? info.yOffset : 0);
            int w = child.getMeasuredWidth();
            child.layout(p.x - w / 2, y - child.getMeasuredHeight(), p.x - w / 2 + w, y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MyLocationData location = map.locationData;
        if (map.myLocationEnabled && location != null) {
            Point p = toScreen(new LatLng(location.latitude, location.longitude));
            paint.setColor(0xFF2F80ED);
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.touched(event);
        return super.dispatchTouchEvent(event);
    }
}
