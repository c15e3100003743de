/*
 * Exposes folders under the public Downloads directory as static Java fields, and streams a URL to
 * a file on its own thread. Progress is reported in whole percents to both callback families of
 * the listener. Creating an instance makes the three subfolders, while DownloadURL creates the
 * target's parent folder itself, so it does not depend on an instance existing.
 */
package com.calvetec.alldownloader.util

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The downloader's folders, all under <Download>/StatusSaver, one per platform, and the download
 * of one URL into them. Constructing it creates the folders.
 */
class Utils(context: Context) {
    init {
        RootDirectoryPopularVideos.mkdirs()
        RootDirectoryWhatsappShow.mkdirs()
        RootDirectoryInsta.mkdirs()
    }

    companion object {
        @JvmField
        val RootDirectory: File =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

        @JvmField
        val RootDirectoryPopularVideos = File(RootDirectory, "StatusSaver/PopularVideos")

        @JvmField
        val RootDirectoryWhatsappShow = File(RootDirectory, "StatusSaver/Whatsapp")

        @JvmField
        val RootDirectoryInsta = File(RootDirectory, "StatusSaver/Insta")

        /** The Instagram site's address (the setting alldownloader.site.url) plus path. */
        fun siteUrl(path: String): String =
            System.getProperty("alldownloader.site.url", "http://127.0.0.1:8092/")!!.trimEnd('/') + path

        /**
         * Downloads url into RootDirectory + subDir + fileName on a background thread and reports
         * to listener from that thread. A failed download leaves no file behind.
         */
        @JvmStatic
        fun DownloadURL(
            title: String,
            url: String?,
            subDir: String,
            context: Context,
            fileName: String,
            listener: DownloadProgressListener
        ) {
            // This is plain string concatenation, so subDir needs a leading slash:
            // "StatusSaver/Insta" would give .../DownloadStatusSaver/Insta.
            val file = File(RootDirectory.absolutePath + subDir, fileName)
            // Runs on the caller's thread before the worker starts; only the one-argument overload
            // is called.
            listener.onStartDownload(fileName)
            Thread {
                try {
                    file.parentFile?.mkdirs()
                    // A null or malformed url throws here and takes the failure path.
                    val connection = URL(url).openConnection() as HttpURLConnection
                    // Any other status, for example 404 or 206, counts as a failure.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK)
                        throw java.io.IOException("HTTP " + connection.responseCode + " for " + url)
                    // This is -1 when the server sends no length.
                    val total = connection.contentLengthLong
                    connection.inputStream.use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            // Starting at -1 means the first chunk always reports.
                            var lastProgress = -1
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                // Long arithmetic avoids overflow; for example, 500,000 of
                                // 2,000,000 bytes gives 25. An unknown length keeps the value at
                                // 0.
                                val progress = if (total > 0) (done * 100 / total).toInt() else 0
                                // Reports only when the percent changes, not on every 8 KB chunk.
                                if (progress != lastProgress) {
                                    lastProgress = progress
                                    listener.onUpdateDownload(progress)
                                    listener.onProgress(progress)
                                }
                            }
                        }
                    }
                    // Reached after use has closed both streams.
                    listener.onCompleteDownload(Uri.fromFile(file))
                    listener.onDownloadComplete()
                } catch (e: Exception) {
                    e.printStackTrace()
                    file.delete()
                    listener.onErrorDownload()
                    listener.onDownloadFailed()
                }
            }.start()
        }
    }
}
