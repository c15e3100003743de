package com.calvetec.qrscanner.models

/** One row of a result screen; an empty title shows the value alone. */
data class Details(val title: String, val value: String)
