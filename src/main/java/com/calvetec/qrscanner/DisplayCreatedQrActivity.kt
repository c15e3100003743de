/*
 * Shows a QR code that was created earlier, together with its decoded contents, and lets the user
 * share or save the image and copy or share the text. The launching Intent must carry a QrData
 * parcelable under "DATA". onCreate reads it once, loads the image from its filePath and wires the
 * share and save buttons. It then hands the same QrData object to setupView, which picks a layout
 * by type and binds the copy and share icons to a text built from that data.
 */
package com.calvetec.qrscanner

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.andexert.library.RippleView
import com.calvetec.qrscanner.adapters.DetailsAdapter
import com.calvetec.qrscanner.helpers.SharedPrefUtil
import com.calvetec.qrscanner.models.Details
import com.calvetec.qrscanner.models.QrData
import com.calvetec.qrscanner.utils.SaveImageUtil
import com.calvetec.qrscanner.utils.SquareImageView
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.io.File

class DisplayCreatedQrActivity : AppCompatActivity() {

    val TAG = DisplayCreatedQrActivity::class.java.simpleName

    private var mInterstitialAd: InterstitialAd? = null

    lateinit var qrData: QrData
    lateinit var sharedPrefUtil: SharedPrefUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_created_qr)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.dark_grey_blue)
        }
        findViewById<ImageView>(R.id.backArrow).setOnClickListener {
            finish()
        }

        // Default VM policy, so the image can be shared through a file:// URI
        val builder = StrictMode.VmPolicy.Builder()
        // The VM policy is process-wide, so it stays in force after this activity finishes.
        StrictMode.setVmPolicy(builder.build())
        // The double-bang throws at once if the "DATA" extra is missing, so no later step runs
        // with an unset qrData.
        qrData = intent.getParcelableExtra("DATA")!!
        sharedPrefUtil = SharedPrefUtil(this)
        val preview: SquareImageView = findViewById<SquareImageView>(R.id.preview)
        // decodeFile returns null for a missing or unreadable file, and the preview is then left
        // empty rather than failing.
        val bitmap = BitmapFactory.decodeFile(qrData.filePath)
        preview.setImageBitmap(bitmap)

        // Sends the image file itself, through a file URI, as the stream, plus a fixed promotional
        // text.
        findViewById<RippleView>(R.id.shareBtn).setOnRippleCompleteListener {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpeg"
            val shareString: String =
                "\nGenerated from Share Karo app, to scan and create your own QR codes download: " +
                        "https://play.google.com/store/apps/details?id=com.sharekaro.shareit"
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                shareString
            )
            val imageFile = File(qrData.filePath)
            val imageUri = Uri.fromFile(imageFile)
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            startActivity(Intent.createChooser(shareIntent, "Choose app to share"))
        }

        // saveFile decodes the file a second time, so a save works even if the preview bitmap was
        // never set.
        findViewById<RippleView>(R.id.saveBtn).setOnRippleCompleteListener {
            // A failure that reaches here is told with a toast.
            try {
                val imageFile = File(qrData.filePath)
                saveFile(imageFile)
            } catch (e: Exception) {
                Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show()
            }
        }

        setupView(qrData)

    }

    /**
     * Sets the layout manager before any branch attaches its adapter; each branch also rebinds
     * both icons, so their closures use only that branch's text.
     */
    fun setupView(qrData: QrData) {
        findViewById<RecyclerView>(R.id.dataRcv).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        when (qrData.type) {
            1 -> {
                findViewById<TextView>(R.id.qrTypeTv).text = "Contact"
                val detailsList = ArrayList<Details>()
                var name = ""
                // Fields holding "DISCARD" are left out of the list. fullName is checked after
                // name, so when both are set, both rows appear and the copied text uses fullName.
                if (qrData.name != "DISCARD") {
                    name = qrData.name
                    detailsList.add(Details("Name ", qrData.name))
                }
                if (qrData.fullName != "DISCARD") {
                    name = qrData.fullName
                    detailsList.add(Details("Name ", qrData.fullName))
                }
                if (qrData.phnNumber != "DISCARD") {
                    detailsList.add(Details("Phone ", qrData.phnNumber))
                } else {
                    // Phone and email are blanked on the shared QrData object, so the sentinel
                    // never reaches finalText. For example, name "Ann", email "DISCARD" and phone
                    // "123" give "Name : Ann\nEmail : \nPhone :123".
                    qrData.phnNumber = ""
                }
                if (qrData.emailId != "DISCARD") {
                    detailsList.add(Details("Email ", qrData.emailId))
                } else {
                    qrData.emailId = ""
                }
                val finalText: String =
                    "Name : " + name + "\nEmail : " + qrData.emailId + "\nPhone :" + qrData.phnNumber
                val detailsAdapter = DetailsAdapter(this, detailsList)
                findViewById<RecyclerView>(R.id.dataRcv).adapter = detailsAdapter
                findViewById<ImageView>(R.id.qrcopy).setOnClickListener {
                    copyToClipboard(finalText)
                }
                findViewById<ImageView>(R.id.qrshare).setOnClickListener {
                    shareData(finalText)
                }
            }
            // A URL or plain text shows as a single row with an empty label, and the raw value is
            // what gets copied or shared.
            2 -> {
                findViewById<TextView>(R.id.qrTypeTv).text = "URL"
                val detailsList = ArrayList<Details>()
                detailsList.add(Details("", qrData.url))
                val detailsAdapter = DetailsAdapter(this, detailsList)
                findViewById<RecyclerView>(R.id.dataRcv).adapter = detailsAdapter
                findViewById<ImageView>(R.id.qrcopy).setOnClickListener {
                    copyToClipboard(qrData.url)
                }
                findViewById<ImageView>(R.id.qrshare).setOnClickListener {
                    shareData(qrData.url)
                }
            }
            else -> {
                findViewById<TextView>(R.id.qrTypeTv).text = "Text Result"
                val detailsList = ArrayList<Details>()
                detailsList.add(Details("", qrData.text))
                val detailsAdapter = DetailsAdapter(this, detailsList)
                findViewById<RecyclerView>(R.id.dataRcv).adapter = detailsAdapter
                findViewById<ImageView>(R.id.qrcopy).setOnClickListener {
                    copyToClipboard(qrData.text)
                }
                findViewById<ImageView>(R.id.qrshare).setOnClickListener {
                    shareData(qrData.text)
                }
            }
        }
    }

    /**
     * Names the copy with the current time in milliseconds, so saves made in different
     * milliseconds never reuse a name. The success toast shows whenever save returns without
     * throwing.
     */
    fun saveFile(inputFile: File) {
        val bitmap = BitmapFactory.decodeFile(inputFile.absolutePath)
        SaveImageUtil.save(this, bitmap, "QrScan_" + System.currentTimeMillis())
        Toast.makeText(this, "Saved Successfully!!", Toast.LENGTH_LONG).show()
    }

    /**
     * The app link is built from the running package name, and the intent is started directly,
     * without a chooser.
     */
    private fun shareData(data: String) {
        val appPackageName = packageName
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            data + "\n \n" + " Generated from QRScanner, to scan or create your own QR codes download : " +
                    "https://play.google.com/store/apps/details?id=$appPackageName"
        )
        sendIntent.type = "text/plain"
        startActivity(sendIntent)
    }

    /**
     * Replaces whatever the system clipboard held with a plain-text clip.
     */
    private fun copyToClipboard(text: CharSequence) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Copied to Clipboard", Toast.LENGTH_LONG).show()
    }

    /**
     * Ends this activity and returns to whatever screen started it.
     */
    override fun onBackPressed() {
        finish()
    }

}
