/*
 * Runs the scan screen. onCreate builds a CameraSource whose frames go to a BarcodeProcessor, and
 * that processor posts each decoded code into the WorkflowModel observed here. The observer turns
 * the first non-blank code into a QrData and opens the result screen, and resultShown latches that
 * first result until onResume clears it. The preview starts in onResume, stops in onPause, and the
 * camera is released in onDestroy. In webshare mode none of this is built and the fields stay
 * null, so the lifecycle methods leave the camera alone.
 */
package com.calvetec.qrscanner

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.calvetec.qrscanner.barcodedetection.BarcodeProcessor
import com.calvetec.qrscanner.camera.CameraSource
import com.calvetec.qrscanner.camera.CameraSourcePreview
import com.calvetec.qrscanner.camera.GraphicOverlay
import com.calvetec.qrscanner.camera.WorkflowModel
import com.calvetec.qrscanner.fragments.WebShareScanFragment
import com.calvetec.qrscanner.models.QrData
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The QR scanner. With mode "webshare" it hosts WebShareScanFragment, its arguments being this intent's
 * extras. Otherwise it scans a code and shows it in DisplayResultActivity, or makes a code of the typed
 * text and shows it in DisplayCreatedQrActivity.
 */
class MainActivity : AppCompatActivity() {
    private var preview: CameraSourcePreview? = null
    private var cameraSource: CameraSource? = null
    private var resultShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (intent.getStringExtra("mode") == "webshare") {
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, WebShareScanFragment().apply { arguments = intent.extras })
                    .commit()
            }
            // Returns before setContentView, so the fragment fills android.R.id.content and
            // preview and cameraSource stay null.
            return
        }
        setContentView(R.layout.activity_qr_scanner)
        preview = findViewById(R.id.camera_preview)
        val overlay = findViewById<GraphicOverlay>(R.id.camera_preview_graphic_overlay)
        // The same model instance is given to BarcodeProcessor and observed below, which is what
        // links decoded frames to this screen.
        val workflowModel = ViewModelProvider(this)[WorkflowModel::class.java]
        cameraSource = CameraSource(overlay).apply { setFrameProcessor(BarcodeProcessor(overlay, workflowModel)) }
        workflowModel.detectedBarcode.observe(this) { barcode ->
            val text = barcode?.rawValue
            // Frames already being decoded when the preview stops still post codes, and
            // resultShown drops those so only one result screen opens.
            if (text.isNullOrBlank() || resultShown) return@observe
            resultShown = true
            // Frees the camera while the result screen is up; onResume starts it again on return.
            preview?.stop()
            startActivity(Intent(this, DisplayResultActivity::class.java).putExtra("DATA", toQrData(text)))
        }
        findViewById<View>(R.id.createBtn).setOnClickListener {
            val text = findViewById<EditText>(R.id.qrInput).text.toString()
            if (text.isNotBlank()) createCode(text)
        }
        // The permission dialog pauses this activity, so the onResume that follows it tries the
        // camera again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 103)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-arms scanning when coming back from a result screen.
        resultShown = false
        val cameraSource = cameraSource ?: return
        try {
            // The preview may defer the real start until its surface exists.
            preview?.start(cameraSource)
        } catch (e: IOException) {
            Log.e("MainActivity", "Failed to start camera preview!", e)
        }
    }

    override fun onPause() {
        super.onPause()
        preview?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // release also shuts down the frame executor, so this CameraSource cannot be used again.
        cameraSource?.release()
    }

    /** Draws the text as a QR code into a JPEG and opens it in DisplayCreatedQrActivity. */
    private fun createCode(text: String) {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        // Index it maps to column it % width and row it / width, row-major as createBitmap
        // expects; with width 512, index 1025 is column 1, row 2.
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.RGB_565)
        // The internal cache is used when external storage is unavailable, and the timestamp gives
        // each code its own file.
        val file = File(externalCacheDir ?: cacheDir, "QrCreated_${System.currentTimeMillis()}.jpg")
        // use closes the stream even if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val qrData = toQrData(text).apply { filePath = file.absolutePath }
        startActivity(Intent(this, DisplayCreatedQrActivity::class.java).putExtra("DATA", qrData))
    }

    /** Sorts a code's text into a link (with its site), a contact card (MECARD or vCard) or plain text. */
    private fun toQrData(text: String): QrData {
        val qrData = QrData()
        // Prefix checks run on the trimmed lowercase text so they ignore case, while url keeps the
        // original case.
        val lower = text.trim().lowercase()
        when {
            lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("www.") -> {
                qrData.type = 2
                qrData.url = text.trim()
                val host = Uri.parse(if (lower.startsWith("www.")) "http://$lower" else lower).host.orEmpty()
                qrData.urlType = SITES.indexOfFirst { site -> site.any { host == it || host.endsWith(".$it") } } + 1
            }
            lower.startsWith("mecard:") || lower.startsWith("begin:vcard") -> {
                qrData.type = 1
                // "mecard:" is 7 characters long; MECARD fields are separated by ';', while vCard
                // has one field per line.
                val fields = if (lower.startsWith("mecard:")) text.trim().substring(7).split(';') else text.lines()
                for (field in fields) {
                    // A field without ':' gives "" and is skipped. For example, "TEL;TYPE=CELL:+1
                    // 555" gives "+1 555", and "N:Doe;John;;;" becomes "Doe John" after the
                    // replace and trim.
                    val value = field.substringAfter(':', "").replace(';', ' ').trim()
                    if (value.isEmpty()) continue
                    // The key is cut at the first ':' or ';', so "TEL;TYPE=CELL" matches "TEL". A
                    // repeated key overwrites the earlier value, and fields that are not matched
                    // stay "DISCARD".
                    when (field.substringBefore(':').substringBefore(';').trim().uppercase()) {
                        "N" -> qrData.name = value
                        "FN" -> qrData.fullName = value
                        "TEL" -> qrData.phnNumber = value
                        "EMAIL" -> qrData.emailId = value
                    }
                }
            }
            else -> qrData.text = text
        }
        return qrData
    }

    companion object {
        /** urlType 1..5: Facebook, Instagram, Twitter, Play Store, YouTube. */
        private val SITES = listOf(
            listOf("facebook.com", "fb.com"), listOf("instagram.com"), listOf("twitter.com", "x.com"),
            listOf("play.google.com"), listOf("youtube.com", "youtu.be")
        )
    }
}
