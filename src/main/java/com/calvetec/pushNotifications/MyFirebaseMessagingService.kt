package com.calvetec.pushNotifications

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.calvetec.pushNotifications.utils.Constants
import com.calvetec.shareme.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.FirebaseMessagingService
import java.util.Random

/**
 * Push messages of the app's topic. A message is shown as a notification that opens the main
 * screen with the message's data as extras (MainActivity reads "which"); a message with a "link"
 * opens the web screen on that link instead. The screens are the ones checkForNotifications records.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /** Subscribes to the topic once; resubscribe subscribes again even when it is recorded. */
    fun addTopics(context: Context, topic: String, resubscribe: Boolean) {
        val prefs = context.getSharedPreferences(Constants.PUSH_LIB_PREFS, Context.MODE_PRIVATE)
        val topics = prefs.getStringSet(Constants.TOPICS, emptySet())!!
        if (topic in topics && !resubscribe) return
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnSuccessListener {
                prefs.edit().putStringSet(Constants.TOPICS, topics + topic).apply()
            }
        } catch (e: IllegalStateException) {
            // Firebase is not set up in this process.
            e.printStackTrace()
        }
    }

    /**
     * Records the screens notifications open, and opens the web screen when the launch intent
     * carries a notification's link.
     */
    fun checkForNotifications(activity: Activity, intent: Intent, webActivity: Class<*>, mainActivity: Class<*>, extra: String) {
        activity.getSharedPreferences(Constants.PUSH_LIB_PREFS, Context.MODE_PRIVATE).edit()
            .putString(Constants.MAIN_ACTIVITY, mainActivity.name)
            .putString(Constants.WEB_ACTIVITY, webActivity.name).apply()
        val link = intent.getStringExtra(LINK) ?: return
        activity.startActivity(Intent(activity, webActivity).putExtra(LINK, link).putExtra(TITLE, intent.getStringExtra(TITLE) ?: extra))
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val title = data[TITLE] ?: message.notification?.title ?: getString(R.string.app_name)
        val body = data[BODY] ?: message.notification?.body
        val prefs = getSharedPreferences(Constants.PUSH_LIB_PREFS, Context.MODE_PRIVATE)
        val screen = prefs.getString(if (data.containsKey(LINK)) Constants.WEB_ACTIVITY else Constants.MAIN_ACTIVITY, null)
            ?: prefs.getString(Constants.MAIN_ACTIVITY, null)
        val intent = if (screen != null) Intent().setClassName(this, screen)
        else packageManager.getLaunchIntentForPackage(packageName) ?: return
        for ((key, value) in data) intent.putExtra(key, value)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

        val notificationId = Random().nextInt(Int.MAX_VALUE)
        val pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(Constants.CHANNEL_ID,
                getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH))
        }
        val builder = NotificationCompat.Builder(this, Constants.CHANNEL_ID)
            .setSmallIcon(Constants.FCM_ICON)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        if (prefs.getBoolean(Constants.ENABLE_NOTIFICATION_GROUPING, true)) {
            builder.setGroup("pushLib$notificationId").setGroupSummary(true)
        }
        manager.notify(notificationId, builder.build())
    }

    companion object {
        private const val TITLE = "title"
        private const val BODY = "body"
        private const val LINK = "link"
    }
}
