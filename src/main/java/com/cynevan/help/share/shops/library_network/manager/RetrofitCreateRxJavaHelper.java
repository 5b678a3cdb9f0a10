/*
 * Turns a base URL and a Retrofit service interface into a working service proxy that decodes JSON
 * with Gson and returns RxJava 2 types. create() builds its Retrofit on one static OkHttpClient,
 * created lazily and shared across calls, with 30 s timeouts, a RetryIntercepter and a
 * LogInterceptor. createUpload() builds a new client on every call, with longer connect and write
 * timeouts and no interceptors. Both clients use the same cookie jar, which
 * SharedPrefsCookiePersistor stores through the Application. init(Application) must run before the
 * first create or createUpload, or getCookieJar throws.
 */
package com.cynevan.help.share.shops.library_network.manager;

import android.app.Application;

import com.cynevan.help.share.shops.library_network.intercept.LogInterceptor;
import com.cynevan.help.share.shops.library_network.intercept.RetryIntercepter;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCreateRxJavaHelper {
    /**
     * Both values are in seconds, because every builder call passes TimeUnit.SECONDS;
     * TIMEOUT_CONNECTION also sets the write timeout of the shared client.
     */
    private static final int TIMEOUT_READ = 30;
    private static final int TIMEOUT_CONNECTION = 30;

    /**
     * volatile lets a thread that sees a non-null value in the unlocked check of initOkHttp also
     * see the fully built client.
     */
    private static volatile OkHttpClient okHttpClient;
    /**
     * Kept per instance, but getInstance hands out a single object, so in practice both client
     * kinds get one jar.
     */
    private ClearableCookieJar cookieJar;
    private static RetrofitCreateRxJavaHelper instance;

    /**
     * The first null check avoids taking the lock once the instance exists, and the second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static RetrofitCreateRxJavaHelper getInstance() {
        if (instance == null) {
            synchronized (RetrofitCreateRxJavaHelper.class) {
                if (instance == null) {
                    instance = new RetrofitCreateRxJavaHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A new Retrofit is built on each call, but the OkHttpClient underneath is shared; Retrofit
     * rejects a baseUrl that does not end in "/".
     */
    public <T> T create(String baseUrl, Class<T> serviceClass) {
        return initRetrofitWithRxJava(baseUrl, initOkHttp()).create(serviceClass);
    }

    /**
     * Each call gets a fresh client from initOkHttpUpload, so upload clients are not pooled or
     * reused between services.
     */
    public <T> T createUpload(String baseUrl, Class<T> serviceClass) {
        return initRetrofitWithRxJava(baseUrl, initOkHttpUpload()).create(serviceClass);
    }

    private Retrofit initRetrofitWithRxJava(String baseUrl, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * OkHttpClient 单例模式
     */
    private OkHttpClient initOkHttp() {
        if (okHttpClient == null) {
            // This lock is OkHttpClient.class, not the lock getInstance uses, so the two lazy
            // inits do not block each other.
            synchronized (OkHttpClient.class) {
                if (okHttpClient == null) {
                    // Application interceptors run in the order they are added, so
                    // RetryIntercepter wraps LogInterceptor.
                    okHttpClient = new OkHttpClient()
                            .newBuilder()
                            .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                            .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .cookieJar(getCookieJar())
                            .addInterceptor(new RetryIntercepter(3))
                            .addInterceptor(new LogInterceptor())
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * 上传文件
     */
    private OkHttpClient initOkHttpUpload() {
        // Connect is 60 s and write is 180 s, longer than the shared client's 30 s, to leave time
        // for large request bodies.
        return new OkHttpClient()
                .newBuilder()
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(getCookieJar())
                .build();
    }

    /**
     * The whole method is synchronized on the instance, so concurrent first calls still create
     * only one jar.
     */
    public synchronized ClearableCookieJar getCookieJar() {
        if (myApp == null) {
            throw new RuntimeException("application not init!");
        }
        // Lazily created under the lock, so both clients get the same jar.
        if (cookieJar == null) {
            cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(myApp));
        }
        return cookieJar;
    }

    private static Application myApp;

    /**
     * Must run before any client is built; a later call replaces myApp, but a jar created earlier
     * keeps the old persistor.
     */
    public static void init(Application application) {
        myApp = application;
    }

}
