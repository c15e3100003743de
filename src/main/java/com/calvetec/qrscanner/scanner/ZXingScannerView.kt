package com.calvetec.qrscanner.scanner

import com.google.zxing.Result

/** Holds the callback type through which a ZXing decode is handed to a screen. */
class ZXingScannerView {
    interface ResultHandler {
        fun handleResult(rawResult: Result?)
    }
}
