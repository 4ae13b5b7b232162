/*
 * Lazily builds one Retrofit client and exposes its generated JsonPlaceHolder service through
 * getInstance. The client uses a lenient Gson converter and an OkHttp client with 15-second
 * timeouts and full body logging. An executor posts every callback to the main looper.
 */
package com.ralrovex.goldenapp.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The backend's base URL is the setting "goldenapp.api".
 * Callbacks run on the main looper, where the screens expect them.
 */
public class InitializeRetrofit {
    /**
     * Read once, when the class loads; a system property set after that is ignored. Retrofit also
     * requires the base URL to end in "/".
     */
    public static final String BASE_URL = System.getProperty("goldenapp.api", "http://api.example/api/");

    private static InitializeRetrofit instance;
    private final JsonPlaceHolder jsonPlaceHolder;

    private InitializeRetrofit() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs headers plus full request and response bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Retrofit hands every onResponse and onFailure to this executor, so they
                        // run on the UI thread.
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        jsonPlaceHolder = retrofit.create(JsonPlaceHolder.class);
    }

    /**
     * synchronized so that two threads calling at once cannot each build a client.
     */
    public static synchronized InitializeRetrofit getInstance() {
        if (instance == null) {
            instance = new InitializeRetrofit();
        }
        return instance;
    }

    public JsonPlaceHolder getJsonPlaceHolder() {
        return jsonPlaceHolder;
    }
}
