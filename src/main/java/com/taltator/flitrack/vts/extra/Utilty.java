/*
 * Static helpers for the report and map screens. Most of the calendar, date-format, keyboard,
 * permission and checked-list methods forward unchanged to AppUtils. The rest work directly with
 * Android and the Google Maps utility library: getCenter picks a label point for a polygon,
 * getLatLng computes an offset point, and addMarkerForShape draws a label bubble as a marker. No
 * method keeps state, so they can be called in any order.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers of the report and map screens written in Kotlin. The calendar, format and list helpers
 * are those of AppUtils; the rest draws labels for geofence shapes on a Google map.
 */
public class Utilty {

    /**
     * Date picker themes (light is the default).
     */
    private static final int PICKER_THEME_DARK = 1;
    private static final int PICKER_THEME_LIGHT = 2;

    public static Calendar getUserCalendar(Context context) {
        return AppUtils.getCalendar(context);
    }

    public static SimpleDateFormat getUserDateFormat(Context context, String pattern) {
        return AppUtils.getSimpleDateFormat(context, pattern);
    }

    public static String formatDateMillis(String pattern, long millis) {
        return AppUtils.formatDate(pattern, millis);
    }

    public static String getDateRangeText(Context context, Calendar fromCalendar, Calendar toCalendar) {
        return AppUtils.getDateRangeText(context, fromCalendar, toCalendar);
    }

    public static String formatDateRange(Context context, Calendar fromCalendar, Calendar toCalendar) {
        return AppUtils.getDateRangeText(context, fromCalendar, toCalendar);
    }

    public static boolean isValidDateRange(Calendar fromCalendar, Calendar toCalendar, Context context) {
        return AppUtils.isValidDateRange(fromCalendar, toCalendar, context);
    }

    public static void hideKeyboard(Context context, View view) {
        AppUtils.hideKeyboard(context, view);
    }

    /**
     * Empties the field, takes the focus from it and closes the keyboard.
     */
    public static void clearEditText(Context context, EditText editText) {
        editText.setText("");
        editText.clearFocus();
        AppUtils.hideKeyboard(context, editText);
    }

    public static String getCheckedVehicleNames(ListView listView) {
        return AppUtils.getCheckedNames(listView);
    }

    public static String getCheckedVehicleIds(ListView listView, List<String> vehicleIds) {
        return AppUtils.getCheckedValues(listView, vehicleIds);
    }

    /**
     * The dark date picker when the app shows its night theme, the light one otherwise.
     */
    public static int getPickerTheme(Context context) {
        // uiMode packs several flags, and masking with UI_MODE_NIGHT_MASK keeps only the night
        // bits, which are YES, NO or UNDEFINED. Only YES gives the dark picker, so an undefined
        // night mode gets the light one.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES ? PICKER_THEME_DARK : PICKER_THEME_LIGHT;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return AppUtils.hasPermissions(context, permissions);
    }

    /**
     * The drawable as a bitmap of its own size (vector drawables included).
     */
    public static Bitmap getBitmap(Context context, int drawableResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        // A BitmapDrawable already holds a bitmap, which is returned directly instead of being
        // drawn again.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a plain colour, report -1, and the floor of 1
        // keeps createBitmap from getting a size it rejects. For example, a 24x24 vector becomes a
        // 24x24 ARGB_8888 bitmap, and a sizeless drawable becomes 1x1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds has to come before draw, because a drawable draws only inside its bounds, and
        // the default bounds are empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The point at the distance (metres) and bearing (degrees from north) from the centre.
     */
    public static LatLng getLatLng(LatLng center, double distance, double bearing) {
        return SphericalUtil.computeOffset(center, distance, bearing);
    }

    /**
     * Where a polygon's label goes: the middle of its bounds when that lies inside the polygon,
     * else the corner nearest to it (a bent polygon can leave its middle outside).
     */
    public static LatLng getCenter(LatLngBounds bounds, List<LatLng> points) {
        LatLng center = bounds.getCenter();
        // An empty list gets the bounds' centre with no containment test. The true argument makes
        // PolyUtil treat edges as geodesic, following the great circle rather than a straight line
        // on the map.
        if (points.isEmpty() || PolyUtil.containsLocation(center, points, true)) {
            return center;
        }
        // A linear scan that keeps the vertex closest to the centre. Because the comparison is
        // strict, a tie keeps the vertex found first.
        LatLng nearest = points.get(0);
        for (LatLng point : points) {
            if (SphericalUtil.computeDistanceBetween(center, point)
                    < SphericalUtil.computeDistanceBetween(center, nearest)) {
                nearest = point;
            }
        }
        return nearest;
    }

    /**
     * A label bubble with the shape's name at the point. style is an IconGenerator style: the
     * map screens use IconGenerator.STYLE_RED (3) for circles and STYLE_BLUE (4) for polygons.
     */
    public static Marker addMarkerForShape(LatLng position, Context context, GoogleMap googleMap,
                                           String text, int style) {
        // A new IconGenerator is made for each call, so a style set for one label never carries
        // into another; makeIcon renders the text into the bubble bitmap.
        IconGenerator iconGenerator = new IconGenerator(context);
        iconGenerator.setStyle(style);
        // The anchor comes from the generator, so the bubble's pointer, not its top-left corner,
        // sits on the position.
        return googleMap.addMarker(new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(text)))
                .anchor(iconGenerator.getAnchorU(), iconGenerator.getAnchorV()));
    }

    /**
     * A label bubble with a route's name at the point, in the default style.
     */
    public static Marker addMarkerForPolyline(LatLng position, Context context, GoogleMap googleMap,
                                              String text) {
        return addMarkerForShape(position, context, googleMap, text, IconGenerator.STYLE_DEFAULT);
    }
}
