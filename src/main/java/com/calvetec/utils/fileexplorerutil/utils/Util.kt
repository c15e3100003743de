package com.calvetec.utils.fileexplorerutil.utils

object Util {
    /** The text after the last dot of the file name, without the dot; "" when there is none. */
    fun extractFileSuffix(path: String): String {
        val name = path.substringAfterLast('/')
        return if (name.contains('.')) name.substringAfterLast('.') else ""
    }
}
