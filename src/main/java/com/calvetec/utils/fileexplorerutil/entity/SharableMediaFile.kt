package com.calvetec.utils.fileexplorerutil.entity

/** A file on storage as the pickers list it; what they hand on for sending. */
open class SharableMediaFile {
    var name: String = ""
    var path: String = ""
    var size: Long = 0
    var date: Long = 0
}

class ImageFile : SharableMediaFile()
class VideoFile : SharableMediaFile()
class AudioFile : SharableMediaFile()
class NormalFile : SharableMediaFile()

/**
 * A row of a file list (type 1 image, 2 video, 3 document, 4 audio, 5 other or a folder), or a
 * folder with its files.
 */
class Directory<T> {
    var name: String = ""
    var path: String = ""
    var type: Int = 0
    var files: ArrayList<T> = ArrayList()
}
