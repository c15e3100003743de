/*
 * Collects app-wide helpers and shared state in one companion object: cached scan results and
 * counts, listener registrations and UI flags, along with helpers for size and duration text,
 * storage figures, URI-to-path resolution, APK install, feature notifications and
 * storage-permission checks. The scan path starts with initialise(), which fills the extension
 * tables and sets the fetch states to zero. getFileTypes(from, ...) then launches two coroutine
 * scans through executeAsyncTask on the caller's lifecycleScope. Each scan's completion step
 * updates isFetched and sends its results to every registered listener, and later callers get the
 * cached lists. All of this state is shared by the whole process.
 */
package com.calvetec.shareme.util

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.PopupWindow
import android.widget.RemoteViews
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.calvetec.pushNotifications.utils.Constants
import com.calvetec.pushNotifications.utils.Utils
import com.calvetec.shareme.BuildConfig
import com.calvetec.shareme.R
import com.calvetec.shareme.activity.MainActivity
import com.calvetec.shareme.listeners.BackPressedListener
import com.calvetec.shareme.listeners.GetFileTypesListener
import com.calvetec.shareme.listeners.OnDisconnectedListener
import com.calvetec.shareme.listeners.OnRatedListener
import com.calvetec.shareme.listeners.SelectedItemsChangeListener
import com.calvetec.shareme.model.AnalysisDetails
import com.calvetec.shareme.model.Shareable
import com.calvetec.utils.fileexplorerutil.AppConstant
import com.calvetec.utils.fileexplorerutil.utils.FileOpen
import com.calvetec.utils.fileexplorerutil.utils.FileUtils
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.gson.Gson
import com.safedk.android.utils.Logger

import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

