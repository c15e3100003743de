/*
 * Keeps an in-memory text log of analytics events alongside sending each event to Firebase
 * Analytics, and can write that log to a text file in the shared Downloads folder and then offer
 * it through a share sheet. logEvents builds up eventText and the per-name counts, which are
 * companion state that lasts as long as the process. openFile is the export path: it runs the
 * permission check, appends the accumulated text to the file, then shares the file through a
 * FileProvider URI. When storage permission is not yet held, the export just returns after
 * requesting it, so openFile has to be called again after the user answers.
 */
package com.calvetec.qrscanner.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.calvetec.qrscanner.R
import com.calvetec.qrscanner.listeners.OnResumeListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.safedk.android.utils.Logger
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.Date
import java.util.HashMap

class EventUtils {

    companion object {
        /**
         * Accumulated log text; while it is empty no entry has been written yet, and that is what
         * makes logEvents add the session header.
         */
        private var eventText: String = ""
        /**
         * Running count per event name, so the third Clone_TransferNow_Click in a process is
         * written with Event Count -> 3.
         */
        private var eventCounts = HashMap<String, Int>()
        var onResumeListener: OnResumeListener? = null

        fun logEvents(
            context: Context,
            screenName: String,
            eventName: String,
            attributes: Bundle? = null
        ) {

            // An exception from Firebase or from building the text is printed and swallowed; if
            // logEvent itself throws, the local entry is skipped too.
            try {
                FirebaseAnalytics.getInstance(context).logEvent(eventName, attributes)

                Log.e("EventUtils", "logEvent: $eventName")
                // The Elvis default treats a first-seen name as 0, so its first count is 1.
                eventCounts[eventName] = (eventCounts[eventName] ?: 0) + 1
                // The header with the current time is written once, before the first entry.
                if (eventText.isEmpty()) {
                    eventText += "----- New Session - ${Date(System.currentTimeMillis())} -----\n"
                }
                eventText += "\nScreen      -> $screenName" +
                        "\nEvent       -> $eventName" +
                        "\nEvent Count -> ${eventCounts[eventName]}\n"

                // Each extra is written as one Key line; values go through get(key) and string
                // templates, so a null value prints as null.
                if (attributes != null && !attributes.isEmpty) {
                    for (key in attributes.keySet()) {
                        eventText += "Key $key : ${attributes.get(key)}\n"
                    }
                }
                eventText += "---------\n"
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        fun openFile(context: Context, activity: Activity) {
            // The whole accumulated text is passed each time, so a second export appends earlier
            // entries to the file again.
            appendLog(context, activity, eventText)
        }

        private fun appendLog(context: Context, activity: Activity, text: String) {

            // Returns without writing or sharing when the check has just asked for permissions.
            if (!checkAndAskFilesAccessPermission(context, activity)) return

            // The path is Downloads under the external storage root, named from the app_name
            // string plus _EventLog.txt; shareFile builds the same path separately, so the two
            // must stay in step.
            val logFile = File(
                Environment.getExternalStorageDirectory()
                    .toString() + "/" + Environment.DIRECTORY_DOWNLOADS
                        + "/" + context.getString(R.string.app_name) + "_EventLog" + ".txt"
            )

            Log.d("EventUtils", "OnFile: ${logFile.absolutePath}")

            // A failure to create the file is only printed; the write below has its own try.
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                // Append mode keeps text from earlier exports and adds this text after it, then a
                // line separator.
                val buf =
                    BufferedWriter(FileWriter(logFile, true))
                buf.append(text)
                buf.newLine()
                buf.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Sharing runs even if writing failed, because both failures are caught above.
            shareFile(context)
        }

        private fun shareFile(context: Context) {
            val logFile = File(
                Environment.getExternalStorageDirectory()
                    .toString() + "/" + Environment.DIRECTORY_DOWNLOADS
                        + "/" + context.getString(R.string.app_name) + "_EventLog" + ".txt"
            )
            // The authority is the package name plus .fileprovider, which must match a provider
            // declared for this file's location, or getUriForFile throws IllegalArgumentException.
            val uri =
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    logFile
                )
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            // Lets the receiving app read the content URI it is handed.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, shareIntent)
        }

        /**
         * Returns true only when read and write permission are both granted. If one is held, it
         * requests the other; if neither is held, it requests both. Each request returns false, so
         * the caller stops. If an exception is thrown, it is printed and the method goes on to
         * return true.
         */
        private fun checkAndAskFilesAccessPermission(context: Context, activity: Activity): Boolean {
            try {
                val writeExternalStorage = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                val readExternalStorage = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED

                if (writeExternalStorage || readExternalStorage) {
                    if (!writeExternalStorage) {
                        // All three requests use the same request code, 106.
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            106
                        )
                        return false
                    }
                    if (!readExternalStorage) {
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            106
                        )
                        return false
                    }
                } else {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        106
                    )
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

        /**
         * Writes a fixed debug line through Logger, ignores a null intent, and otherwise starts
         * the activity from the given context.
         */
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null)
                return
            context.startActivity(intent)
        }

    }

}
