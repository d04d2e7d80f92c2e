package app.network;

import android.content.Context;

import com.taltator.flitrack.vts.extra.AppPreferences;

import java.net.CookieManager;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import k.c.c.Gson;
import k.c.c.GsonBuilder;

import p.Headers;
import p.JavaNetCookieJar;
import p.OkHttpClient;
import p.Request;

import s.Retrofit;
import s.z.a.GsonConverterFactory;

public class MyRetrofit {
    public static Retrofit retrofit = null;
    private static Gson gson = null;


    public static String baseUrl = "http://www.tracking-api.example/";

    public static Retrofit getRetrofit(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        baseUrl = appPreferences.getBaseUrl();
        if (retrofit == null) {
            if (gson == null) {
                GsonBuilder builder = new GsonBuilder();
                builder.d();
                gson = builder.b();
            }

            CookieManager cookieManager = new CookieManager();
            OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
            builder1.G(60L, TimeUnit.MINUTES);
            builder1.c(30L, TimeUnit.SECONDS);
            builder1.cookieJar(new JavaNetCookieJar(cookieManager));
            // adds the project, call time and user headers to every request
            builder1.a(chain -> {
                Request original = chain.b();
                Request.Builder requestBuilder = original.h();
                Headers.Builder headerBuilder = original.j().k();
                headerBuilder.b("ProjectId", appPreferences.getProjectId());
                headerBuilder.b("ApiCallTime", new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.ENGLISH)
                        .format(Calendar.getInstance().getTime()));
                headerBuilder.b("UserId", appPreferences.getUserId());
                Headers requestHeaders = headerBuilder.c();
                requestBuilder
                        .headers(requestHeaders);
                Request request = requestBuilder.a();
                return chain.proceed(request);
            });

            Retrofit.Builder builder2 = new Retrofit.Builder();
            builder2.baseUrl(baseUrl);
            builder2.addConverterFactory(GsonConverterFactory.create(gson));
            builder2.addCallAdapterFactory(k.e.a.a.a.g.d());
            builder2.client(builder1.b());
            retrofit = builder2.e();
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
