package com.calvetec.utils.fileexplorerutil.model

import androidx.annotation.DrawableRes
import com.calvetec.utils.fileexplorerutil.AppConstant

/** A category tile of the More screen. */
class MediaType(
    @DrawableRes val icon: Int,
    val title: String,
    var count: Int,
    val mediaTypes: AppConstant.MediaTypes,
    val isNew: Boolean = false
)
