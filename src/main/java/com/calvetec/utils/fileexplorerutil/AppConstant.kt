package com.calvetec.utils.fileexplorerutil

import android.os.Environment
import com.calvetec.utils.fileexplorerutil.entity.ImageFile
import com.calvetec.utils.fileexplorerutil.entity.VideoFile

object AppConstant {
    /** The lists the image and video pagers page through, set by the screen that opens them. */
    var imagesList = ArrayList<ImageFile>()
    var videoList = ArrayList<VideoFile>()

    const val WHATSAPP_FILE_COUNT = "WHATSAPP_FILE_COUNT"
    val WHATSAPP_BASE_PATH: String
        get() = Environment.getExternalStorageDirectory().absolutePath + "/WhatsApp/Media"
    val WHATSAPP_BASE_PATH_SCOPED: String
        get() = Environment.getExternalStorageDirectory().absolutePath + "/Android/media/com.whatsapp/WhatsApp/Media"

    enum class MediaTypes { DOWNLOADS, WHATSAPP, VIDEOS, MUSIC, IMAGES, DOCUMENTS, ARCHIVES, STORAGE }

    /** Actions of FileObserverService; the intent action is the constant's name. */
    enum class ACTION { STARTFOREGROUND, STOPFOREGROUND, READWHATSAPP }
}
