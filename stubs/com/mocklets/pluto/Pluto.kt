/* Stand-in for the Pluto debugging library (not served): a debug overlay that this build does not show. */
package com.mocklets.pluto

import android.content.Context

object Pluto {
    fun initialize(context: Context) {}
}
