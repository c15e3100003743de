/*
 * Callback contracts for a video item ending, and for item views attaching to or detaching from
 * the window.
 */
package com.calvetec.alldownloader.util

import android.view.View

interface Listeners {
    interface VideoPlayerListener {
        fun onVideoEnded(position: Int, duration: Long)
    }

    interface OnViewAttachedToWindow {
        fun onViewAttachedToWindow(v: View, position: Int)
    }

    interface OnViewDetachedFromWindow {
        fun onViewDetachedFromWindow(v: View, position: Int)
    }
}
