package com.calvetec.alldownloader.apiclient

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client of the popular-videos API. Its address is the setting alldownloader.api.url; every
 * request names the app and the user in the appId and userId headers.
 */
object APIClient {
    fun getClient(appId: String, userId: String): Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("appId", appId)
                        .header("userId", userId)
                        .build()
                )
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(System.getProperty("alldownloader.api.url", "http://127.0.0.1:8091/")!!)
            .client(client)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
