// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): the map view. A map renderer is
// not rebuilt; this view shows a plain map face: the centre's coordinates and zoom, a cross at the
// centre and a dot for "my location" when that layer is on.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        paint.setTextSize(28f);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        destroyed = false;
        invalidate();
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed)
            return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        MapStatus status = map.getMapStatus();
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(cx - 20, cy, cx + 20, cy, paint);
        canvas.drawLine(cx, cy - 20, cx, cy + 20, paint);
        canvas.drawText(status.target + "  z" + status.zoom, 16, 36, paint);
        MyLocationData me = map.getLocationData();
        if (map.isMyLocationEnabled() && me != null) {
            // metres to pixels at this zoom, about 0.6 m per pixel at zoom 18
            double mpp = 0.6 * Math.pow(2, 18 - status.zoom);
            LatLng t = status.target;
            float dx = (float) ((me.longitude - t.longitude) * 111320 * Math.cos(Math.toRadians(t.latitude)) / mpp);
            float dy = (float) ((t.latitude - me.latitude) * 110540 / mpp);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(cx + dx, cy + dy, 12f, paint);
        }
    }
}
