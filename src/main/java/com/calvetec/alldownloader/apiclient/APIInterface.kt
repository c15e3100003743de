/*
 * Retrofit declaration of the popular-videos call: a GET with an Authorization header and a page
 * query, emitting the decoded response as an Observable.
 */
package com.calvetec.alldownloader.apiclient

import com.calvetec.alldownloader.model.PopularVideosResponseModel
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface APIInterface {
    @GET("popular-videos")
    fun getPopularVideos(
        @Header("Authorization") token: String,
        @Query("page") page: Int
    ): Observable<PopularVideosResponseModel>
}
