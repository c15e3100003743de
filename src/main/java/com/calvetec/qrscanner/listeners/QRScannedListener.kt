package com.calvetec.qrscanner.listeners

import org.json.JSONObject

/** The screen hosting SenderQRFragment: gets the receiver's hotspot code and the fragment's other events. */
interface QRScannedListener {
    fun onScanned(result: JSONObject)
    fun onPermissionAsked()
    fun onAvatarClick()
}
