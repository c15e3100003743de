package com.calvetec.qrscanner.barcodedetection

import com.calvetec.qrscanner.camera.GraphicOverlay
import com.calvetec.qrscanner.camera.WorkflowModel
import com.calvetec.qrscanner.camera.WorkflowModel.WorkflowState
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/** Looks for a QR code in each camera frame; a code found goes to the workflow model on the UI thread. */
class BarcodeProcessor(private val graphicOverlay: GraphicOverlay, private val workflowModel: WorkflowModel) {

    private val reader = QRCodeReader()

    /** Decodes the luminance plane of one NV21 frame; a frame holding no code changes nothing. */
    fun process(data: ByteArray, width: Int, height: Int) {
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        val text = try {
            reader.decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            return
        } finally {
            reader.reset()
        }
        graphicOverlay.post {
            workflowModel.setWorkflowState(WorkflowState.DETECTED)
            workflowModel.detectedBarcode.value = Barcode(text)
        }
    }
}
