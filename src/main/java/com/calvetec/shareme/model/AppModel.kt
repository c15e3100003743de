package com.calvetec.shareme.model

import android.content.pm.ApplicationInfo
import android.net.Uri
import com.calvetec.shareme.util.AppUtils
import java.io.File

/** An installed app offered for sending: its APK as a Shareable named after the app. */
class AppModel(
    val name: String,
    val appInfo: ApplicationInfo,
    val versionName: String?,
    val packageName: String,
    val apk: File
) {
    val fileName: String = "$name.apk"
    val shareableFile: Shareable = Shareable(
        AppUtils.getUniqueNumber().toLong(), name, fileName,
        "application/vnd.android.package-archive", apk.lastModified(), apk.length(),
        Uri.fromFile(apk), apk.absolutePath, false
    ).also { it.packageName = packageName }
}
