/*
 * Builds its camera in onViewCreated, attaches a fresh BarcodeProcessor and starts the preview in
 * each onResume, stops it in onPause, and releases it in onDestroy. Decoded codes come through the
 * WorkflowModel to the observer, which acts only while the shared isScanQR flag is set. refused
 * holds only the last rejected value, so one wrong code held in view toasts once, but two codes
 * alternating toast each time.
 */
package com.calvetec.qrscanner.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.calvetec.qrscanner.R
import com.calvetec.qrscanner.barcodedetection.BarcodeProcessor
import com.calvetec.qrscanner.camera.CameraSource
import com.calvetec.qrscanner.camera.CameraSourcePreview
import com.calvetec.qrscanner.camera.GraphicOverlay
import com.calvetec.qrscanner.camera.WorkflowModel
import com.calvetec.qrscanner.camera.WorkflowModel.WorkflowState
import com.calvetec.qrscanner.listeners.QRScannedListener
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * The sender's camera view for the receiver's QR code. While isScanQR is set, a code holding the
 * receiver's hotspot (JSON with "ssid") stops the camera and goes to the listener; other codes are
 * refused once each.
 */
class SenderQRFragment : Fragment() {
    private var listener: QRScannedListener? = null
    private var preview: CameraSourcePreview? = null
    private var cameraSource: CameraSource? = null
    private lateinit var graphicOverlay: GraphicOverlay
    private lateinit var workflowModel: WorkflowModel
    private var refused: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sender_qr, container, false)
        preview = view.findViewById(R.id.camera_preview)
        graphicOverlay = view.findViewById(R.id.camera_preview_graphic_overlay)
        view.findViewById<View>(R.id.qrAvatar).setOnClickListener { listener?.onAvatarClick() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The host is told before the system dialog appears.
            listener?.onPermissionAsked()
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 103)
        }
        cameraSource = CameraSource(graphicOverlay)
        workflowModel = ViewModelProvider(this)[WorkflowModel::class.java]
        // viewLifecycleOwner removes the observer along with the view, so a recreated view does
        // not add a second one.
        workflowModel.detectedBarcode.observe(viewLifecycleOwner) { barcode ->
            val raw = barcode?.rawValue ?: return@observe
            // Each frame of the same refused code arrives again, and this check drops it silently.
            if (!isScanQR || raw == refused) return@observe
            try {
                val result = JSONObject(raw)
                if (result.has("ssid")) {
                    // The camera is stopped before the host is told, so later frames do not
                    // deliver the code twice.
                    preview?.stop()
                    listener?.onScanned(result)
                    return@observe
                }
            } catch (e: JSONException) {
            }
            // Both non-JSON text and JSON without "ssid" end up here.
            refused = raw
            Toast.makeText(requireContext(), "This QR code is not a receiver's code", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        val cameraSource = cameraSource ?: return
        // The processor is set here because cameraSource and workflowModel both exist by the time
        // onResume runs.
        cameraSource.setFrameProcessor(BarcodeProcessor(graphicOverlay, workflowModel))
        workflowModel.setWorkflowState(WorkflowState.DETECTING)
        try {
            preview?.start(cameraSource)
        } catch (e: IOException) {
            Log.e("SenderQRFragment", "Failed to start camera preview!", e)
        }
    }

    override fun onPause() {
        super.onPause()
        preview?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // release ends the executor, so the field is cleared and the camera cannot be reused.
        cameraSource?.release()
        cameraSource = null
    }

    companion object {
        /** Set by the host: codes are acted on only while it is true. */
        var isScanQR = false

        /**
         * The listener goes into a field, not the arguments, and every call to it is null-safe.
         */
        fun newInstance(listener: QRScannedListener): Fragment =
            SenderQRFragment().apply { this.listener = listener }
    }
}
