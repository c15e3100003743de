package com.calvetec.shareme.util

import android.content.Context
import android.content.SharedPreferences

/** The user's own settings: name, avatar, ids and permission counts. */
class Prefs(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)

    /** -1 when the key is absent. */
    fun getInt(key: String): Int = preferences.getInt(key, -1)

    fun setInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    /** "" when the key is absent. */
    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    fun setString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun containsKey(key: String): Boolean = preferences.contains(key)
}
