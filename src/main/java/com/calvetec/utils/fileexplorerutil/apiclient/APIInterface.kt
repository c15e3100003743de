/*
 * Declares the GET trends call, relative to the client's base URL, which emits the decoded
 * TrendsResponse list as an RxJava Observable.
 */
package com.calvetec.utils.fileexplorerutil.apiclient

import com.calvetec.utils.fileexplorerutil.model.TrendsResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET

interface APIInterface {
    @GET("trends")
    fun getTrends(): Observable<MutableList<TrendsResponse>>
}
