package com.taltator.flitrack.vts.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.SphericalUtil;
import com.taltator.trackmyvehicle.vts.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Small helpers shared by the screens: keyboard and messages, the user's calendar and date
 * formats, list selections, the device description sent to the server, language and flavour
 * checks, and marker maths (all static); an instance, made with a context, applies the maps a
 * login offers.
 */
public class AppUtils {

    /**
     * The pattern in which the server sends and receives date-times.
     */
    private static final String SERVER_DATE_TIME = "dd-MM-yyyy HH:mm:ss";

    /**
     * Vehicle types drawn as upright figures (people and personal trackers), never turned to the
     * heading.
     */
    private static final String[] FIXED_ICON_TYPES = {"personal tracker", "male", "female"};

    /**
     * Interpolated marker positions: one a metre between two reported points, at most this many.
     */
    private static final int MAX_ANIMATION_POINTS = 1000;

    /**
     * Id of the Google map in the login's list of maps; every other map is drawn with OSM.
     */
    private static final int GOOGLE_MAP_ID = 1;

    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    // ---------------------------------------------------------------------------------------
    // Map provider after a login
    // ---------------------------------------------------------------------------------------

    /**
     * Applies the login's list of maps (stored as AppPreferences' map provider data): the map the
     * user chose in the settings (stored as AppPreferences' map provider) is kept while the login
     * still offers it, and decides the provider, Google for map id 1, OSM otherwise. A choice the
     * login no longer offers is dropped and the provider goes back to the default, OSM.
     */
    public void loadMaps() {
        AppPreferences preferences = new AppPreferences(context);
        JsonArray maps = parseArray(preferences.getMapProviderData());
        JsonObject chosen = parseObject(preferences.getMapProvider());
        boolean offered = false;
        if (maps != null && chosen != null) {
            for (JsonElement map : maps) {
                if (map.isJsonObject() && mapId(map.getAsJsonObject()) == mapId(chosen)) {
                    offered = true;
                    break;
                }
            }
        }
        if (!offered) {
            preferences.setMapProvider("");
        }
        VTSApplication application = VTSApplication.getInstance();
        if (application != null) {
            application.setMapProvider(offered && mapId(chosen) == GOOGLE_MAP_ID
                    ? MapProvider.MAP_PROVIDER_GOOGLE : MapProvider.MAP_PROVIDER_OSM);
        }
    }

    /**
     * Same as loadMaps, under the name the automatic re-login uses.
     */
    public void saveUserSession() {
        loadMaps();
    }

