package com.umeng.umzid.pro;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the backend service for a base URL. When the system property penguin_guess.server is
 * set, every base URL is replaced by it (this is how a run here reaches the backend stand-in).
 */
public class RetrofitFactory {

    public static final String SERVER_PROPERTY = "penguin_guess.server";

    public static ApiService create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_PROPERTY, baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
