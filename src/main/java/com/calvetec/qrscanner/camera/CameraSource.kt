/*
 * Opens the back camera with an NV21 preview near 1280x720 and two reusable callback buffers. Each
 * frame goes to onFrame, where the processing flag lets only one frame at a time reach the single
 * worker thread; the other buffer keeps circulating and its frames are returned unread. Buffers go
 * back only to the camera that is still current, under the same lock as start and stop. start and
 * stop can be repeated, but release ends the executor for good.
 */
package com.calvetec.qrscanner.camera

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.WindowManager
import com.calvetec.qrscanner.barcodedetection.BarcodeProcessor
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * Runs the back camera's preview and hands its frames, one at a time, to the frame processor on a
 * worker thread; frames arriving while one is being decoded are returned to the camera unread.
 */
@Suppress("DEPRECATION")
class CameraSource(private val graphicOverlay: GraphicOverlay) {

    private var camera: Camera? = null
    private var frameProcessor: BarcodeProcessor? = null
    private var previewSize: Camera.Size? = null
    /**
     * Set by compareAndSet on the camera callback thread and cleared on the worker thread.
     */
    private val processing = AtomicBoolean(false)
    private val executor = Executors.newSingleThreadExecutor()

    fun setFrameProcessor(processor: BarcodeProcessor) {
        frameProcessor = processor
    }

    @Synchronized
    @Throws(IOException::class)
    fun start(surfaceHolder: SurfaceHolder) {
        // A second start while the camera is open does nothing.
        if (camera != null) return
        camera = createCamera().apply {
            setPreviewDisplay(surfaceHolder)
            startPreview()
        }
    }

    @Synchronized
    fun stop() {
        camera?.apply {
            stopPreview()
            // The callback is cleared before release so no more frames arrive for this camera.
            setPreviewCallbackWithBuffer(null)
            release()
        }
        camera = null
    }

    fun release() {
        stop()
        executor.shutdown()
    }

    private fun createCamera(): Camera {
        val info = Camera.CameraInfo()
        // getCameraInfo refills info for each id, and firstOrNull stops at the match, so info
        // still holds the back camera's data when its orientation is read below.
        val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
        } ?: throw IOException("Could not find a back-facing camera.")
        val camera = Camera.open(cameraId)
        val parameters = camera.parameters
        // Picks the size nearest 921600 pixels: 1280x960 differs by 307200 and 1920x1080 by
        // 1152000, so 1280x960 wins. The !! throws if the list is empty.
        val size = parameters.supportedPreviewSizes.minByOrNull { abs(it.width * it.height - 1280 * 720) }!!
        parameters.setPreviewSize(size.width, size.height)
        parameters.previewFormat = ImageFormat.NV21
        if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }
        camera.parameters = parameters
        previewSize = size
        val windowManager = graphicOverlay.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val degrees = windowManager.defaultDisplay.rotation * 90
        // With a sensor orientation of 90 and a display rotation of 1 (90 degrees), this gives (90
        // - 90 + 360) % 360 = 0; the added 360 keeps the result non-negative.
        camera.setDisplayOrientation((info.orientation - degrees + 360) % 360)
        camera.setPreviewCallbackWithBuffer { data, _ -> onFrame(camera, data) }
        // NV21 uses 12 bits per pixel, a full Y plane plus a half-size VU plane, so 1280x720 needs
        // 1382400 bytes.
        repeat(2) { camera.addCallbackBuffer(ByteArray(size.width * size.height * 3 / 2)) }
        return camera
    }

    private fun onFrame(camera: Camera, data: ByteArray) {
        val processor = frameProcessor
        val size = previewSize
        // A frame that cannot be processed still has its buffer returned, or the camera would run
        // out of buffers and stop delivering frames.
        if (processor == null || size == null || !processing.compareAndSet(false, true)) {
            returnBuffer(camera, data)
            return
        }
        executor.execute {
            try {
                processor.process(data, size.width, size.height)
            } finally {
                // The flag is cleared before the buffer goes back, so the next frame that buffer
                // carries can be accepted.
                processing.set(false)
                returnBuffer(camera, data)
            }
        }
    }

    @Synchronized
    private fun returnBuffer(camera: Camera, data: ByteArray) {
        // After stop, a worker that finishes late must not hand its buffer to a released camera or
        // to a newer one.
        if (this.camera === camera) camera.addCallbackBuffer(data)
    }
}
