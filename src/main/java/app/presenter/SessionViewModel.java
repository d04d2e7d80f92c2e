/*
 * ViewModel that returns the shared preferences object and an ApiService built from MyRetrofit's
 * cached Retrofit, both obtained through the application context.
 */
package app.presenter;

import androidx.lifecycle.ViewModel;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.VTSApplication;

import app.network.ApiService;
import app.network.MyRetrofit;

public class SessionViewModel extends ViewModel {
    public SessionViewModel() {
        super();
    }

     public final AppPreferences getSessionHelper() {
        AppPreferences preferences = AppPreferences.getInstance(VTSApplication.helper.getInstance());
        return preferences;
    }

     public final ApiService getVtsService() {
        // A new service proxy is made on each call, but it uses the cached Retrofit's base URL
        // until MyRetrofit.clearSession empties the cache.
        Object service = MyRetrofit.getRetrofit(VTSApplication.helper.getInstance()).create(ApiService.class);
        return (ApiService) service;
    }
}
