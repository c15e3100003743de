package com.calvetec.shareme.util

object Constants {
    /** Shows the "new" badge on the WhatsApp tool until it is opened. */
    @JvmField
    var showBadge = false

    /** "nearby" transfers over Nearby Connections; any other value over the hotspot sockets. */
    @JvmField
    var TRANSFER_MODE = "hotspot"
}
