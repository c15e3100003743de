package com.calvetec.shareme.apiclient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's backend. Its address is a setting: the system property
 * "shareme.backend.url", by default the backend replacement on this machine.
 */
public class APIClient {
    public static final String BACKEND_URL_PROPERTY = "shareme.backend.url";
    public static final String DEFAULT_BACKEND_URL = "http://127.0.0.1:8089/";

    private static Retrofit retrofit;

    /** The backend's root address, ending in "/". */
    public static String getBackendUrl() {
        String url = System.getProperty(BACKEND_URL_PROPERTY, DEFAULT_BACKEND_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static synchronized Retrofit getClient() {
        retrofit = build(retrofit, getBackendUrl() + "api/");
        return retrofit;
    }

    /** The cached client while its address still holds, else a new one for baseUrl. */
    static Retrofit build(Retrofit cached, String baseUrl) {
        if (cached != null && cached.baseUrl().toString().equals(baseUrl)) return cached;
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
