/*
 * Each public call hands scan a test on the File and a constructor for the entity type. scan walks
 * every external MediaStore file row on the IO dispatcher and keeps regular, non-hidden files the
 * test accepts. It fills name, path, size and date from the file on disk. getAudios and getFiles
 * then group the result by parent folder before calling back. A query failure is printed, and the
 * callback still gets whatever was gathered, possibly nothing.
 */
package com.calvetec.utils.fileexplorerutil.utils

import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.calvetec.utils.fileexplorerutil.entity.AudioFile
import com.calvetec.utils.fileexplorerutil.entity.Directory
import com.calvetec.utils.fileexplorerutil.entity.ImageFile
import com.calvetec.utils.fileexplorerutil.entity.NormalFile
import com.calvetec.utils.fileexplorerutil.entity.SharableMediaFile
import com.calvetec.utils.fileexplorerutil.entity.VideoFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Finds the storage's files of one kind through MediaStore, newest first, off the main thread;
 * the result reaches the callback on the main thread while the activity lives.
 */
object FileFilter {

    /**
     * The kind is judged by the extension's MIME type through FileUtils, not by MediaStore's own
     * type column, so the file content is never read.
     */
    fun getImages(activity: FragmentActivity, callback: (List<ImageFile>) -> Unit) =
        scan(activity, { mimeStarts(it, "image/") }, ::ImageFile, callback)

    fun getVideos(activity: FragmentActivity, callback: (List<VideoFile>) -> Unit) =
        scan(activity, { mimeStarts(it, "video/") }, ::VideoFile, callback)

    /** Audio files, by folder. */
    fun getAudios(activity: FragmentActivity, callback: (List<Directory<AudioFile>>) -> Unit) =
        scan(activity, { mimeStarts(it, "audio/") }, ::AudioFile) { callback(byFolder(it)) }

    /** Files whose suffix is one of suffix (in any case), by folder. */
    fun getFiles(activity: FragmentActivity, callback: (List<Directory<NormalFile>>) -> Unit, suffix: Array<String>) =
        scan(activity, { file -> suffix.any { it.equals(Util.extractFileSuffix(file.name), true) } }, ::NormalFile) {
            // Suffix matching ignores case, so an entry "PDF" in suffix accepts "report.pdf".
            callback(byFolder(it))
        }

    /**
     * An unknown or missing extension gives a null type, which fails the test instead of throwing.
     */
    private fun mimeStarts(file: File, prefix: String) = FileUtils.getMimeType(file)?.startsWith(prefix) == true

    private fun <T : SharableMediaFile> scan(
        activity: FragmentActivity, accept: (File) -> Boolean, make: () -> T, callback: (List<T>) -> Unit
    ) {
        // The resolver is fetched up front, so the IO block works only with the application's
        // resolver.
        val resolver = activity.applicationContext.contentResolver
        activity.lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                val found = ArrayList<T>()
                try {
                    resolver.query(
                        MediaStore.Files.getContentUri("external"), arrayOf(MediaStore.Files.FileColumns.DATA),
                        null, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
                    )?.use { cursor ->
                        while (cursor.moveToNext()) {
                            // A row whose path column is null is skipped.
                            val file = File(cursor.getString(0) ?: continue)
                            // MediaStore rows can name folders or files already gone; isFile drops
                            // both, and the leading-dot test drops hidden files.
                            if (file.isFile && !file.name.startsWith(".") && accept(file)) {
                                // make gives a fresh entity per row, and its values reflect the
                                // disk at scan time rather than MediaStore's columns.
                                found.add(make().apply {
                                    name = file.name
                                    path = file.absolutePath
                                    size = file.length()
                                    date = file.lastModified()
                                })
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                found
            }
            callback(list)
        }
    }

    /**
     * groupBy keeps first-seen key order, so with newest-first input each folder's list stays
     * newest first and folders come in order of their newest file.
     */
    private fun <T : SharableMediaFile> byFolder(all: List<T>): List<Directory<T>> =
        all.groupBy { File(it.path).parent ?: "" }.map { (folder, list) ->
            Directory<T>().apply {
                name = File(folder).name
                path = folder
                files.addAll(list)
            }
        }
}