    private static JsonArray parseArray(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject parseObject(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The map's id, whatever the case of its key ("MAPID", "mapId", "map_id"); 0 when absent.
     */
    private static int mapId(JsonObject map) {
        for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
            String key = entry.getKey().replace("_", "");
            if (key.equalsIgnoreCase("mapid") && entry.getValue().isJsonPrimitive()) {
                try {
                    return entry.getValue().getAsInt();
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------------------------------
    // Keyboard, messages and input checks
    // ---------------------------------------------------------------------------------------

    /**
     * Hides the soft keyboard shown for the window that holds the view. A null view does nothing.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showSnackbar(View view, String message) {
        if (view == null) {
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackBar(View view, String message) {
        showSnackbar(view, message);
    }

    /**
     * A message that stays longer than showToast.
     */
    public static void showMessage(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A message shown at the bottom of the view's screen.
     */
    public static void showMessage(View view, String message) {
        showSnackbar(view, message);
    }

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Confirms a removal: AppConstants.requestCodeFirst (the parking screen) says the vehicle
     * left parking mode, any other code gives a plain "Removed".
     */
    public static void showRemovedMessage(Context context, int requestCode) {
        if (requestCode == AppConstants.requestCodeFirst) {
            showToast(context, context.getString(R.string.parking_mode_removed));
        } else {
            showToast(context, context.getString(R.string.item_removed));
        }
    }

    /**
     * Sets the text and shows the part from start to end in bold red, as the "no match for"
     * messages do with the searched text.
     */
    public static void setSpannableText(String text, int start, int end, TextView textView) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        spannable.setSpan(new ForegroundColorSpan(Color.RED), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * A field left empty (or only blanks) gets the focus and the message is shown on the anchor
     * view; returns false then, true when the field holds text.
     */
    public static boolean validateField(TextView field, String message, View anchor) {
        if (field.getText().toString().trim().isEmpty()) {
            field.requestFocus();
            showSnackbar(anchor, message);
            return false;
        }
        return true;
    }

    /**
     * True when the text holds a space or other white space anywhere (passwords may not).
     */
    public static boolean hasSpace(TextView field) {
        String text = field.getText().toString();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsSpace(TextView field) {
        return hasSpace(field);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Stops the list and brings it back to its first row, with the keyboard closed.
     */
    public static void resetRecycler(Context context, RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        hideKeyboard(context, recyclerView);
        recyclerView.stopScroll();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Opens the dialer with the number filled in; the user still presses call.
     */
    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------------------------------
    // The user's calendar and date formats
    // ---------------------------------------------------------------------------------------

    /**
     * Now, in the time zone of the logged-in user (not the device's).
     */
    public static Calendar getCalendar(Context context) {
        return Calendar.getInstance(userTimeZone(context), Locale.ENGLISH);
    }

    public static Calendar getCurrentCalendar(Context context) {
        return getCalendar(context);
    }

    /**
     * An English date format in the user's time zone, so it shows the times of getCalendar.
     */
    public static SimpleDateFormat getSimpleDateFormat(Context context, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(userTimeZone(context));
        return format;
    }

    public static SimpleDateFormat getDateFormat(Context context, String pattern) {
        return getSimpleDateFormat(context, pattern);
    }

    public static SimpleDateFormat createDateFormat(Context context, String pattern) {
        return getSimpleDateFormat(context, pattern);
    }

    /**
     * 00:00:00 of the date's day in the user's time zone.
     */
    public static Date getStartOfDay(Date date, Context context) {
        Calendar calendar = getCalendar(context);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 23:59:59 of the date's day in the user's time zone.
     */
    public static Date getEndOfDay(Date date, Context context) {
        Calendar calendar = getCalendar(context);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The earliest date the report date pickers offer: the start of the day six months ago.
     */
    public static Date getMinDate(Context context) {
        Calendar calendar = getCalendar(context);
        calendar.add(Calendar.MONTH, -6);
        return getStartOfDay(calendar.getTime(), context);
    }

    public static Date getMinimumDate(Context context) {
        return getMinDate(context);
    }

    /**
     * A report range must not end before it starts and may span at most seven whole days; when it
     * fails, the reason is shown and false returned.
     */
    public static boolean isValidDateRange(Calendar fromCalendar, Calendar toCalendar, Context context) {
        long difference = toCalendar.getTimeInMillis() - fromCalendar.getTimeInMillis();
        // Whole minutes and whole days, cut toward zero, as the report screens count them.
        long minutes = difference / (60 * 1000);
        long days = difference / (24 * 60 * 60 * 1000);
        if (minutes < 0) {
            showToast(context, context.getString(R.string.to_date_must_be_grater_then_from_date));
            return false;
        }
        if (days > 7) {
            showToast(context, context.getString(R.string.date_difference_not_allow_more_then_seven_day));
            return false;
        }
        return true;
    }

    public static boolean isValidDateRange(Context context, Calendar fromCalendar, Calendar toCalendar) {
        return isValidDateRange(fromCalendar, toCalendar, context);
    }

    /**
     * "from - to" in the user's date and time format, for a screen's subtitle.
     */
    public static String getDateRangeText(Context context, Calendar fromCalendar, Calendar toCalendar) {
        AppPreferences preferences = new AppPreferences(context);
        String timePattern = preferences.getTimeFormat();
        if (timePattern == null || timePattern.trim().isEmpty()) {
            timePattern = "HH:mm:ss";
        }
        SimpleDateFormat format = getSimpleDateFormat(context, preferences.getDateFormat() + " " + timePattern);
        return format.format(fromCalendar.getTime()) + " - " + format.format(toCalendar.getTime());
    }

    public static String formatDateRange(Context context, Calendar fromCalendar, Calendar toCalendar) {
        return getDateRangeText(context, fromCalendar, toCalendar);
    }

    /**
     * Millis in the given pattern; a bad pattern gives "".
     */
    public static String formatDate(String pattern, long millis) {
        return DateUtils.helper.formatMillis(pattern, millis);
    }

    /**
     * A server date-time text ("dd-MM-yyyy HH:mm:ss") in the given pattern.
     */
    public static String formatDate(String pattern, String serverDateTime) throws ParseException {
        return formatDateTime(SERVER_DATE_TIME, serverDateTime, pattern);
    }

    public static String getFormatDate(String pattern, long millis) {
        return formatDate(pattern, millis);
    }

    /**
     * Reads the text with the input pattern and writes it with the output pattern (24-hour time
     * when the output pattern is empty). Text that does not fit the input pattern throws.
     */
    public static String formatDateTime(String inputPattern, String dateTime, String outputPattern)
            throws ParseException {
        if (outputPattern == null || outputPattern.trim().isEmpty()) {
            outputPattern = "HH:mm:ss";
        }
        Date date = new SimpleDateFormat(inputPattern, Locale.ENGLISH).parse(dateTime);
        return new SimpleDateFormat(outputPattern, Locale.ENGLISH).format(date);
    }

    /**
     * The millis' day in the user's time zone at 00:00:00, in the server's date-time pattern.
     */
    public static String formatStartDate(Context context, long millis) {
        return getSimpleDateFormat(context, "dd-MM-yyyy").format(new Date(millis)) + " 00:00:00";
    }

    /**
     * The millis' day in the user's time zone at 23:59:59, in the server's date-time pattern.
     */
    public static String formatEndDate(Context context, long millis) {
        return getSimpleDateFormat(context, "dd-MM-yyyy").format(new Date(millis)) + " 23:59:59";
    }

    /**
     * The login's time format as a Java time pattern: "12" gives "hh:mm:ss a", "24" or nothing
     * gives "HH:mm:ss"; a pattern is kept, with a "tt" AM/PM marker written as "a".
     */
    public static String convertTimeFormat(String timeFormat) {
        if (timeFormat == null || timeFormat.trim().isEmpty() || timeFormat.trim().equals("24")) {
            return "HH:mm:ss";
        }
        if (timeFormat.trim().equals("12")) {
            return "hh:mm:ss a";
        }
        return timeFormat.trim().replace("tt", "a");
    }

    /**
     * Whether the user's time format shows 24-hour time; with no time format stored, the device
     * setting decides.
     */
    public static boolean is24HourFormat(Context context) {
        String timeFormat = new AppPreferences(context).getTimeFormat();
        if (timeFormat != null) {
            if (timeFormat.contains("H") || timeFormat.contains("k")) {
                return true;
            }
            if (timeFormat.contains("h") || timeFormat.contains("K")) {
                return false;
            }
        }
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /**
     * A duration text "HH:mm" or "HH:mm:ss" in whole minutes ("01:30" gives 90); anything else
     * gives 0.
     */
    public static int getMinutes(String duration) {
        if (duration == null) {
            return 0;
        }
        try {
            String[] parts = duration.trim().split(":");
            if (parts.length < 2) {
                return 0;
            }
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static TimeZone userTimeZone(Context context) {
        return TimeZone.getTimeZone(new AppPreferences(context).getTimeZone());
    }

    // ---------------------------------------------------------------------------------------
    // Multiple-choice list views
    // ---------------------------------------------------------------------------------------

    /**
     * The values at the checked rows, comma-separated in row order ("" when none is checked).
     * values runs parallel to the rows, so row 0 ("All") gives values[0].
     */
    public static String getCheckedValues(ListView listView, List<String> values) {
        StringBuilder builder = new StringBuilder();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        if (checked != null) {
            for (int i = 0; i < checked.size(); i++) {
                int position = checked.keyAt(i);
                if (checked.valueAt(i) && position < values.size()) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(values.get(position));
                }
            }
        }
        return builder.toString();
    }

    public static String getCheckedIds(ListView listView, List<String> ids) {
        return getCheckedValues(listView, ids);
    }

    /**
     * The texts of the checked rows, comma-separated in row order ("" when none is checked).
     */
    public static String getCheckedNames(ListView listView) {
        StringBuilder builder = new StringBuilder();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        if (checked != null && listView.getAdapter() != null) {
            for (int i = 0; i < checked.size(); i++) {
                int position = checked.keyAt(i);
                if (checked.valueAt(i) && position < listView.getAdapter().getCount()) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(String.valueOf(listView.getAdapter().getItem(position)));
                }
            }
        }
        return builder.toString();
    }

    public static String getCheckedItems(ListView listView) {
        return getCheckedNames(listView);
    }

    // ---------------------------------------------------------------------------------------
    // The device description sent as mobile_info
    // ---------------------------------------------------------------------------------------

    /**
     * What the requests send as mobile_info: device, Android version, time zone and the time of
     * the request, for example "Google Pixel 6 | Android 13 (API 33) | Asia/Kolkata |
     * 2024-05-01 10:15:00".
     */
    public static String getDeviceInfo() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        return Build.MANUFACTURER + " " + Build.MODEL
                + " | Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + " | " + TimeZone.getDefault().getID()
                + " | " + time;
    }

    public static String getDeviceId() {
        return getDeviceInfo();
    }

    public static String getDeviceDetails() {
        return getDeviceInfo();
    }

    public static String getRequestExtra() {
        return getDeviceInfo();
    }

    public static String getTimeStamp() {
        return getDeviceInfo();
    }

    public static String getTimeZone() {
        return getDeviceInfo();
    }

    // ---------------------------------------------------------------------------------------
    // Language and flavour checks
    // ---------------------------------------------------------------------------------------

    /**
     * True when the device knows the language of the code ("ar", "hi", "iw" ...), so texts in it
     * can be shown.
     */
    public static boolean isSupportedLanguage(String languageCode) {
        if (languageCode == null || languageCode.trim().isEmpty()) {
            return false;
        }
        String language = new Locale(languageCode.trim()).getLanguage();
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getLanguage().equals(language)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLanguageSupported(String languageCode) {
        return isSupportedLanguage(languageCode);
    }

    /**
     * True for a supported language other than English, whose localised server messages are shown.
     */
    public static boolean isLocalLanguage(String languageCode) {
        return languageCode != null && !languageCode.equals("en") && isSupportedLanguage(languageCode);
    }

    public static boolean isLocalized(String languageCode) {
        return isLocalLanguage(languageCode);
    }

    /**
     * Port settings do not apply to the weapon and find-me builds, which track people, not
     * vehicles.
     */
    public static boolean isPortHidden(String packageName) {
        return packageName.equals("com.taltator.weapon.vts") || packageName.contains("findme");
    }

    /**
     * The start-up screen cannot be chosen in the builds whose home screen is fixed (see
     * MainActivity.loadHomeFragment).
     */
    public static boolean isStartupHidden(String packageName) {
        return packageName.equals("com.taltator.gpsdeskretail.vts")
                || packageName.equals("com.taltator.weapon.vts")
                || packageName.contains("findme");
    }

    /**
     * The find-me builds show only the basic settings.
     */
    public static boolean isMapSettingHidden(String packageName) {
        return packageName.contains("findme");
    }

    // ---------------------------------------------------------------------------------------
    // Maps and markers
    // ---------------------------------------------------------------------------------------

    /**
     * The heading from one point to the next, in degrees clockwise from north (0 to 360).
     */
    public static float getBearing(LatLng from, LatLng to) {
        double heading = SphericalUtil.computeHeading(from, to);
        return (float) ((heading + 360) % 360);
    }

    /**
     * True for the vehicle types whose icon is drawn upright, never turned to the heading.
     */
    public static boolean isFixedIconVehicle(String vehicleType) {
        if (vehicleType == null) {
            return false;
        }
        String type = vehicleType.trim().toLowerCase(Locale.ENGLISH);
        for (String fixedType : FIXED_ICON_TYPES) {
            if (fixedType.equals(type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNonRotatingType(String vehicleType) {
        return isFixedIconVehicle(vehicleType);
    }

    public static boolean isSpeedUnknown(String vehicleType) {
        return isFixedIconVehicle(vehicleType);
    }

    /**
     * True when the marker gets no heading: no vehicle type, or a type drawn upright.
     */
    public static boolean isEmpty(String vehicleType) {
        return vehicleType == null || vehicleType.trim().isEmpty() || isFixedIconVehicle(vehicleType);
    }

    /**
     * The positions a marker moving from one point to the next passes: one a metre (at most
     * MAX_ANIMATION_POINTS), ending on the next point; equal points give just that point.
     */
    public static ArrayList<LatLng> duplicateLatlngs(LatLng from, LatLng to) {
        ArrayList<LatLng> points = new ArrayList<>();
        double metres = SphericalUtil.computeDistanceBetween(from, to);
        int steps = (int) Math.max(1, Math.min(MAX_ANIMATION_POINTS, Math.ceil(metres)));
        for (int i = 1; i <= steps; i++) {
            points.add(SphericalUtil.interpolate(from, to, (double) i / steps));
        }
        return points;
    }

    public static ArrayList<LatLng> obtain(LatLng from, LatLng to) {
        return duplicateLatlngs(from, to);
    }

    /**
     * True when every permission is granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The user's map settings on a Google map: the traffic layer as chosen in the settings, and no
     * map toolbar or my-location button (the screens have their own).
     */
    public static void applyMapSettings(Context context, GoogleMap googleMap) {
        if (googleMap == null) {
            return;
        }
        googleMap.setTrafficEnabled(new AppPreferences(context).isTrafficLayer());
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * "On" and "Off" (any letter case) in the app's language; other statuses as they are, and
     * "--" for none.
     */
    public static String getStatusLabel(Context context, String status) {
        if (status == null || status.trim().isEmpty()) {
            return "--";
        }
        if (status.trim().equalsIgnoreCase("on")) {
            return context.getString(R.string.status_on);
        }
        if (status.trim().equalsIgnoreCase("off")) {
            return context.getString(R.string.status_off);
        }
        return status;
    }

    /**
     * A text size in sp as pixels.
     */
    public static int toPixels(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
