/*
 * Keeps one process-wide cache filled by a single MediaStore pass. getFileTypes starts that pass
 * only when none is running or done. The pass sorts each file by MIME type into image, video and
 * audio counts, or by suffix into document, archive and apk lists. fetchState guards the cache: a
 * caller during a run only registers, later callers are answered from the cache at once, and
 * initialise marks it stale. The remaining members are small helpers for cursors, paths, dates, a
 * list fade-in and opening apk files.
 */
package com.calvetec.utils.fileexplorerutil.utils

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.view.animation.AlphaAnimation
import android.view.animation.LayoutAnimationController
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.utils.fileexplorerutil.calback.GetLocalFilesListener
import com.calvetec.utils.fileexplorerutil.calback.OnRecentFilesRefreshListener
import com.calvetec.utils.fileexplorerutil.model.Shareable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object NewFileUtils {

    var recentFilesRefreshListener: OnRecentFilesRefreshListener? = null
        private set

    fun setRecentFilesRefreshListener(listener: OnRecentFilesRefreshListener) {
        recentFilesRefreshListener = listener
    }

    /**
     * Compared against the lower-cased suffix, so entries must stay lower case.
     */
    private val documentSuffixes = listOf("txt", "xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf", "odt", "csv", "sql", "psd")
    private val archiveSuffixes = listOf("zip", "rar")

    /** Scan state: 0 none yet, 1 running, 2 done (answers come from the lists below). */
    private var fetchState = 0
    /**
     * Keyed by caller, so registering again under the same key replaces the earlier listener.
     * Nothing removes entries, so every listener still held is answered again after each completed
     * scan.
     */
    private val listeners = HashMap<String, GetLocalFilesListener>()
    /**
     * Replaced wholesale, not cleared, when a scan ends, so lists already handed out keep their
     * old contents.
     */
    private var documents = ArrayList<Shareable>()
    private var archives = ArrayList<Shareable>()
    private var apps = ArrayList<Shareable>()
    private var imageCount = 0
    private var videoCount = 0
    private var musicCount = 0

    /** Makes the next getFileTypes scan the storage again. */
    fun initialise(context: Context) {
        // A running scan (state 1) is left alone, so its result still lands and counts as current.
        if (fetchState == 2) fetchState = 0
    }

    /**
     * Answers the listener (kept under the key from) with the storage's documents, archives and
     * apk files and its image, video and music counts: at once when a scan has finished, else
     * when the running or a new scan does.
     */
    fun getFileTypes(from: String, listener: GetLocalFilesListener, lifecycleOwner: LifecycleOwner, context: Context) {
        // Registered before the state check, so a listener arriving mid-scan is answered when the
        // running scan completes.
        listeners[from] = listener
        when (fetchState) {
            2 -> answer(listener)
            1 -> {}
            else -> {
                // Set before launching, so a second call on the main thread sees the scan as
                // running and does not start another.
                fetchState = 1
                val resolver = context.applicationContext.contentResolver
                // The scan lives in the first caller's lifecycleScope. If that owner is destroyed
                // mid-scan, or the query throws, the job ends with an error. The completion
                // handler then puts the state back to 0 so the next call starts over.
                executeAsyncTask(lifecycleOwner.lifecycleScope, {}, {
                    // Index 0, 1 and 2 mean documents, archives and apks in found, and images,
                    // videos and music in counts.
                    val found = Array(3) { ArrayList<Shareable>() }
                    val counts = IntArray(3)
                    resolver.query(
                        MediaStore.Files.getContentUri("external"),
                        arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID),
                        null, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
                    )?.use { cursor ->
                        while (cursor.moveToNext()) {
                            val file = File(cursor.getString(0) ?: continue)
                            if (file.isDirectory) continue
                            val suffix = Util.extractFileSuffix(file.name).lowercase()
                            val mime = getMimeType(file) ?: ""
                            // The first match wins, and media types are tested before suffixes.
                            // For example "clip.MP4" counts as a video, "notes.TXT" lower-cases to
                            // txt and becomes a document, and an unmatched file is ignored.
                            when {
                                mime.startsWith("image/") -> counts[0]++
                                mime.startsWith("video/") -> counts[1]++
                                mime.startsWith("audio/") -> counts[2]++
                                suffix in documentSuffixes -> found[0].add(toShareable(cursor.getLong(1), file, mime))
                                suffix in archiveSuffixes -> found[1].add(toShareable(cursor.getLong(1), file, mime))
                                suffix == "apk" -> found[2].add(toShareable(cursor.getLong(1), file, mime))
                            }
                        }
                    }
                    Pair(found, counts)
                }, { (found, counts) ->
                    documents = found[0]; archives = found[1]; apps = found[2]
                    imageCount = counts[0]; videoCount = counts[1]; musicCount = counts[2]
                    // The state turns to done only after the fields are set, so an answer given
                    // through state 2 sees the complete result.
                    fetchState = 2
                    // Every registered listener hears, including any already answered by an
                    // earlier scan.
                    listeners.values.forEach { answer(it) }
                }, {}).invokeOnCompletion { if (it != null && fetchState == 1) fetchState = 0 }
            }
        }
    }

    /**
     * Hands out the cached lists themselves, not copies, so a listener that changes one changes
     * what later callers receive.
     */
    private fun answer(listener: GetLocalFilesListener) {
        listener.getDocuments(documents)
        listener.getArchives(archives)
        listener.getApps(apps)
        listener.getImageCount(imageCount)
        listener.getVideosCount(videoCount)
        listener.getMusicCount(musicCount)
    }

    private fun toShareable(id: Long, file: File, mime: String) = Shareable(
        id, file.nameWithoutExtension, file.name, mime.ifEmpty { "*/*" },
        file.lastModified(), file.length(), Uri.fromFile(file), file.absolutePath, false
    )

    /** A label of the day, the same for every time within it. */
    fun getDateString(date: Date): String = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date)

    fun runLayoutAnimation(recyclerView: RecyclerView) {
        // Each call installs a new controller: a 300 ms fade from transparent to opaque, run on
        // the children at the next layout.
        recyclerView.layoutAnimation = LayoutAnimationController(AlphaAnimation(0f, 1f).apply { duration = 300 })
        recyclerView.scheduleLayoutAnimation()
    }

    /**
     * Runs onPreExecute, then doInBackground on the IO dispatcher (its argument posts progress to
     * onProgressUpdate on the main thread), then onPostExecute with the result, all within scope.
     */
    fun <R> executeAsyncTask(
        scope: CoroutineScope,
        onPreExecute: () -> Unit,
        doInBackground: suspend (suspend (Int) -> Unit) -> R,
        onPostExecute: (R) -> Unit,
        onProgressUpdate: (Int) -> Unit
    ): Job = scope.launch {
        // onPreExecute and onPostExecute run on the scope's dispatcher, the main thread for a
        // lifecycleScope.
        onPreExecute()
        val result = withContext(Dispatchers.IO) {
            // Each progress post switches to Main and holds the background work until
            // onProgressUpdate returns.
            doInBackground { withContext(Dispatchers.Main) { onProgressUpdate(it) } }
        }
        // Skipped when the scope is cancelled during the background step, because withContext then
        // throws instead of returning.
        onPostExecute(result)
    }

    fun getStringValue(cursor: Cursor, column: String): String? {
        val index = cursor.getColumnIndex(column)
        // A missing column gives null instead of throwing.
        return if (index < 0) null else cursor.getString(index)
    }

    fun getLongValue(cursor: Cursor, column: String): Long {
        val index = cursor.getColumnIndex(column)
        // A missing column gives 0, which reads the same as a stored 0.
        return if (index < 0) 0 else cursor.getLong(index)
    }

    /**
     * Everything after the last slash, or the whole string when it has none; a null path gives an
     * empty name.
     */
    fun getFilenameFromPath(path: String?): String = path?.substringAfterLast('/') ?: ""

    fun getMimeType(file: File): String? = FileUtils.getMimeType(file)

    /** Opens the app an apk file holds when it is installed, else offers to install it. */
    fun checkAndOpen(context: Context, path: String) {
        try {
            // The package name is read from the apk file itself; a file that cannot be parsed
            // gives null and leads to the install branch.
            val packageName = context.packageManager.getPackageArchiveInfo(path, 0)?.packageName
            val launch = packageName?.let { context.packageManager.getLaunchIntentForPackage(it) }
            // A launch intent exists only when a package of that name is installed and has a
            // launcher entry, so only then is the app opened.
            if (launch != null) {
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return
            }
            // The authority must match a FileProvider declared for this app, and a path outside
            // its roots makes getUriForFile throw into the catch below.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
            context.startActivity(
                Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
