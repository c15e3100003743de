/*
 * Lists the status folder on each alarm, trying the scoped path first and the older path second.
 * It compares the entry count with the count SpUtil saved at the previous alarm. A differing count
 * is saved first and then announced. An unchanged count, a missing folder or a setting turned off
 * ends the work without touching the notification.
 */
package com.calvetec.utils.fileexplorerutil.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.calvetec.utils.fileexplorerutil.AppConstant
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.activity.WhatsappActivity
import com.calvetec.utils.fileexplorerutil.utils.SpUtil
import java.io.File

/**
 * The repeating WhatsApp status check FileObserverService sets: when the number of statuses
 * differs from the last check's, it notifies, and the notification opens WhatsappActivity. It
 * keeps quiet while the WhatsApp notifications setting is off.
 */
class WhatsappAlarmManager : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        // The setting defaults to on, so the check runs even when the preference has never been
        // written.
        if (!settings.getBoolean("isWhatsAppNotificationOn", true)) return
        // list() gives null for an absent or unreadable folder. The check stops only when both
        // paths give null, and it then leaves the saved count as it was.
        val statuses = File(AppConstant.WHATSAPP_BASE_PATH_SCOPED + "/.Statuses").list()
            ?: File(AppConstant.WHATSAPP_BASE_PATH + "/.Statuses").list() ?: return
        val spUtil = SpUtil.getSpUtilInstance()!!.apply { init(context) }
        // Any change counts, fewer statuses as well as more: going from 5 entries to 3 also
        // notifies and saves 3.
        if (statuses.size == spUtil.getInt(CHECKED_COUNT, 0)) return
        spUtil.putInt(CHECKED_COUNT, statuses.size)
        val open = PendingIntent.getActivity(
            context, 2, Intent(context, WhatsappActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, "FileObserverService")
            .setSmallIcon(R.drawable.applogo)
            .setContentTitle(context.getString(R.string.whatsapp))
            .setContentText(context.getString(R.string.files_new_statuses))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification)
    }

    companion object {
        private const val CHECKED_COUNT = "WHATSAPP_CHECKED_COUNT"
        /**
         * One fixed id, so a new notice replaces the one still shown instead of adding another.
         */
        private const val NOTIFICATION_ID = 2
    }
}
