/*
 * Holds one Retrofit instance with Gson and RxJava 3 adapters. The instance is rebuilt whenever
 * the backend address reported by the shareme APIClient differs from the address it was built
 * with.
 */
package com.calvetec.utils.fileexplorerutil.apiclient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The trends API's client, on the app's backend (whose address is a setting). */
object APIClient {
    private var retrofit: Retrofit? = null

    /**
     * Synchronized so that concurrent callers cannot build two clients. The !! holds because the
     * check below assigns retrofit whenever it is null.
     */
    @Synchronized
    fun getClient(): Retrofit {
        val baseUrl = com.calvetec.shareme.apiclient.APIClient.getBackendUrl()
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
