package com.calvetec.qrscanner.listeners

/** Told when the app comes back to the front, e.g. after a full-screen ad closed over a QR screen. */
interface OnResumeListener {
    fun onAppResumed()
}
