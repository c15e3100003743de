/*
 * One listed file: its URI, name, formatted time and path.
 */
package com.calvetec.alldownloader.model

import android.net.Uri

data class WhatsappStatusModel(
    val uri: Uri,
    val filename: String,
    val date: String,
    val path: String
)
