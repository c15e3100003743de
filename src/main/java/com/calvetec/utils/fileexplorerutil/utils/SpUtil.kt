/*
 * Wraps one SharedPreferences file that init opens. getInt and putInt both need init to have run
 * first, and putInt writes in the background through apply.
 */
package com.calvetec.utils.fileexplorerutil.utils

import android.content.Context
import android.content.SharedPreferences

/** The file explorer's saved values (such as the last WhatsApp status count). */
class SpUtil {
    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("FileExplorerPrefs", Context.MODE_PRIVATE)
    }

    fun getInt(key: String, def: Int): Int = preferences!!.getInt(key, def)

    fun putInt(key: String, value: Int) {
        preferences!!.edit().putInt(key, value).apply()
    }

    companion object {
        /**
         * One shared instance; each caller's init points it at the same file again.
         */
        val spUtilInstance: SpUtil? = SpUtil()

        @JvmName("instance")
        fun getSpUtilInstance(): SpUtil? = spUtilInstance
    }
}
