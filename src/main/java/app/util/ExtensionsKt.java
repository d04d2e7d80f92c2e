/*
 * Static helpers that take the object they act on as their first argument. They format and trim
 * Calendars, choose the toast text for a failed request and map a flag to a View visibility.
 */
package app.util;

import android.view.View;

import com.taltator.flitrack.vts.extra.NetworkUtils;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.presenter.Result;

import com.google.gson.JsonParseException;
import kotlin.text.StringsKt;
public final class ExtensionsKt {
    // extension function to return string from date
    public static final String getFormatDateTimeForAPI(Calendar $this$getFormatDateTimeForAPI) {
        // The pattern matches the ApiCallTime header in MyRetrofit, but here the digits follow the
        // device's default locale.
        String formatDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).
                format($this$getFormatDateTimeForAPI.getTimeInMillis());
        return formatDate;
    }

    // extension function to clear time values as 00:00:00
    public static final Calendar getFromDateTimeCalender(Calendar $this$getFromDateTimeCalender) {
        // Changes the passed Calendar itself and returns it, so the caller's instance also loses
        // its time of day.
        $this$getFromDateTimeCalender.set (Calendar.SECOND, 0);
        $this$getFromDateTimeCalender.set (Calendar.MINUTE, 0);
        $this$getFromDateTimeCalender.set (Calendar.HOUR_OF_DAY, 0);

        return $this$getFromDateTimeCalender;
    }

    // extension function to show error message on toast
    public static final void makeToastForServerException(Result.Failure $this$makeToastForServerException, BaseActivity context) {
        Exception e = $this$makeToastForServerException.getException();
        String errorMsg;
        // Connection or unknown-host failures show the no-internet message when the device is
        // offline, and the generic server text otherwise.
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                context.showNoInternetMessage();
                return;
            }
            errorMsg = context.getString(R.string.oops_something_wrong_server);
        } else if (!(e instanceof JsonParseException) && e instanceof IllegalStateException
                && $this$makeToastForServerException.getMessage() != null
                && !StringsKt.isBlank($this$makeToastForServerException.getMessage())) {
            // Reached only for an IllegalStateException with a non-blank message: for example,
            // Failure(new IllegalStateException("Session expired")) shows Session expired, while
            // any other exception or a blank message falls back to the generic text.
            errorMsg = $this$makeToastForServerException.getMessage();
        } else {
            errorMsg = context.getString(R.string.oops_something_wrong_server);
        }
        context.showToast(errorMsg);
    }

    public static final int getVisibility(int i) {
       // 0 gives VISIBLE and any other value gives GONE, so 1 and -1 both hide the view.
       if(i == 0 ){
           return View.VISIBLE;
       }
       else {
           return View.GONE;
       }
    }
}
