package com.calvetec.pushNotifications.utils

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

object Utils {
    /** The current time as the notification shows it, in the user's 12- or 24-hour format. */
    @JvmStatic
    fun getTimeStamp(context: Context): String = DateFormat.getTimeFormat(context).format(Date())
}
