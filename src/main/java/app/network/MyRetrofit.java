/*
 * Builds and caches one Retrofit instance with lenient Gson parsing, RxJava2 call adapters, an
 * in-memory cookie store and headers added to every request. getRetrofit builds only when the
 * cache is empty, so the base URL read from preferences takes effect at that moment. clearSession
 * resets the stored URL to the default and empties the cache, so the next call builds a fresh
 * client with a new cookie store.
 */
package app.network;

import android.content.Context;

import com.taltator.flitrack.vts.extra.AppPreferences;

import java.net.CookieManager;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.Headers;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
public class MyRetrofit {
    /**
     * Null until the first getRetrofit call, and null again after clearSession.
     */
    public static Retrofit retrofit = null;
    private static Gson gson = null;


    public static String baseUrl = "http://www.tracking-api.example/";

    public static Retrofit getRetrofit(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        // Updated on every call, but a cached instance keeps the URL it was built with.
        baseUrl = appPreferences.getBaseUrl();
        if (retrofit == null) {
            if (gson == null) {
                GsonBuilder builder = new GsonBuilder();
                builder.setLenient();
                gson = builder.create();
            }

            CookieManager cookieManager = new CookieManager();
            OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
            // Reads may wait up to 60 minutes, while connecting gives up after 30 seconds.
            builder1.readTimeout(60L, TimeUnit.MINUTES);
            builder1.connectTimeout(30L, TimeUnit.SECONDS);
            builder1.cookieJar(new JavaNetCookieJar(cookieManager));
            // adds the project, call time and user headers to every request
            builder1.addInterceptor(chain -> {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                Headers.Builder headerBuilder = original.headers().newBuilder();
                // The preference getters run on each request rather than once when the client is
                // built.
                headerBuilder.add("ProjectId", appPreferences.getProjectId());
                // Sent as day-month-year with 24-hour time in the English locale, taken at the
                // moment the request passes through.
                headerBuilder.add("ApiCallTime", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
                        .format(Calendar.getInstance().getTime()));
                headerBuilder.add("UserId", appPreferences.getUserId());
                Headers requestHeaders = headerBuilder.build();
                requestBuilder
                        .headers(requestHeaders);
                Request request = requestBuilder.build();
                return chain.proceed(request);
            });

            Retrofit.Builder builder2 = new Retrofit.Builder();
            builder2.baseUrl(baseUrl);
            builder2.addConverterFactory(GsonConverterFactory.create(gson));
            builder2.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder2.client(builder1.build());
            retrofit = builder2.build();
        }
        return retrofit;
    }

    public static void clearSession(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        appPreferences.setBaseUrl("http://www.tracking-api.example/");
        baseUrl = "http://www.tracking-api.example/";
        retrofit = null;
    }
}
