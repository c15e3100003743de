/*
 * A shared instance wraps the private preferences file alldownloader. Until init runs, reads
 * return an empty string or false and writes are dropped.
 */
package com.calvetec.alldownloader.util

import android.content.Context
import android.content.SharedPreferences
import com.calvetec.alldownloader.model.Posts

/**
 * The downloader's preferences (JWT_TOKEN, LOGGED_IN, …), plus the reels list that the popular
 * videos screens share.
 */
class SpUtil {
    private var preferences: SharedPreferences? = null

    /**
     * Uses the application context, so the instance holds no Activity.
     */
    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("alldownloader", Context.MODE_PRIVATE)
    }

    fun getString(key: String): String = preferences?.getString(key, "") ?: ""

    fun getBoolean(key: String): Boolean = preferences?.getBoolean(key, false) ?: false

    fun putString(key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    companion object {
        private var spUtil: SpUtil? = null
        /**
         * This list lives only in memory for the process, not in the preferences.
         */
        var reels = ArrayList<Posts>()

        /**
         * Creates the instance on the first call and returns the same one afterwards.
         */
        fun getSpUtilInstance(): SpUtil? {
            if (spUtil == null) spUtil = SpUtil()
            return spUtil
        }
    }
}
