package com.calvetec.pushNotifications.utils

import com.calvetec.shareme.R

object Constants {
    /** Preferences of the push library: the screens notifications open, the topics subscribed. */
    const val PUSH_LIB_PREFS = "push_lib_prefs"
    /** Whether each notification gets a group of its own (default true). */
    const val ENABLE_NOTIFICATION_GROUPING = "enable_notification_grouping"
    const val MAIN_ACTIVITY = "main_activity"
    const val WEB_ACTIVITY = "web_activity"
    const val TOPICS = "topics"
    const val CHANNEL_ID = "push_notifications"

    @JvmField
    val FCM_ICON = R.drawable.ic_push_notification
}
