package com.calvetec.qrscanner.helpers

import android.content.Context

/** The QR screens' preferences helper; the screens only create it (no setting is read or written yet). */
class SharedPrefUtil(context: Context)
