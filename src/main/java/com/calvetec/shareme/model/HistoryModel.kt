package com.calvetec.shareme.model

/** One received or sent file of the history lists, grouped by its dateString. */
data class HistoryModel(
    var name: String,
    var path: String,
    var mimeType: String?,
    var size: Long,
    var date: Long,
    var dateString: String
) : java.io.Serializable
