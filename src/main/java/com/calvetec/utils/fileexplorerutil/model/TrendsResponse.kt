package com.calvetec.utils.fileexplorerutil.model

/** One trend of the trends API. */
class TrendsResponse(
    val link: String? = null,
    val source: String? = null,
    val text: String? = null,
    val source_image: String? = null
)
