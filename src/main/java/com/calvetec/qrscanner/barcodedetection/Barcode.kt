package com.calvetec.qrscanner.barcodedetection

/** A code found in a camera frame. */
class Barcode(val rawValue: String?)
