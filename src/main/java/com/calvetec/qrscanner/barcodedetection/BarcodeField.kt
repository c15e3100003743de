package com.calvetec.qrscanner.barcodedetection

/** One labelled field of a detected barcode. */
data class BarcodeField(val label: String, val value: String)