import kotlin.math.pow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class SharableFiles {
    companion object {
        val TAG: String = "SharableFiles"
        /**
         * Bound to the main dispatcher and to no lifecycle, so a coroutine launched here keeps
         * running after the screen that started it is gone, until it is cancelled by hand.
         */
        val uiScope = CoroutineScope(Dispatchers.Main)
        /**
         * Rebuilt by getMediaTypes: its background step swaps in a fresh list and then fills it
         * from the IO thread, with one entry per image or video row, newest added first.
         */
        var sharableFiles = ArrayList<Shareable>()
        var selectedSharableFiles = ArrayList<Shareable>()
        /**
         * These three lists are replaced by new empty ones in getFileTypes' main-thread pre-step
         * and are filled from the IO thread. The list objects themselves, not copies made here,
         * are passed to listeners.
         */
        var documentFiles = ArrayList<Shareable>()
        var archiveFiles = ArrayList<Shareable>()
        var ebookFiles = ArrayList<Shareable>()
        /**
         * The three counts start at -2 and stay there until a scan begins. getMediaTypes resets
         * the image and video counts to 0, getFileTypes resets musicCount to 0, and each count
         * then rises by one per matching row. A cached answer given before any scan passes -2
         * straight through.
         */
        var imageCount = -2
        var videosCount = -2
        var musicCount = -2
        var isAdsintialised = false
        var homeAdLoadedListener: HomeAdLoadedListener? = null
        var homeAfterFilesAdLoadedListener: HomeAfterFilesAdLoadedListener? = null
        var backPressListener: BackPressedListener? = null
        var nearbyBackPressedListener: BackPressedListener? = null
        var popupWindow: PopupWindow? = null
        var showRatingCard = false
        var showFeatures = false
        @JvmField
        var clickCount = -1
        var onRatedListener: OnRatedListener? = null
        var flowInterstitialAd: InterstitialAd? = null
        var onSelectedItemsChangeListener: SelectedItemsChangeListener? = null
        var onDisconnectedListener: OnDisconnectedListener? = null
        /**
         * Keyed by the caller's from string, so registering again under the same key replaces the
         * earlier listener. Every entry present when a scan completes is notified.
         */
        var fileTypesListeners = HashMap<String, GetFileTypesListener>()
        /**
         * initialise() fills both tables, and the scan consults only their keys, through
         * Map.contains. A lookup is an exact, case-sensitive match against the text after the
         * file's last dot, so a key written with capitals matches only an extension spelled the
         * same way.
         */
        val documentMimeType = HashMap<String, String>()
        val ebookMimeType = HashMap<String, String>()
        /**
         * Per-key fetch state, set to 0 by initialise(). getMediaTypes moves images and videos to
         * 1 while running and to 2 when done, and the file scan sets music to 1 when it finishes.
         * Whichever scan finishes second moves fileTypes to 2.
         */
        var isFetched = HashMap<String, Int>()
        /**
         * Counter behind getUniqueNumber. It starts at 0 in each process and only grows.
         */
        var mUniqueNumber: Int = 0
        const val TYPE_EBOOK = 7
        const val TYPE_ZIP = 6
        const val TYPE_DOCUMENT = 5
        /**
         * Shared slot written by getPathFromUri's pre-6.0 downloads branch and read right after.
         * It is not reset between calls, so whatever an earlier call stored stays here.
         */
        var contentUri: Uri? = null
        /**
         * checkAndAskFilesAccessPermission sets showAppOpenAd to false and isFileAccessEvent to
         * true just before opening a permission prompt or settings screen. isFileAccessEvent
         * returns to false there only on the pre-Android 11 path, when every permission is already
         * granted.
         */
        var showAppOpenAd = true
        var isFileAccessEvent = false

        /**
         * Must run before the first getFileTypes call. Without it the state lookups find no entry,
         * and the caller at once gets the cached results, which are still empty. Calling it again
         * rewrites the same table entries but also puts every state back to 0, so the next
         * getFileTypes starts both scans anew.
         */
        fun initialise() {
            isFetched["fileTypes"] = 0
            isFetched["images"] = 0
            isFetched["videos"] = 0
            isFetched["music"] = 0

            addDocumentMimeTypes()
            addEbookMimeTypes()

        }

        /**
         * Any exception from the lookup reports false. On Android 8.0 and later getRunningServices
         * lists only the calling app's own services, so only those can be found.
         */
        fun Context.isMyServiceRunning(serviceClass: Class<*>): Boolean {
            return try {
                val manager =
                    getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                manager.getRunningServices(Integer.MAX_VALUE).any { it.service.className == serviceClass.name }
            } catch (ex: Exception) {
                false
            }
        }

        /**
         * Seconds since the epoch plus a pre-incremented counter. At 1,700,000,000 seconds the
         * first call returns 1,700,000,001, and a second call in the same second returns
         * 1,700,000,002. Within one process the results keep rising while the clock does, but
         * after a restart the counter is back at 0 and earlier values can recur. addException uses
         * the result as a preference key.
         */
        fun getUniqueNumber(): Long {
            return (System.currentTimeMillis() / 1000) + ++mUniqueNumber
        }

        /**
         * Takes the extension from FileUtils.getExtension and drops its first character, so that
         * value is expected to start with a dot. A name with no extension gets
         * application/octet-stream, and an extension MimeTypeMap does not know gives null.
         */
        fun getMimeType(file: File): String? {
            var type: String? = ""
            val extension: String = FileUtils.getExtension(file.name)
            if (extension.isNotEmpty()) {
                type =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1))
            } else {
                type = "application/octet-stream"
            }
            return type
        }

        /**
         * The exponent is the whole part of the log, in base unit, of bytes, and it picks the
         * prefix letter at index exp - 1. With 1536 bytes and base 1024 the log is about 1.06, so
         * exp is 1 and the result is "1.5 KB". With notUseByte set, base 1000 gives "1.5 kiB". Any
         * value below the unit, negatives included, prints as raw bytes. The default locale sets
         * the decimal separator, so "1,5 KB" is also possible.
         */
        fun sizeExpression(bytes: Long, notUseByte: Boolean): String {
            val unit = if (notUseByte) 1000 else 1024
            try {
                if (bytes < unit) return "$bytes B"
                val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
                // Long.MAX_VALUE is below both 1000^7 and 1024^7, so exp stays between 1 and 6 and
                // never runs past the six-letter prefix strings.
                val pre = (if (notUseByte) "kMGTPE" else "KMGTPE")[exp - 1].toString() + if (notUseByte) "i" else ""
                return String.format(
                    Locale.getDefault(),
                    "%.1f %sB",
                    bytes / unit.toDouble().pow(exp.toDouble()),
                    pre
                )
            } catch (ex: java.lang.Exception) {
                // Any exception while formatting yields an empty string instead of a size.
                return ""
            }
        }

        /**
         * Same computation as sizeExpression but with two decimals, so 1536 bytes in base 1024
         * gives "1.50 KB". Every storage-size helper below formats through this one.
         */
        fun sizeExpressionWith2Precision(bytes: Long, notUseByte: Boolean): String {
            val unit = if (notUseByte) 1000 else 1024
            try {
                if (bytes < unit) return "$bytes B"
                val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
                val pre = (if (notUseByte) "kMGTPE" else "KMGTPE")[exp - 1].toString() + if (notUseByte) "i" else ""
                return String.format(
                    Locale.getDefault(),
                    "%.2f %sB",
                    bytes / unit.toDouble().pow(exp.toDouble()),
                    pre
                )
            } catch (ex: java.lang.Exception) {
                return ""
            }
        }

        /**
         * Takes milliseconds, and hours are taken modulo one day, so whole days are dropped.
         * 3,725,000 ms gives "01:02:05". 65,000 ms gives "01:05", because zero hours are left out.
         * 90,000,000 ms (25 hours) gives "01:00:00". Each field is zero-padded to two digits.
         */
        fun getDurationString(duration: Long): String {
            val hours = duration % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
            val minutes = duration % (1000 * 60 * 60) / (1000 * 60)
            val seconds = duration % (1000 * 60) / 1000
            var timerToShow = ""
            val hoursString = if (hours < 10) '0'.toString() + "" + hours else "" + hours
            val minutesString = if (minutes < 10) '0'.toString() + "" + minutes else "" + minutes
            val secondsString = if (seconds < 10) '0'.toString() + "" + seconds else "" + seconds
            timerToShow += if (hours != 0L) {
                "$hoursString:$minutesString:$secondsString"
            } else {
                "$minutesString:$secondsString"
            }
            return timerToShow
        }

        /**
         * Does nothing while no backPressListener is set.
         */
        fun callBackPress() {
            backPressListener?.onBackKeyPressed()
        }

        /**
         * Only MEDIA_MOUNTED counts. A read-only mount or any other state reports false, and the
         * external-size helpers then return an empty string.
         */
        fun externalMemoryAvailable(): Boolean {
            return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        }

        /**
         * Free space on the data partition, in two-decimal binary units. It is the count of blocks
         * open to apps times the block size.
         */
        fun getAvailableInternalMemorySize(): String {
            val path: File = Environment.getDataDirectory()
            val stat = StatFs(path.getPath())
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            return sizeExpressionWith2Precision(
                    availableBlocks * blockSize,
                    false
            )
        }

        /**
         * Total blocks minus available blocks, times the block size. This is the space already
         * taken, formatted the same way.
         */
        fun getRemainingInternalMemorySize(): String {
            val path: File = Environment.getDataDirectory()
            val stat = StatFs(path.getPath())
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            val totalBlocks = stat.blockCountLong
            return sizeExpressionWith2Precision(
                    ((totalBlocks - availableBlocks) * blockSize),
                    false
            )
        }

        fun getTotalInternalMemorySize(): String {
            val path: File = Environment.getDataDirectory()
            val stat = StatFs(path.getPath())
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            return sizeExpressionWith2Precision(
                    totalBlocks * blockSize,
                    false
            )
        }

        /**
         * Share of the data partition in use, truncated toward zero. With 1,000 blocks of which
         * 255 are available, the ratio is 74.5 and the result is 74. A zero block count makes 0/0,
         * a NaN, which toInt turns into 0.
         */
        fun getOccupiedPercentage(): Int {
            val path: File = Environment.getDataDirectory()
            val stat = StatFs(path.getPath())
            val availableBlocks = stat.availableBlocksLong
            val totalBlocks = stat.blockCountLong
            return ((((totalBlocks - availableBlocks) * 1.0)/ totalBlocks) * 100).toInt()
        }

        /**
         * Reads the primary external storage root only while it is mounted. Otherwise the caller
         * gets an empty string, not a zero size.
         */
        fun getAvailableExternalMemorySize(): String {
            return if (externalMemoryAvailable()) {
                val path: File = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.getPath())
                val blockSize = stat.blockSizeLong
                val availableBlocks = stat.availableBlocksLong
                sizeExpressionWith2Precision(
                        availableBlocks * blockSize,
                        false
                )
            } else {
                ""
            }
        }

        /**
         * Same mounted check as above, but reports total capacity instead of free space.
         */
        fun getTotalExternalMemorySize(): String {
            return if (externalMemoryAvailable()) {
                val path: File = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.getPath())
                val blockSize = stat.blockSizeLong
                val totalBlocks = stat.blockCountLong
                sizeExpressionWith2Precision(
                        totalBlocks * blockSize,
                        false
                )
            } else {
                ""
            }
        }

        /**
         * Joins the news_app_id string resource and the device's ANDROID_ID with an underscore.
         */
        fun getUserId(context: Context): String {
            return context.getString(R.string.news_app_id) + "_" + Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
            )
        }

        /**
         * Looks for the file first in a folder named after app_name under the external storage
         * root, then in the app-specific external files directory. It opens the package installer
         * for whichever exists. Every failure is logged and recorded through addException instead
         * of being thrown.
         */
        fun installAPK(context: Context, fileName: String) {
            try {
                var file = File(
                        Environment.getExternalStorageDirectory()
                                .toString() + "/" + context.getString(R.string.app_name) + "/" + fileName
                )
                // If getExternalFilesDir returns null, the path string starts with "null". No file
                // exists there, so the not-found branch records it.
                if (!file.exists()) {
                    file = File(context.getExternalFilesDir(null).toString() + "/" + fileName)
                }
                if (file.exists()) {
                    Toast.makeText(context, "Install Started", Toast.LENGTH_SHORT).show()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val apkUri = FileProvider.getUriForFile(
                                context,
                                context.packageName + ".fileprovider",
                                file
                        )
                        val intent = Intent(Intent.ACTION_VIEW, apkUri)
                        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                        intent.setDataAndType(
                                apkUri,
                                "application/vnd.android.package-archive"
                        )
                        // Assigning flags replaces any earlier ones, which is why the read grant
                        // is added afterwards; in the opposite order the grant would be wiped.
                        // NEW_TASK is needed because the context may not be an activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // Lets the installer read the content URI, which it could not open without
                        // this grant.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
                            context,
                            intent
                        )
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW)
                        val uri = Uri.fromFile(file)
                        intent.setDataAndType(
                                uri,
                                "application/vnd.android.package-archive"
                        )
                        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
                            context,
                            intent
                        )
                    }
                } else {
                    // The flow label recorded here and in the catch below is a fixed string,
                    // whichever screen called this method.
                    Log.i(TAG, " file " + file.path + " does not exist")
                    addException(
                            context,
                            Exception(" file " + file.path + " does not exist"),
                            "InstallFile",
                            "WiFiFileTransferAdapter"
                    )
                }
            } catch (e: Exception) {
                Log.i(TAG, e.message.toString())
                e.printStackTrace()
                addException(context, e, "InstallApk", "WiFiFileTransferAdapter")

            }
        }

        /**
         * Builds a JSON object from stored preferences: userId, display name and an avatar number,
         * plus a fixed identifier string and isSender. isSender is stored as the string "true" or
         * "false", not as a JSON boolean.
         */
        fun getDeviceDetails(context: Context, isSender: Boolean = true): JSONObject {
            val prefs = Prefs(context)
            val jsonObject = JSONObject()
            val userId = prefs.getString("userId")
            jsonObject.put("userId", userId)
            jsonObject.put("identifier", "SHRK123")
            jsonObject.put("isSender", isSender.toString())
            jsonObject.put("name", prefs.getString("Key-User-Name"))
            // The stored avatar value goes through getAvatarId, which expects a drawable resource
            // id. Any value that is not one of the seven listed drawables becomes 8.
            val avatar = prefs.getInt("Key-User-Avatar")
            jsonObject.put("avatarId", SharableFiles.getAvatarId(avatar))
            return jsonObject
        }

        /**
         * Records a failure as a Gson-serialised AnalysisDetails in the ExceptionDetails
         * preferences. The key comes from getUniqueNumber, so successive calls in one process get
         * distinct keys. Sender and receiver both hold the local userId, and the other fields
         * describe the device and build. Any exception while recording is printed and dropped, so
         * callers never see a second failure.
         */
        fun addException(context: Context, exception: Exception, exceptionAt: String, flow: String) {
            try {
                val exceptionPrefs = context.getSharedPreferences("ExceptionDetails", Context.MODE_PRIVATE)
                val gson = Gson()
                val analysisDetails = AnalysisDetails()
                val prefs = Prefs(context)
                analysisDetails.sender = prefs.getString("userId")
                analysisDetails.receiver = prefs.getString("userId")
                analysisDetails.mode = flow
                analysisDetails.device = Build.DEVICE
                analysisDetails.model = Build.MODEL
                analysisDetails.manufacturer = Build.MANUFACTURER
                analysisDetails.product = Build.PRODUCT
                analysisDetails.osVersion = Build.VERSION.SDK_INT
                analysisDetails.brand = Build.BRAND
                analysisDetails.appVersion = 44
                analysisDetails.applicationId = BuildConfig.APPLICATION_ID
                analysisDetails.exception = exception.message
                analysisDetails.exceptionAt = exceptionAt

                // Nothing is written while the stored userId reads as the empty string. apply()
                // writes to disk in the background, so a record made just before the process dies
                // may be lost.
                if (prefs.getString("userId") != "") {
                    val result = gson.toJson(analysisDetails)
                    exceptionPrefs.edit().putString("" + getUniqueNumber() , result).apply()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Shows a blocking error dialog. Its only button copies "title    msg" (title, four
         * spaces, message) to the clipboard and closes the dialog. Touches outside and the back
         * key are both disabled, so Copy is the only way to dismiss it. A context that cannot host
         * a window, such as the application context, makes show() throw; that is caught and
         * printed.
         */
        fun showDialog(context: Context, title: String?, msg: String?) {
            try {
                val builder = AlertDialog.Builder(
                        context,
                        R.style.Theme_AppCompat_Light_DialogWhenLarge
                )
                builder.setTitle(title)
                builder.setMessage(msg)
                builder.setPositiveButton("Copy") { dialogInterface, _ ->
                    val clipboard: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("error", "$title    $msg")
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show()
                    dialogInterface.dismiss()
                }
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)

                dialog.show()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        fun openUri(context: Context, filePathUri: Uri) {
            try {
                FileOpen.openFile(context, File(filePathUri.path))
            } catch (e: Exception) {
                e.printStackTrace()
                addException(context, e, "OpenFile", "WiFiFileTransferAdapter")
            }
        }

        /**
         * Fetch state for "fileTypes": 0 starts both scans and moves to 1. 1 only registers the
         * listener, which is called when the scans finish; both finished, the state is 2. Any
         * other value, including a missing entry when initialise() has not run, answers at once
         * from the cached lists and counts.
         */
        fun getFileTypes(
                from: String,
                getFileTypesListener: GetFileTypesListener,
                lifecycleOwner: LifecycleOwner,
                context: Context
        ) {
            // The state moves to 1 and the listener is stored before either scan is launched. So
            // the first caller is already registered when a completion step walks the listeners,
            // and any caller arriving meanwhile takes the middle branch. Both scans run in this
            // owner's lifecycleScope and are cancelled with it; the completion steps that advance
            // the state then do not run.
            if (isFetched["fileTypes"] == 0) {
                isFetched["fileTypes"] = 1
                fileTypesListeners[from] = getFileTypesListener
                getMediaTypes(lifecycleOwner, context)
                getFileTypes(lifecycleOwner)
            } else if (isFetched["fileTypes"] == 1) {
                // Only registers; results arrive from the completion steps. A listener present at
                // both completions gets getMusicCount twice, once from each scan. The later call
                // always carries the finished count, whichever scan ends last.
                fileTypesListeners[from] = getFileTypesListener
            } else {
                // This cached branch is reached once the state is 2, or when initialise() has not
                // run. In that second case the lists are empty and the counts are still -2.
                getFileTypesListener.getDocuments(documentFiles)
                getFileTypesListener.getArchives(archiveFiles)
                getFileTypesListener.getEbooks(ebookFiles)
                getFileTypesListener.getImageCount(imageCount)
                getFileTypesListener.getVideosCount(videosCount)
                getFileTypesListener.getMusicCount(musicCount)
            }
        }

        /**
         * Counts the entries of the .Statuses folder under the scoped or legacy base path and
         * returns one less than that number. Six entries give 5, and an existing empty folder
         * gives -1. A missing folder makes list() return null; the resulting exception is caught
         * and 0 is returned.
         */
        fun getWhatsAppCount(isScoped: Boolean): Int {
            var size = 0
            try {
                size = if (isScoped) {
                    File(AppConstant.WHATSAPP_BASE_PATH_SCOPED + "/.Statuses").list().size
                } else {
                    File(AppConstant.WHATSAPP_BASE_PATH + "/.Statuses").list().size
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }
            return size - 1
        }

        /**
         * Runs onPreExecute on the scope's own dispatcher, then doInBackground on Dispatchers.IO,
         * then onPostExecute back on the scope's dispatcher. doInBackground receives a publish
         * function: each call hops to the main thread for onProgressUpdate and suspends the
         * background work until it returns. If doInBackground throws or the scope is cancelled,
         * onPostExecute is skipped; for the scans here, that means isFetched is not advanced.
         */
        fun <P, R> CoroutineScope.executeAsyncTask(
            onPreExecute: () -> Unit,
            doInBackground: suspend (suspend (P) -> Unit) -> R,
            onPostExecute: (R) -> Unit,
            onProgressUpdate: (P) -> Unit
        ): Job = launch {
            onPreExecute()

            val result = withContext(Dispatchers.IO) {
                // Runs in background thread
                doInBackground {
                    withContext(Dispatchers.Main) {
                        onProgressUpdate(it)
                    }
                }
            }

            // Runs only after the background result is back. With a lifecycleScope that means the
            // main thread.
            onPostExecute(result)
        }

        /**
         * Scans MediaStore's external Files table for image and video rows, newest added first,
         * and counts each kind. It builds one Shareable per row with the content URI, a resolved
         * file path and the title. A failing query is caught, so completion still runs with
         * whatever was counted. Completion marks both states as done and sends the image, video
         * and current music counts to every registered listener.
         */
        fun getMediaTypes(lifecycleOwner: LifecycleOwner, context: Context) {
            lifecycleOwner.lifecycleScope.executeAsyncTask<Unit, Unit>(
                    {
                        imageCount = 0
                        videosCount = 0
                        isFetched["images"] = 1
                        isFetched["videos"] = 1
                    },
                    {
                        // The list object is replaced at the start of the background step.
                        // Main-thread code reading sharableFiles during the scan therefore sees a
                        // list that is still being filled.
                        sharableFiles = ArrayList()

                        // Filter images and videos from whole storage
                        val projection = arrayOf(
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.MEDIA_TYPE,
                            MediaStore.Files.FileColumns.TITLE,
                            MediaStore.Files.FileColumns.DATA,
                        )

                        // The or-selection fetches images and videos in one query instead of two.
                        val selection =
                            MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " or " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO

                        val externalContentUri = MediaStore.Files.getContentUri("external")

                        try {
                            val cursor = context.contentResolver.query(
                                externalContentUri,
                                projection,
                                selection,
                                null,
                                MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
                            )
                            cursor?.use {
                                val mediaTypeIndex = it.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)
                                val titleIndex = it.getColumnIndex(MediaStore.Files.FileColumns.TITLE)
                                // The id is appended to the Files URI to form each item's content
                                // URI.
                                val idIndex = it.getColumnIndex(MediaStore.Files.FileColumns._ID)
                                while (it.moveToNext()) {
                                    when (it.getInt(mediaTypeIndex)) {
                                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> imageCount += 1
                                        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> videosCount += 1
                                    }
                                    // Each content URI is the Files URI with the row id appended,
                                    // so row 42 gives a URI ending in /file/42.
                                    val contentUri = ContentUris.withAppendedId(
                                        externalContentUri,
                                        it.getLong(idIndex)
                                    )
                                    // getPathFromUri treats these as plain content URIs. On
                                    // Android 7.0 exactly, it copies each item into filesDir to
                                    // produce a path; elsewhere it reads the _data column. A null
                                    // path becomes the text "null" through toString().
                                    sharableFiles.add(
                                            Shareable(
                                                    contentUri,
                                                    getPathFromUri(context, contentUri).toString(),
                                                    pictureFacer = it.getString(titleIndex)
                                            )
                                    )
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    },
                    {
                        isFetched["images"] = 2
                        isFetched["videos"] = 2
                        if (isFetched["music"] == 1) isFetched["fileTypes"] = 2
                        for (listener in fileTypesListeners) {
                            listener.value.getImageCount(imageCount)
                            listener.value.getVideosCount(videosCount)
                            listener.value.getMusicCount(musicCount)
                        }
                    },
                    { })
        }


        /**
         * Walks every row of MediaStore's external Files table, newest modified first. Rows with a
         * file path are sorted into ebooks, documents and archives by extension, and mp3 files are
         * counted. The lists are reset on the main thread before the background step. Completion
         * marks music as 1 and sends the lists and the music count to every registered listener.
         */
        fun getFileTypes(lifecycleOwner: LifecycleOwner) {
            lifecycleOwner.lifecycleScope.executeAsyncTask<Unit, Unit>(
                    {
                        documentFiles = ArrayList()
                        archiveFiles = ArrayList()
                        ebookFiles = ArrayList()
                        musicCount = 0
                    },
                    {
                        // The resolver needs a Context. A Fragment gives its host context, which
                        // is null once detached, and an owner that is itself a Context is used
                        // directly. With neither, the background step returns at once, and
                        // completion still runs with empty lists and a music count of 0.
                        val context: Context = when (lifecycleOwner) {
                            is Fragment -> lifecycleOwner.context
                            is Context -> lifecycleOwner
                            else -> null
                        } ?: return@executeAsyncTask

                        // Filter all types of items from whole storage
                        val projection = arrayOf(
                                MediaStore.Files.FileColumns._ID,
                                MediaStore.Files.FileColumns.MEDIA_TYPE,
                                MediaStore.Files.FileColumns.TITLE,
                                MediaStore.Files.FileColumns.DATA,
                        )

                        val externalContentUri = MediaStore.Files.getContentUri("external")

                        val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
                        val cursor: Cursor? = context.contentResolver.query(
                            externalContentUri,
                            projection,
                            null,
                            null,
                            sortOrder
                        )

                        cursor?.use {
                            // These literal column names are the same strings as the FileColumns
                            // constants in the projection.
                            val titleIndex = it.getColumnIndex("title")
                            val idIndex = it.getColumnIndex("_id")
                            val dataIndex = it.getColumnIndex("_data")

                            while (it.moveToNext()) {
                                try {
                                    val mediaPath = it.getString(dataIndex)
                                    // Rows without a path are skipped, because everything below
                                    // needs one.
                                    if (mediaPath.isNullOrEmpty()) {
                                        continue
                                    }
                                    val mediaId = it.getInt(idIndex)
                                    val mediaName = it.getString(titleIndex)
                                    // Takes the text after the last dot. A path with no dot yields
                                    // the whole path, which matches no table key. A dot in a
                                    // directory name with none in the file name yields part of the
                                    // path: "/sdcard/a.b/file" gives "b/file".
                                    val extension: String = mediaPath.substring(
                                        mediaPath.lastIndexOf(".") + 1
                                    )

                                    // The ebook table is checked first, so an extension in both
                                    // tables always lands in ebookFiles: notes.pdf is an ebook,
                                    // never a document. mp3 files are only counted, and nothing is
                                    // stored for them. zip and rar files also get a content URI
                                    // and a resolved path; the other kinds keep a null URI and the
                                    // raw path.
                                    if (ebookMimeType.contains(extension)) {
                                        ebookFiles.add(
                                                Shareable(
                                                        null,
                                                        mediaPath,
                                                        pictureFacer = mediaName
                                                )
                                        )
                                    } else if (documentMimeType.contains(extension)) {
                                        documentFiles.add(
                                                Shareable(
                                                        null,
                                                        mediaPath,
                                                        pictureFacer = mediaName
                                                )
                                        )
                                    } else if (MimeTypeMap.getFileExtensionFromUrl(mediaPath)
                                            .equals("mp3")
                                    ) {
                                        musicCount = musicCount.plus(1)
                                    } else if (MimeTypeMap.getFileExtensionFromUrl(mediaPath)
                                            .equals("zip") or MimeTypeMap.getFileExtensionFromUrl(
                                                    mediaPath
                                            ).equals("rar")
                                    ) {
                                        val contentUri = ContentUris.withAppendedId(
                                            externalContentUri, mediaId.toLong()
                                        )
                                        archiveFiles.add(
                                                Shareable(
                                                        contentUri,
                                                        getPathFromUri(
                                                                context, contentUri
                                                        ).toString(),
                                                        pictureFacer = mediaName
                                                )
                                        )
                                    }
                                } catch (ex: Exception) {
                                    // A failure on one row drops only that row, and the loop goes
                                    // on.
                                    ex.printStackTrace()
                                }
                            }
                        }
                    },
                    {
                        isFetched["music"] = 1
                        if (isFetched["images"] == 2) isFetched["fileTypes"] = 2
                        // Each registered listener receives the list objects themselves.
                        for (listener in fileTypesListeners) {
                            listener.value.getDocuments(documentFiles)
                            listener.value.getArchives(archiveFiles)
                            listener.value.getEbooks(ebookFiles)
                            listener.value.getMusicCount(musicCount)
                        }
                    },
                    { })
        }

        /**
         * Maps extension keys to a category label, and only the keys matter to the scan. apk is
         * one of them, so setup.apk ends up in documentFiles.
         */
        fun addDocumentMimeTypes() {
            documentMimeType["txt"] = "doc"
            documentMimeType["xlsx"] = "doc"
            documentMimeType["xls"] = "doc"
            documentMimeType["docX"] = "doc"
            documentMimeType["ppt"] = "doc"
            documentMimeType["pptx"] = "doc"
            documentMimeType["pdf"] = "doc"
            documentMimeType["ODT"] = "doc"
            documentMimeType["apk"] = "doc"
            documentMimeType["CSV"] = "doc"
            documentMimeType["SQL"] = "doc"
            documentMimeType["PSD"] = "doc"
        }

        /**
         * txt and pdf are also in the document table, so files with those extensions are filed
         * only as ebooks. epub, mobi, azw and azw3 appear only here.
         */
        fun addEbookMimeTypes() {
            ebookMimeType["txt"] = "ebook"
            ebookMimeType["pdf"] = "ebook"
            ebookMimeType["epub"] = "ebook"
            ebookMimeType["mobi"] = "ebook"
            ebookMimeType["azw"] = "ebook"
            ebookMimeType["azw3"] = "ebook"
        }

        /**
         * Tries to turn a URI into a filesystem path. Document URIs are split by authority:
         * external storage, downloads, media and Drive. Other content URIs go to the Photos case,
         * the Drive copy, a copy on Android 7.0 exactly, or the _data column, and file URIs give
         * their own path. Any exception is caught, and whatever path was set so far, often null,
         * is returned. Some branches return a location that is not a readable file, such as a
         * Photos last path segment or a copy that failed.
         */
        fun getPathFromUri(context: Context, uri: Uri): String? {
            var path: String? = null
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                    if (isExternalStorageDocument(uri)) {
                        // A document id such as "primary:DCIM/a.jpg" splits into the volume
                        // "primary" and the relative path "DCIM/a.jpg". An id without a colon has
                        // no second element; the resulting exception is caught and the result is
                        // null.
                        val docId = DocumentsContract.getDocumentId(uri)
                        val split =
                            docId.split(":".toRegex()).toTypedArray()
                        val type = split[0]
                        val mSDPath = getPathFromExtSD(split)
                        path = if ("" !== mSDPath) mSDPath else null
                    } else if (isDownloadsDocument(uri)) {
                        // Before Android 6.0 a raw: id carries the path itself. Any other id is
                        // parsed as a number, and the download's _data column is read. A
                        // non-numeric id leaves the shared contentUri as it was.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            val fileName = DocumentsContract.getDocumentId(uri)
                            if (fileName.startsWith("raw:")) {
                                return fileName.replaceFirst("raw:".toRegex(), "")
                            }
                            try {
                                contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"),
                                    java.lang.Long.valueOf(fileName)
                                )
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                            if (contentUri != null) {
                                path = getDataColumn(context, contentUri, null, null)
                                return path
                            }
                        } else {
                            // From Android 6.0 the display name is queried first and joined to the
                            // public Download folder.
                            var cursor: Cursor? = null
                            val column = "_display_name"
                            val projection = arrayOf(column)
                            try {
                                cursor =
                                    context.contentResolver.query(uri, projection, null, null, null)
                                if (cursor != null && cursor.moveToFirst()) {
                                    val fileName = cursor.getString(0)
                                    val downloadPath =
                                        Environment.getExternalStorageDirectory()
                                            .toString() + "/Download/" + fileName
                                    // downloadPath always starts with the storage directory and
                                    // "/Download/", so it is never empty. Whenever the
                                    // display-name query returns a row this branch returns,
                                    // whether or not a file exists at that path. The document-id
                                    // fallbacks below run only when no row comes back.
                                    if (!TextUtils.isEmpty(downloadPath)) {
                                        return downloadPath
                                    }
                                }
                            } finally {
                                cursor?.close()
                            }
                            // Fallback when the name query returns no row. A raw: id carries the
                            // path. A numeric id is looked up as a download, and the loop returns
                            // on its first pass because getDataColumn reports failures as null
                            // instead of throwing. A non-numeric id returns the URI path with a
                            // leading /document/raw: or raw: removed.
                            val id = DocumentsContract.getDocumentId(uri)
                            if (!TextUtils.isEmpty(id)) {
                                if (id.startsWith("raw:")) {
                                    return id.replaceFirst("raw:".toRegex(), "")
                                }
                                val contentUriPrefixesToTry = arrayOf(
                                    "content://downloads/public_downloads",
                                    "content://downloads/my_downloads"
                                )
                                for (contentUriPrefix in contentUriPrefixesToTry) {
                                    try {
                                        val contentUri =
                                            ContentUris.withAppendedId(
                                                Uri.parse(contentUriPrefix),
                                                java.lang.Long.valueOf(id)
                                            )
                                        path = getDataColumn(context, contentUri, null, null)
                                        return path
                                    } catch (e: NumberFormatException) {
                                        val invalidPath = uri.path
                                        return invalidPath!!.replaceFirst(
                                            "^/document/raw:".toRegex(),
                                            ""
                                        ).replaceFirst("^raw:".toRegex(), "")
                                    }
                                }
                            }
                        }
                    } else if (isMediaDocument(uri)) {
                        // A media document id such as "image:42" picks the Images table and looks
                        // up row 42 by _id. A type other than image, video or audio leaves the
                        // table URI null, so getDataColumn fails inside its own try and returns
                        // null.
                        val docId = DocumentsContract.getDocumentId(uri)
                        val split =
                            docId.split(":".toRegex()).toTypedArray()
                        val type = split[0]
                        var contentUri: Uri? = null
                        if ("image" == type) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        } else if ("video" == type) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        } else if ("audio" == type) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                        val selection = "_id=?"
                        val selectionArgs = arrayOf(
                            split[1]
                        )
                        return getDataColumn(context, contentUri, selection, selectionArgs)
                    } else if (isGoogleDriveUri(uri)) { // Drive
                        // Drive documents are copied into the cache, and the path of the copy is
                        // returned.
                        return getDriveFilePath(uri, context)
                    }
                } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                    if (isGooglePhotosUri(uri)) {
                        // For Photos content, the last path segment itself is returned as the
                        // path.
                        path = uri.lastPathSegment
                    } else if (isGoogleDriveUri(uri)) { // Drive
                        return getDriveFilePath(uri, context)
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) { // Media
                        // On Android 7.0 exactly, other content URIs are copied into filesDir
                        // instead of being looked up.
                        path = getMediaFilePathForN(uri, context)
                    } else {
                        path = getDataColumn(context, uri, null, null)
                    }
                } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                    path = uri.path
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return path
        }

        /**
         * filePath is non-null at every call here, because callers build it by string
         * concatenation, which turns a null environment variable into the text "null".
         */
        private fun fileExists(filePath: String?): Boolean {
            return File(filePath!!).exists()
        }

        /**
         * Tries the primary external storage root when the volume is primary, then the
         * SECONDARY_STORAGE variable, then EXTERNAL_STORAGE. Each candidate is the base plus the
         * relative part: for ["primary", "DCIM/a.jpg"] the first try is the storage root plus
         * /DCIM/a.jpg. The EXTERNAL_STORAGE candidate is returned whether or not it exists, so the
         * result is never null. An unset variable yields a path starting with "null".
         */
        private fun getPathFromExtSD(pathData: Array<String>): String? {
            val type = pathData[0]
            val relativePath = "/" + pathData[1]
            var fullPath: String
            if ("primary".equals(type, ignoreCase = true)) {
                fullPath =
                    Environment.getExternalStorageDirectory().toString() + relativePath
                if (fileExists(fullPath)) {
                    return fullPath
                }
            }
            fullPath = System.getenv("SECONDARY_STORAGE") + relativePath
            if (fileExists(fullPath)) {
                return fullPath
            }
            fullPath = System.getenv("EXTERNAL_STORAGE") + relativePath
            return if (fileExists(fullPath)) {
                fullPath
            } else fullPath
        }

        /**
         * Reads the display name from the provider and copies the whole stream into a cache file
         * of that name, replacing any earlier file with that name. It returns the cache path. A
         * null cursor or an empty result throws before the copy, and getPathFromUri catches that.
         * A failed copy is only printed, and the returned path then points at a partial or empty
         * file.
         */
        private fun getDriveFilePath(uri: Uri, context: Context): String {
            val returnCursor =
                context.contentResolver.query(uri, null, null, null, null)
            val nameIndex = returnCursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
            returnCursor.moveToFirst()
            val name = returnCursor.getString(nameIndex)
            val size = returnCursor.getLong(sizeIndex).toString()
            returnCursor.close()
            // Keep only the last path segment so the copy stays inside the cache directory
            val file = File(context.cacheDir, File(name).name)
            try {
                val inputStream = context.contentResolver.openInputStream(uri)
                val outputStream = FileOutputStream(file)
                var read: Int
                val maxBufferSize = 1 * 1024 * 1024
                val bytesAvailable = inputStream!!.available()

                // The buffer is sized by available(), capped at 1 MiB. With 300 bytes available
                // the buffer is 300 bytes, and the loop refills it until read returns -1; with 0
                // available it falls back to the full 1 MiB.
                val bufferSize = if (bytesAvailable > 0) Math.min(bytesAvailable, maxBufferSize) else maxBufferSize
                val buffers = ByteArray(bufferSize)
                while (inputStream.read(buffers).also { read = it } != -1) {
                    outputStream.write(buffers, 0, read)
                }
                Log.e("File Size", "Size " + file.length())
                inputStream.close()
                outputStream.close()
                Log.e("File Path", "Path " + file.path)
                Log.e("File Size", "Size " + file.length())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return file.path
        }

        /**
         * Same copy as getDriveFilePath, but into filesDir, so the copy is not in the cache. A
         * later URI with the same display name overwrites the earlier copy.
         */
        private fun getMediaFilePathForN(uri: Uri, context: Context): String {
            val returnCursor =
                context.contentResolver.query(uri, null, null, null, null)
            val nameIndex = returnCursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
            returnCursor.moveToFirst()
            val name = returnCursor.getString(nameIndex)
            val size = returnCursor.getLong(sizeIndex).toString()
            returnCursor.close()
            // Keep only the last path segment so the copy stays inside the files directory
            val file = File(context.filesDir, File(name).name)
            try {
                val inputStream = context.contentResolver.openInputStream(uri)
                val outputStream = FileOutputStream(file)
                var read: Int
                val maxBufferSize = 1 * 1024 * 1024
                val bytesAvailable = inputStream!!.available()

                val bufferSize = if (bytesAvailable > 0) Math.min(bytesAvailable, maxBufferSize) else maxBufferSize
                val buffers = ByteArray(bufferSize)
                while (inputStream.read(buffers).also { read = it } != -1) {
                    outputStream.write(buffers, 0, read)
                }
                Log.e("File Size", "Size " + file.length())
                inputStream.close()
                outputStream.close()
                Log.e("File Path", "Path " + file.path)
                Log.e("File Size", "Size " + file.length())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return file.path
        }

        /**
         * Reads the _data column from the first row the query returns. A null URI, a missing row
         * or column, or any query error gives null. The finally block closes the cursor, also on
         * the early return.
         */
        private fun getDataColumn(
                context: Context,
                uri: Uri?,
                selection: String?,
                selectionArgs: Array<String>?
        ): String? {
            var cursor: Cursor? = null
            val column = "_data"
            val projection = arrayOf(
                column
            )
            try {
                cursor = context.contentResolver.query(
                        uri!!, projection, selection, selectionArgs,
                        null
                )
                if (cursor != null && cursor.moveToFirst()) {
                    val index = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return null
        }

        /**
         * Each authority check is an exact string comparison, so a URI with no authority matches
         * none.
         */
        private fun isExternalStorageDocument(uri: Uri): Boolean {
            return "com.android.externalstorage.documents" == uri.authority
        }

        private fun isDownloadsDocument(uri: Uri): Boolean {
            return "com.android.providers.downloads.documents" == uri.authority
        }

        private fun isMediaDocument(uri: Uri): Boolean {
            return "com.android.providers.media.documents" == uri.authority
        }

        private fun isGooglePhotosUri(uri: Uri): Boolean {
            return "com.google.android.apps.photos.content" == uri.authority
        }

        /**
         * Drive content can arrive under either of two authorities, and both are accepted.
         */
        private fun isGoogleDriveUri(uri: Uri): Boolean {
            return "com.google.android.apps.docs.storage" == uri.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority
        }

        /**
         * REPLACE cancels any pending work under the same unique name and enqueues this request in
         * its place. Every call therefore restarts the schedule and its initial delay. Failures
         * while enqueuing are only printed.
         */
        fun starFeatureWorkManager(context: Context) {
            try {
                // Runs every 2 days with a 1-minute flex window at the end of each period, first
                // eligible after a 1-minute delay.
                val workRequest = PeriodicWorkRequestBuilder<NotificationWorker>(
                    2, TimeUnit.DAYS, 1, TimeUnit.MINUTES
                ).setInitialDelay(1, TimeUnit.MINUTES).addTag("FEATURE_NOTIFICATION").build()
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    "FEATURE_NOTIFICATION",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    workRequest
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Posts a custom-layout feature notification chosen by mode % 4; the chosen case sets the
         * text, button label, icon and target. Modes 1 and 3 target an activity in another package
         * by explicit component name, and the others open MainActivity. A negative mode gives a
         * negative remainder in Kotlin and matches no case, so an empty message with image
         * resource 0 is posted and opens MainActivity. Any failure is printed and nothing is
         * posted.
         */
        fun sendNotification(mode: Long, context: Context) {
            try {
                // FLAG_IMMUTABLE exists from Android 6.0 and is required on Android 12 for apps
                // targeting it, so it is added wherever it is available.
                val flags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                }
                var intent = Intent(context, MainActivity::class.java)
                var messageToShow = ""
                var callToAction = ""
                var image = 0
                // For example, mode 6 gives remainder 2 and the clone message.
                when (mode % 4) {
                    0L -> {
                        messageToShow = "Send elephant sized files in a minute \uD83D\uDC18"
                        callToAction = "Transfer"
                        image = R.drawable.ic_feat_transfer
                    }
                    1L -> {
                        messageToShow = "Watch & download this week\u2019s popular content \uD83D\uDD25\uD83D\uDD25"
                        callToAction = "Watch"
                        image = R.drawable.ic_feat_videos
                        intent =
                            Intent().setClassName(
                                "share.filetransfer.app",
                                "com.calvetec.alldownloader.activity.DownloaderActivity"
                            )
                    }
                    2L -> {
                        messageToShow = "Clone your device effortlessly to transfer data \uD83E\uDD37\u200D\u2640\uFE0F"
                        callToAction = "Clone"
                        image = R.drawable.ic_feat_clone
                    }
                    3L -> {
                        messageToShow = "Download & share WhatsApp status easily \uD83D\uDD25\uD83D\uDD25"
                        callToAction = "Save"
                        image = R.drawable.ic_feat_whatsapp
                        intent = Intent().setClassName(
                            "share.filetransfer.app",
                            "com.calvetec.alldownloader.activity.WhatsappActivity"
                        )
                    }
                }
                // A random id from 1 to 101, posted as id + 1 (2 to 102). Two notifications can
                // draw the same id, and the later one then replaces the earlier.
                val notificationId = Random().nextInt(101) + 1
                val contentView = RemoteViews(context.packageName, R.layout.remote_view_feature)
                contentView.setTextViewText(R.id.tvMessage, messageToShow)
                contentView.setTextViewText(R.id.tvCTA, callToAction)
                contentView.setImageViewResource(R.id.ivIcon, image)
                val time: String = Utils.getTimeStamp(context)
                contentView.setTextViewText(R.id.timestamp, time)
                // Above Android 11 the metadata row is hidden and the root layout's margins are
                // zeroed. Up to Android 11 the metadata row is shown.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    contentView.setViewVisibility(R.id.metadata, View.GONE)
                    contentView.setViewLayoutMargin(R.id.llMain, RemoteViews.MARGIN_START, 0F, TypedValue.COMPLEX_UNIT_DIP)
                    contentView.setViewLayoutMargin(R.id.llMain, RemoteViews.MARGIN_END, 0F, TypedValue.COMPLEX_UNIT_DIP)
                    contentView.setViewLayoutMargin(R.id.llMain, RemoteViews.MARGIN_TOP, 0F, TypedValue.COMPLEX_UNIT_DIP)
                    contentView.setViewLayoutMargin(R.id.llMain, RemoteViews.MARGIN_BOTTOM, 0F, TypedValue.COMPLEX_UNIT_DIP)
                } else {
                    contentView.setViewVisibility(R.id.metadata, View.VISIBLE)
                }
                // CLEAR_TASK with NEW_TASK starts the target in a fresh task and removes whatever
                // was in it.
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                // A unique action makes each Intent distinct to PendingIntent matching, which
                // ignores extras. Every notification uses request code 0, so without this,
                // FLAG_UPDATE_CURRENT would rewrite the pending intent an earlier notification
                // still holds.
                intent.action =
                    System.currentTimeMillis().toString()
                val pendingIntent =
                    PendingIntent.getActivity(context, 0, intent, flags)
                val manager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val isGroupingEnable =
                    context.getSharedPreferences(Constants.PUSH_LIB_PREFS, Context.MODE_PRIVATE)
                        .getBoolean(Constants.ENABLE_NOTIFICATION_GROUPING, true)
                // This is string concatenation, not addition: id 42 gives "pushLib421". Each
                // notification gets its own group and, with grouping on, becomes that group's
                // summary.
                val groupId = "pushLib" + notificationId + 1
                val notificationSound =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val builder: NotificationCompat.Builder = NotificationCompat.Builder(
                    context,
                    "sharekaro_features"
                )
                    .setSmallIcon(Constants.FCM_ICON).setContentTitle(messageToShow)
                    .setCustomContentView(contentView)
                    .setAutoCancel(true).setSound(notificationSound)
                    .setContentIntent(pendingIntent).setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                // A Random seeded with the constant 3 returns the same first value on every call,
                // so the badge number is the same every time.
                builder.setNumber(Random(3).nextInt())
                builder.priority = NotificationCompat.PRIORITY_DEFAULT
                if (isGroupingEnable) {
                    builder.setGroup(groupId).setGroupSummary(true)
                }
                // Creating the channel again on each call can update its name and description, but
                // not the importance it was first created with.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channelName = "SharekaroFeatures"
                    val description = "General Notifications sent by the app"
                    val importance = NotificationManager.IMPORTANCE_HIGH
                    val mChannel =
                        NotificationChannel("sharekaro_features", channelName, importance)
                    mChannel.description = description
                    mChannel.enableLights(true)
                    mChannel.lightColor = Color.BLUE
                    mChannel.enableVibration(true)
                    mChannel.setShowBadge(true)
                    manager.createNotificationChannel(mChannel)
                    manager.notify(
                        notificationId + 1, builder.setChannelId("sharekaro_features").build()
                    )
                } else {
                    manager.notify(notificationId + 1, builder.build())
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        /**
         * Returns true only when file access is already in place; otherwise it starts a request
         * and returns false. The answer comes later, through onRequestPermissionsResult for
         * runtime requests, or by checking again after the user returns from settings. Before
         * Android 11 the missing runtime permissions are requested under code 106; from Android 11
         * the all-files-access settings screen is opened. An exception while requesting on the
         * older path returns true.
         */
        fun checkAndAskFilesAccessPermission(activity: Activity): Boolean {
            val permissionRead = Manifest.permission.READ_EXTERNAL_STORAGE
            val permissionWrite = Manifest.permission.WRITE_EXTERNAL_STORAGE
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val readMissing = ContextCompat.checkSelfPermission(
                    activity.baseContext,
                    permissionRead
                ) != PackageManager.PERMISSION_GRANTED
                val writeMissing = ContextCompat.checkSelfPermission(
                    activity.baseContext,
                    permissionWrite
                ) != PackageManager.PERMISSION_GRANTED

                try {
                    isFileAccessEvent = true
                    showAppOpenAd = false
                    // Only the permissions still missing are requested, and all three requests
                    // share code 106.
                    if (readMissing && writeMissing) {
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            106
                        )
                        return false

                    } else if (readMissing) {
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            106
                        )
                        return false
                    } else if (writeMissing) {

                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            106
                        )
                        return false
                    } else {
                        // Both permissions are granted, so the access flag is cleared, while
                        // showAppOpenAd stays false as set above.
                        isFileAccessEvent = false

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }
                return true
            } else {
                if (!Environment.isExternalStorageManager()) {
                    isFileAccessEvent = true
                    showAppOpenAd = false
                    try {
                        // First tries the app's own all-files-access page through a package: URI.
                        // If starting it throws, the general list screen opens instead. An
                        // exception from that second start is not caught here.
                        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.data =
                            Uri.parse(
                                String.format(
                                    "package:%s",
                                    activity.baseContext.packageName
                                )
                            )
                        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                            activity,
                            intent
                        )
                    } catch (ex: Exception) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                            activity,
                            intent
                        )
                    }
                    return false
                }
                return true
            }
        }

        /**
         * Checks without prompting, using the same rules as checkAndAskFilesAccessPermission:
         * all-files access from Android 11, both read and write permissions before that.
         */
        fun checkFilesPermission(activity: Activity): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {

                val readGranted = ContextCompat.checkSelfPermission(
                    activity.baseContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                val writeGranted = ContextCompat.checkSelfPermission(
                    activity.baseContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED

                return readGranted && writeGranted
            }
        }

        /**
         * Logs a fixed debug line through Logger, then starts the activity. A null intent is
         * ignored silently, and exceptions from startActivity reach the caller.
         */
        fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
            activity: Activity,
            intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) return
            activity.startActivity(intent)
        }

        /**
         * Same as the Activity wrapper, but for any Context. From a non-activity context the
         * intent needs FLAG_ACTIVITY_NEW_TASK, which installAPK sets.
         */
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
            context: Context,
            intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) return
            context.startActivity(intent)
        }

        /**
         * Maps avatar numbers 1 to 7 to their drawables. Any other number, 0 and 8 included, gives
         * the eighth.
         */
        fun getAvatar(avatarId: Int): Int {
            return when (avatarId) {
                1 -> R.drawable.ic_myavatar
                2 -> R.drawable.ic_myavatar_2
                3 -> R.drawable.ic_myavatar_3
                4 -> R.drawable.ic_myavatar_4
                5 -> R.drawable.ic_myavatar_5
                6 -> R.drawable.ic_myavatar_6
                7 -> R.drawable.ic_myavatar_7
                else -> R.drawable.ic_myavatar_8
            }
        }

        /**
         * Inverse of getAvatar: getAvatarId(getAvatar(n)) is n for 1 to 8, and getAvatar(0) comes
         * back as 8. Any resource that is not one of the first seven drawables maps to 8.
         */
        fun getAvatarId(avatar: Int): Int {
            return when (avatar) {
                R.drawable.ic_myavatar -> 1
                R.drawable.ic_myavatar_2 -> 2
                R.drawable.ic_myavatar_3 -> 3
                R.drawable.ic_myavatar_4 -> 4
                R.drawable.ic_myavatar_5 -> 5
                R.drawable.ic_myavatar_6 -> 6
                R.drawable.ic_myavatar_7 -> 7
                else -> 8
            }
        }
    }
}
