package com.calvetec.shareme.util

object Constants {
    /** Shows the "new" badge on the WhatsApp tool until it is opened. */
    @JvmField
    var showBadge = false

    /**
     * "nearby" transfers over Nearby Connections; any other value over the hotspot sockets. The
     * setting shareme.transfer.mode (a system property) picks it.
     */
    @JvmField
    var TRANSFER_MODE: String = System.getProperty("shareme.transfer.mode", "hotspot")
}
