/*
 * A WorkManager worker that posts one promotional notification on each run and rotates through
 * four messages. doWork reads a counter from shared preferences, passes it to sendNotification,
 * and then stores the counter plus one, so consecutive runs step through the four cases in order.
 * sendNotification uses the counter modulo 4 to choose the text, the icon and the target intent.
 * It fills a custom RemoteViews layout with them and posts it on the "sharekaro_features" channel,
 * creating that channel first on API 26 and up. Both methods print their exceptions and carry on.
 */
package com.calvetec.shareme.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calvetec.shareme.R
import com.calvetec.shareme.activity.MainActivity
import java.util.Date
import java.util.Random

class NotificationWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    override fun doWork(): Result {

        try {
            //Background Work
            val sharedPreferences = applicationContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
            // Defaults to 0 on the first run, so the first notification shown is the "Clone" case.
            val featureNotifCount = sharedPreferences.getLong("featureNotifCount", 0)

            sendNotification(featureNotifCount, applicationContext)
            // sendNotification catches its own exceptions, so this increment runs even when
            // nothing was posted.
            sharedPreferences.edit().putLong("featureNotifCount", featureNotifCount + 1).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.d("NotifWorker", "doWork: ${Date()}")
        // Returned even when the try block threw, so WorkManager treats every run as done.
        return Result.success()
    }

    fun sendNotification(mode: Long, context: Context) {
        try {
            // FLAG_IMMUTABLE exists only from API 23, so older versions build the same flags
            // without it.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            }

            var intent = Intent(context, MainActivity::class.java)
            var cta = ""
            var message = ""
            var icon = 0

            // Example: a counter of 6 gives 6 % 4 = 2, which selects "Watch". A negative counter
            // gives a negative remainder, matches no case and keeps the empty defaults.
            when {
                mode % 4L == 0L -> {
                    cta = "Clone"
                    message = "Clone your device effortlessly to transfer data \uD83E\uDD37\u200D♀️"
                    icon = R.drawable.ic_feat_clone
                }
                mode % 4L == 1L -> {
                    cta = "Transfer"
                    message = "Send elephant sized files in a minute \uD83D\uDC18"
                    icon = R.drawable.ic_feat_transfer
                }
                mode % 4L == 2L -> {
                    cta = "Watch"
                    message = "Watch & download this week’s popular content \uD83D\uDD25"
                    // Replaces the MainActivity intent with one addressed by an explicit package
                    // and class name.
                    intent = Intent()
                    intent.setClassName("share.filetransfer.app", "com.calvetec.alldownloader.activity.DownloaderActivity")
                    icon = R.drawable.ic_feat_videos
                }
                mode % 4L == 3L -> {
                    cta = "Save"
                    message = "Download & share WhatsApp status easily \uD83D\uDD25\uD83D\uDD25"
                    intent = Intent()
                    intent.setClassName("share.filetransfer.app", "com.calvetec.alldownloader.activity.WhatsappActivity")
                    icon = R.drawable.ic_feat_whatsapp
                }
            }

            val random = Random()
            // nextInt(101) returns 0 to 100, so this id is 1 to 101, and the notify calls add one
            // more, giving 2 to 102. A repeated id replaces a notification that is still shown.
            val notificationId = random.nextInt(101) + 1
            val contentView = RemoteViews(context.packageName, R.layout.remote_view_feature)

            contentView.setTextViewText(R.id.tvMessage, message)
            contentView.setTextViewText(R.id.tvCTA, cta)
            contentView.setImageViewResource(R.id.ivIcon, icon)

            // setViewLayoutMargin exists only from API 31, the first level above R.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                contentView.setViewLayoutMargin(R.id.llMain, RemoteViews.MARGIN_BOTTOM, 0f, TypedValue.COMPLEX_UNIT_DIP)
                contentView.setViewLayoutMargin(R.id.llMain, RemoteViews.MARGIN_END, 0f, TypedValue.COMPLEX_UNIT_DIP)
                contentView.setViewLayoutMargin(R.id.llMain, RemoteViews.MARGIN_START, 0f, TypedValue.COMPLEX_UNIT_DIP)
                contentView.setViewLayoutMargin(R.id.llMain, RemoteViews.MARGIN_TOP, 0f, TypedValue.COMPLEX_UNIT_DIP)
            }

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // A unique action makes each intent distinct under filterEquals, so request code 0
            // with FLAG_UPDATE_CURRENT does not reuse or overwrite a PendingIntent from an earlier
            // run.
            intent.action = System.currentTimeMillis().toString()

            val pending = PendingIntent.getActivity(context, 0, intent, flag)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // This channel id must match the channel created below. On API 26 and up the channel's
            // importance and settings replace the builder's sound and priority.
            val builder = NotificationCompat.Builder(context, "sharekaro_features")
                .setSmallIcon(R.drawable.applogo_round)
                .setContentTitle(message)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(contentView)
                .setAutoCancel(true)
                .setSound(notificationSoundUri)
                .setContentIntent(pending)
                .setNumber((0..2).random())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Creating a channel that already exists is allowed, so this runs on every call, but
            // the system keeps the user's settings for an existing channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelName = "SharekaroFeatures"
                val channelDescription = "General Notifications sent by the app"
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel("sharekaro_features", channelName, importance)
                notificationChannel.description = channelDescription
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.enableVibration(true)
                notificationChannel.setShowBadge(true)
                notificationManager.createNotificationChannel(notificationChannel)
                val notification = builder.setChannelId("sharekaro_features").build()
                notificationManager.notify(notificationId + 1, notification)
            } else {
                val notification = builder.build()
                notificationManager.notify(notificationId + 1, notification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
