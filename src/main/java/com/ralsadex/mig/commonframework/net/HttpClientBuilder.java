/*
 * Builds a Retrofit instance for one base URL with a new OkHttpClient and a Gson converter, adding
 * an HTTP logging interceptor only when setLogging turned it on.
 */
package com.ralsadex.mig.commonframework.net;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of a server module: JSON bodies through Gson, with the HTTP traffic
 * logged when asked.
 */
public class HttpClientBuilder {
    private final Context context;
    private final String baseUrl;
    private HttpLoggingInterceptor.Level logLevel = null;

    public HttpClientBuilder(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    public HttpClientBuilder setLogging(boolean enabled, HttpLoggingInterceptor.Level level) {
        // Turning logging off stores null, which build reads as no interceptor; returns this for
        // chaining.
        logLevel = enabled ? level : null;
        return this;
    }

    public Retrofit build() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (logLevel != null) {
            client.addInterceptor(new HttpLoggingInterceptor().setLevel(logLevel));
        }
        // Retrofit throws IllegalArgumentException unless the base URL ends in '/'.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
