/*
 * Callback carrying whether the bottom bar should be hidden.
 */
package com.calvetec.utils.fileexplorerutil.calback

interface OnBottomBarListener {
    fun onChangeBottomBar(hide: Boolean)
}
