package com.calvetec.shareme.model

import android.net.Uri
import android.webkit.MimeTypeMap
import com.calvetec.shareme.util.AppUtils
import java.io.File

/** A file chosen to be sent or being received. */
class Shareable : ShareableFields {

    constructor(
        id: Long, friendlyName: String?, fileName: String?, mimeType: String?, date: Long,
        size: Long, uri: Uri?, path: String?, isDirectory: Boolean
    ) {
        this.id = id
        this.friendlyName = friendlyName
        this.fileName = fileName
        this.mimeType = mimeType
        this.date = date
        this.size = size
        this.uri = uri
        this.path = path
        this.isDirectory = isDirectory
    }

    /** Only a file uri gives the path; a content uri's item has none and is read through the uri. */
    constructor(
        id: Long, friendlyName: String?, fileName: String?, mimeType: String?, date: Long,
        size: Long, uri: Uri?
    ) : this(id, friendlyName, fileName, mimeType, date, size, uri, uri?.takeIf { it.scheme == "file" }?.path, false)

    /** A received file, announced by the sender; isSent is false for it. */
    constructor(
        id: Long, friendlyName: String?, fileName: String?, mimeType: String?, date: Long,
        size: Long, uri: Uri?, isSent: Boolean
    ) : this(id, friendlyName, fileName, mimeType, date, size, uri, null, false) {
        this.isSent = isSent
    }

    constructor(id: Long, friendlyName: String?, fileName: String?, mimeType: String?, size: Long, uriString: String) :
            this(id, friendlyName, fileName, mimeType, System.currentTimeMillis(), size, Uri.parse(uriString), null, false)

    /** A file found by a scan: the rest is read from the file at path. */
    constructor(uri: Uri?, path: String, pictureFacer: String?) : this(
        AppUtils.getUniqueNumber().toLong(), pictureFacer ?: File(path).name, File(path).name,
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(path).extension.lowercase()), File(path).lastModified(), File(path).length(),
        uri ?: Uri.fromFile(File(path)), path, File(path).isDirectory
    ) {
        this.pictureFacer = pictureFacer
    }
}
