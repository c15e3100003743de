package com.calvetec.utils.fileexplorerutil.apiclient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The trends API's client. Its base URL is a setting (system property "trends.base.url"). */
object APIClient {
    private var retrofit: Retrofit? = null

    fun getClient(): Retrofit {
        val baseUrl = System.getProperty("trends.base.url", "http://127.0.0.1:8080/")!!
        if (retrofit?.baseUrl()?.toString() != baseUrl) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
        }
        return retrofit!!
    }
}
