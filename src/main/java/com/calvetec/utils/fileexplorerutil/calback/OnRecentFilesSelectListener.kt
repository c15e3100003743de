/*
 * Callback reporting whether a selector should show, with a count passed as text.
 */
package com.calvetec.utils.fileexplorerutil.calback

interface OnRecentFilesSelectListener {
    fun onChangeSelector(showSelector: Boolean, count: String)
}
