package com.calvetec.shareme.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.Player

/**
 * The app's link to the downloader module (com.calvetec.alldownloader): its settings, given once
 * by initialize, and the ways into its screens.
 */
class AllDownloaderUtils(private val context: Context) {

    /** True when the downloader's classes are in the app. */
    fun isModuleEnabled(): Boolean = try {
        Class.forName(POPULAR_VIDEOS_FRAGMENT)
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    /** Runs onEnabled once the module is there; the module is part of the app, so it runs at once when it is. */
    fun enableModule(onEnabled: Runnable) {
        if (isModuleEnabled()) onEnabled.run()
    }

    fun openWhatsAppActivity() {
        val intent = Intent().setClassName(context, "com.calvetec.alldownloader.activity.WhatsappActivity")
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** A new instance of the module's fragment with this class name. */
    fun openPopularVideoFragment(className: String): Fragment =
        Class.forName(className).getDeclaredConstructor().newInstance() as Fragment

    /** Told when a player starts or stops wanting to play, and when its state changes. */
    interface ExoPlayerListener {
        fun onReady(playWhenReady: Boolean, reason: Int)
        fun onStateChanged(playbackState: Int)
    }

    companion object {
        private const val POPULAR_VIDEOS_FRAGMENT = "com.calvetec.alldownloader.fragment.PopularVideosFragment"

        @JvmField
        var appName = ""
        @JvmField
        var admobNative = ""
        @JvmField
        var showShareKaroButton = false
        @JvmField
        var appId = ""
        @JvmField
        var userId = ""
        @JvmField
        var showPopularVideos: Boolean? = null
        @JvmField
        var versionCode = 0

        fun initialize(
            appName: String, admobNative: String, showShareKaroButton: Boolean, appId: String,
            userId: String, showPopularVideos: Boolean, versionCode: Int
        ) {
            this.appName = appName
            this.admobNative = admobNative
            this.showShareKaroButton = showShareKaroButton
            this.appId = appId
            this.userId = userId
            this.showPopularVideos = showPopularVideos
            this.versionCode = versionCode
        }

        fun getAppId(): String = appId

        fun getUserId(): String = userId

        fun getExoPlayerListener(listener: ExoPlayerListener): Player.Listener =
            object : Player.Listener {
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) =
                    listener.onReady(playWhenReady, reason)

                override fun onPlaybackStateChanged(playbackState: Int) =
                    listener.onStateChanged(playbackState)
            }
    }
}
