package com.calvetec.utils.fileexplorerutil.model

/**
 * One row of the files grid: a date header ("date"), a folder header ("folder"), a local-files
 * tile ("local_files"), the tiles row ("local_files_fragment") or a file (its MIME type).
 */
class RecentFilesModel(
    var date: String,
    var folderName: String,
    var type: String,
    var shareable: Shareable?
) {
    var count: String = ""

    /** A row without a file: a named tile of the given type, with its count. */
    constructor(folderName: String, type: String, count: String) : this("", folderName, type, null) {
        this.count = count
    }
}
