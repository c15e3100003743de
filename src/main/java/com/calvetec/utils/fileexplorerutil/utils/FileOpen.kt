/*
 * Opens a local file in another app by wrapping it in a content URI from this package's
 * FileProvider and sending a view intent, showing a dialog instead of throwing when anything
 * fails.
 */
package com.calvetec.utils.fileexplorerutil.utils

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

object FileOpen {

    /**
     * Back and outside taps cannot dismiss the dialog; the null listener on Ok just closes it.
     */
    private fun showErrorMessage(context: Context, msgs: String) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(msgs)
        builder.setPositiveButton("Ok", null)
        builder.setCancelable(false)
        builder.show()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun openFile(context: Context, file: File) {
        // Create URI
        try {
            val uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW)
            // Set the MIME type of the file so Android knows what application to use to open it
            val type = FileUtils.getMimeType(file)

            intent.setDataAndType(uri, type ?: "*/*")
            // Assignment replaces all flags, so it must precede the addFlags calls or it would
            // erase the read grant.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showErrorMessage(
                    context,
                    "You may not have a proper app for viewing this content."
                )
            }
        } catch (e: Exception) {
            // Catches failures before launch, such as getUriForFile rejecting a file outside the
            // provider's configured paths.
            showErrorMessage(context, "You may not have a proper app for viewing this content.")
        }
    }
}
