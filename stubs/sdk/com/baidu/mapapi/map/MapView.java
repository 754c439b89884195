// Stands in for the Baidu map SDK's MapView (com.baidu.mapapi.map), a map renderer: it draws a plain placeholder map, the user's point, and reports taps.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shows a BaiduMap. No tiles are loaded: the view draws a plain land colour with a street grid
 * that moves with the map's centre and zoom, and, while the location layer is on, the user's
 * point with its accuracy circle. A tap tells the map's click listener the point under the
 * finger. The owner passes on its pause, resume and destroy; after destroy nothing is drawn.
 */
public class MapView extends View {

    private static final int LAND = Color.rgb(0xF2, 0xEF, 0xE9);
    private static final int STREET = Color.WHITE;
    private static final int POINT = Color.rgb(0x21, 0x96, 0xF3);
    private static final int ACCURACY = Color.argb(0x40, 0x21, 0x96, 0xF3);
    /** Screen distance between two streets of the grid. */
    private static final float STREET_SPACING_DP = 96f;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing to restart: the stand-in draws without a renderer thread. */
    public void onResume() {
    }

    /** Nothing to stop: the stand-in draws without a renderer thread. */
    public void onPause() {
    }

    /**
     * Only sets the flag that onDraw checks, so taps still reach the map's click listener
     * afterwards, whereas the SDK's view releases its map on destroy.
     */
    public void onDestroy() {
        destroyed = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed) {
            return;
        }
        canvas.drawColor(LAND);
        drawStreets(canvas);
        if (map.isMyLocationShown()) {
            MyLocationData data = map.getLocationData();
            PointF at = map.toScreenLocation(data.latitude, data.longitude);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ACCURACY);
            canvas.drawCircle(at.x, at.y, (float) (data.accuracy / map.metresPerPixel()), paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(at.x, at.y, 11 * density, paint);
            paint.setColor(POINT);
            canvas.drawCircle(at.x, at.y, 8 * density, paint);
        }
    }

    /** Streets lie on whole multiples of one spacing in degrees, so they move with the centre. */
    private void drawStreets(Canvas canvas) {
        double perPixel = map.degreesPerPixel();
        double step = STREET_SPACING_DP * density * perPixel;
        MapStatus status = map.getMapStatus();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * density);
        paint.setColor(STREET);
        double west = status.target.longitude - getWidth() / 2f * perPixel;
        for (double lng = Math.floor(west / step) * step; ; lng += step) {
            float x = map.toScreenLocation(status.target.latitude, lng).x;
            if (x > getWidth()) break;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        double north = status.target.latitude + getHeight() / 2f * perPixel;
        for (double lat = Math.ceil(north / step) * step; ; lat -= step) {
            float y = map.toScreenLocation(lat, status.target.longitude).y;
            if (y > getHeight()) break;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap is handled: a drag or a pinch does not pan or zoom this map, unlike the SDK's
        // map view, which moves with both gestures.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    map.tap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
