package com.calvetec.utils.fileexplorerutil.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.calvetec.utils.fileexplorerutil.AppConstant
import com.calvetec.utils.fileexplorerutil.service.FileObserverService

private fun startWithAction(context: Context, action: AppConstant.ACTION) {
    ContextCompat.startForegroundService(
        context,
        Intent(context, FileObserverService::class.java).setAction(action.toString())
    )
}

/** Starts the service, or restarts its folder watchers when it runs. */
fun startFileObserverService(context: Context) = startWithAction(context, AppConstant.ACTION.STARTFOREGROUND)

/** Also sets the repeating WhatsApp status check. */
fun startFileObserverServiceForWhatsapp(context: Context) = startWithAction(context, AppConstant.ACTION.READWHATSAPP)

fun stopFileObserverService(context: Context) = startWithAction(context, AppConstant.ACTION.STOPFOREGROUND)
