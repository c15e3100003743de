package com.calvetec.shareme.model

/** One step of the folder breadcrumb in the file picker. */
data class FilePathModel(var name: String, var path: String, var isHome: Boolean = false)
