/* Stand-in for the com.calvetec.adsdk ad SDK's settings (an ad service; no source or library here). */
package com.calvetec.adsdk

object AdSdkConstants {
    var enableReleaseLogging: Boolean = false
}
