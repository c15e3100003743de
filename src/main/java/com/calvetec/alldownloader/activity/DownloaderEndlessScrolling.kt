/*
 * Loads the next page of popular videos into DownloaderActivity when its grid nears the end. The
 * EndlessScrolling base class calls onLoadMore with a page number. This class stores that number
 * on the activity and builds the request with the saved JWT token. The request runs on a new
 * thread, and the result reaches the activity's handleSuccess or handleError on the main thread.
 */
package com.calvetec.alldownloader.activity

import android.annotation.SuppressLint

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvetec.alldownloader.util.EndlessScrolling
import com.calvetec.alldownloader.util.SpUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class DownloaderEndlessScrolling (private val activity: DownloaderActivity,layoutManager: RecyclerView.LayoutManager) :
    EndlessScrolling(layoutManager as GridLayoutManager) {


    @SuppressLint("CheckResult")
    override fun onLoadMore(currentPages: Int) {
        activity.setCurrentPage(currentPages)
        // A null apiInterface or SpUtil instance throws here; the exception is printed and no page
        // is requested.
        try{
            activity.popularVideosResponseObservable = activity.apiInterface!!.getPopularVideos(
                SpUtil.getSpUtilInstance()!!.getString("JWT_TOKEN"), currentPages
            )
            activity.popularVideosResponseObservable!!
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { activity.handleSuccess(it,false) },
                    { t: Throwable -> activity.handleError(t) }
                )
        }catch(e:Exception){
            e.printStackTrace()
        }

    }

    override fun onHide() {
    }

    override fun onShow() {
    }
}
