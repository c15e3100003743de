/* Stand-in for the com.calvetec.adsdk ad SDK's app-open load types (an ad service; no source or library here). */
package com.calvetec.adsdk.data.enums

enum class AppOpenLoadType {
    BACKGROUND_TO_FOREGROUND
}
