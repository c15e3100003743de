package com.calvetec.shareme.apiclient;

import retrofit2.Retrofit;

/** Retrofit for the backend's analysis service: user registration, analytics and exceptions. */
public class AnalysisClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        retrofit = APIClient.build(retrofit, APIClient.getBackendUrl() + "analysis/");
        return retrofit;
    }
}
