/*
 * Shows one scanned QR result, passed in as a QrData under the "DATA" extra, by listing its fields
 * in a RecyclerView through DetailsAdapter and wiring the copy, share and action buttons to match
 * its type. onCreate reads the data, loads an optional image from filePath with Glide, and starts
 * loading an interstitial ad unless the "history" extra is present. setTypeTitle then picks the
 * title text and the click handlers. The open, save-contact and share actions share
 * mInterstitialAd and isAdShown, so a loaded ad is shown before whichever of them runs first.
 * onPause uses isAdShowing to notify the EventUtils resume listener while an ad covers the screen.
 */
package com.calvetec.qrscanner

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.qrscanner.adapters.DetailsAdapter
import com.calvetec.qrscanner.helpers.SharedPrefUtil
import com.calvetec.qrscanner.models.Details
import com.calvetec.qrscanner.models.QrData
import com.calvetec.qrscanner.utils.EventUtils
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import java.io.File

class DisplayResultActivity : AppCompatActivity() {
    val TAG = "DisplayResultActivity"
    lateinit var detailsAdapter: DetailsAdapter
    /**
     * Holds a default QrData until onCreate replaces it with the "DATA" extra; setTypeTitle and
     * every click handler read this field afterwards.
     */
    var qrData: QrData = QrData()
    lateinit var sharedPrefUtil: SharedPrefUtil
    lateinit var reviewManager: ReviewManager
    var rating: Int? = null
    var reviewInfo: ReviewInfo? = null
    /**
     * Set by the load callback in onCreate and cleared once the ad appears, so a non-null value
     * means an ad is ready and has not yet been displayed.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Set just before show is called and never reset, which limits the interstitial to one showing
     * per activity instance.
     */
    var isAdShown = false
    /**
     * True from the moment the ad appears until it is dismissed in the open and save flows;
     * onPause reads it.
     */
    var isAdShowing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_display_result)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.dark_grey_blue)
            }
            sharedPrefUtil = SharedPrefUtil(this)
            findViewById<ImageView>(R.id.backArrow).setOnClickListener {
                onBackPressed()
            }
            // The cast expects the "DATA" extra to be a QrData; a missing extra or another type
            // throws, and the surrounding catch then leaves the screen without result content.
            qrData = intent.getParcelableExtra<Parcelable>("DATA") as QrData
            findViewById<RecyclerView>(R.id.dataRcv).layoutManager = LinearLayoutManager(this)

            // This call must come after qrData is assigned, because the handlers it installs
            // capture qrData's fields.
            setTypeTitle(qrData.type)
            // An empty filePath means there is no image to load, so the qrCode view keeps whatever
            // the layout gives it.
            if(qrData.filePath != ""){
                Glide.with(this).load(File(qrData.filePath)).into(findViewById<ImageView>(R.id.qrCode))
            }

            // An interstitial is only loaded for fresh scans, not when opened from history
            if(!intent.hasExtra("history")){
                val adRequest = AdRequest.Builder().build()
                InterstitialAd.load(
                    this,
                    resources.getString(R.string.qr_interstitial_ad_unit),
                    adRequest,
                    object : InterstitialAdLoadCallback() {
                        // Loading runs asynchronously, so an action taken before onAdLoaded finds
                        // mInterstitialAd null and starts its intent directly.
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            Log.d(TAG, adError.message)
                            mInterstitialAd = null
                        }

                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            Log.d(TAG, "Ad was loaded.")
                            mInterstitialAd = interstitialAd
                        }
                    })
            }

        } catch (e: Exception) {
            e.message
        }

    }

    // 1: contact, 2: URL, anything else: plain text
    fun setTypeTitle(type: Int) {
        try {
            when (type) {
                2 -> {
                    findViewById<TextView>(R.id.qrTypeTv).text = "URL"
                    var tempList = arrayListOf<Details>()
                    // The empty label makes the row show only the value.
                    tempList.add(Details("", qrData.url))
                    detailsAdapter = DetailsAdapter(this, tempList)
                    findViewById<RecyclerView>(R.id.dataRcv).adapter = detailsAdapter
                    findViewById<ImageView>(R.id.qrcopy).setOnClickListener {
                        copyToClipboard(this, qrData.url)
                    }

                    findViewById<ImageView>(R.id.qrshare).setOnClickListener {
                        shareData(qrData.url)
                    }
                    findViewById<TextView>(R.id.actionBtn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.actionBtn).text = "Open in Web"
                    findViewById<TextView>(R.id.actionBtn).setOnClickListener {
                        browserActivity(true,qrData.url)
                    }
                    // urlType only renames the title; values outside 1 to 5 keep "URL", and the
                    // list, copy, share and open handlers are the same in every case.
                    when (qrData.urlType) {
                        1 -> {
                            findViewById<TextView>(R.id.qrTypeTv).text = "Facebook"
                        }
                        2 -> {
                            findViewById<TextView>(R.id.qrTypeTv).text = "Instagram"
                        }
                        3 -> {
                            findViewById<TextView>(R.id.qrTypeTv).text = "Twitter"
                        }
                        4 -> {
                            findViewById<TextView>(R.id.qrTypeTv).text = "Playstore"
                        }
                        5 -> {
                            findViewById<TextView>(R.id.qrTypeTv).text = "Youtube"
                        }
                    }
                }



                1 -> {

                    findViewById<TextView>(R.id.qrTypeTv).text = "Contact"
                    var tempList = arrayListOf<Details>()
                    var name = ""
                    lateinit var content: String
                    // "DISCARD" marks a field that is absent from the scanned contact
                    if (qrData.name != "DISCARD") {
                        name = qrData.name
                        tempList.add(Details("Name ", qrData.name))
                    }
                    // When both name and fullName are present, both rows are listed, but fullName
                    // wins as the name that is saved and shared.
                    if (qrData.fullName != "DISCARD") {
                        name = qrData.fullName
                        tempList.add(Details("Name ", qrData.fullName))
                    }
                    if (qrData.emailId != "DISCARD") {
                        tempList.add(Details("Email  ", qrData.emailId))
                    } else {
                        // An absent email or phone is blanked in qrData, so the shared text and
                        // saveContact get empty text instead of the marker; an absent name keeps
                        // the empty default.
                        qrData.emailId = ""
                    }
                    if (qrData.phnNumber != "DISCARD") {
                        tempList.add(Details("Phone  ", qrData.phnNumber))
                    } else {
                        qrData.phnNumber = ""
                    }
                    // For example, name "Ann", no email and phone "123" give "Name : Ann\nEmail :
                    // \nPhone :123".
                    content = "Name : ${name}\nEmail : ${qrData.emailId}\nPhone :${qrData.phnNumber}"
                    detailsAdapter = DetailsAdapter(this, tempList)
                    findViewById<RecyclerView>(R.id.dataRcv).adapter = detailsAdapter

                    findViewById<TextView>(R.id.actionBtn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.actionBtn).text = "Save to Contact"
                    findViewById<TextView>(R.id.actionBtn).setOnClickListener {
                        // All three arguments are non-null strings here, possibly empty, so
                        // saveContact's all-null check never fires from this button.
                        saveContact(name, qrData.emailId, qrData.phnNumber)
                    }
                    findViewById<ImageView>(R.id.qrcopy).setOnClickListener {
                        copyToClipboard(this, content)
                    }

                    findViewById<ImageView>(R.id.qrshare).setOnClickListener {
                        shareData(content)
                    }
                }

                else -> {
                    findViewById<TextView>(R.id.qrTypeTv).text = "Text Result"
                    var tempList = arrayListOf<Details>()
                    tempList.add(Details("", qrData.text))
                    detailsAdapter = DetailsAdapter(this, tempList)
                    findViewById<RecyclerView>(R.id.dataRcv).adapter = detailsAdapter
                    // Plain text has no action button, so only copy and share are offered.
                    findViewById<TextView>(R.id.actionBtn).visibility = View.GONE
                    findViewById<ImageView>(R.id.qrcopy).setOnClickListener {
                        copyToClipboard(this, qrData.text)
                    }
                    findViewById<ImageView>(R.id.qrshare).setOnClickListener {
                        shareData(qrData.text)
                    }
                }
            }

        }

        catch (e : Exception){
            e.printStackTrace()
        }

    }

    private fun browserActivity(isLink: Boolean, url: String) {
        var newUrl = if (isLink) {
            if (url.startsWith("http://") || url.startsWith("https://"))
                url
            else
                "http://$url"
        } else {
            "https://www.google.com/search?q=$url"
        }
        // The URL is opened in the app's own WebViewActivity under the "web_view_url" extra.
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("web_view_url", newUrl)
        // The interstitial is shown at most once per activity instance. Whichever of open, save or
        // share comes first while an ad is loaded shows it, and the intent starts only after the
        // ad is dismissed or fails to show. Later actions start their intent directly.
        if (mInterstitialAd != null && !isAdShown) {
            isAdShown = true
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.")
                    startActivity(intent)
                    isAdShowing = false
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    startActivity(intent)
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad showed fullscreen content.")
                    mInterstitialAd = null
                    isAdShowing = true
                }
            }
            mInterstitialAd!!.show(this)
        } else {
            startActivity(intent)
        }
    }


    fun saveContact(name: String?, emailId: String?, phnNumber: String?) {
        try {
            val intent = Intent(Intent.ACTION_INSERT)
            intent.type = ContactsContract.Contacts.CONTENT_TYPE

            // The insert form opens when at least one field is non-null; each null field is simply
            // left out of it.
            if (name == null && emailId == null && phnNumber == null) {
                Toast.makeText(this, "Cannot add contact", Toast.LENGTH_LONG).show()
            } else {
                name?.let { intent.putExtra(ContactsContract.Intents.Insert.NAME, it) }
                emailId?.let { intent.putExtra(ContactsContract.Intents.Insert.EMAIL, it) }
                phnNumber?.let { intent.putExtra(ContactsContract.Intents.Insert.PHONE, it) }

                // This uses the same once-only gate as browserActivity, deferring the contacts
                // insert intent until the ad is dismissed or fails to show.
                if (mInterstitialAd != null && !isAdShown) {
                    isAdShown = true
                    mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Log.d(TAG, "Ad was dismissed.")
                            startActivity(intent)
                            isAdShowing = false
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            startActivity(intent)
                        }

                        override fun onAdShowedFullScreenContent() {
                            Log.d(TAG, "Ad showed fullscreen content.")
                            mInterstitialAd = null
                            isAdShowing = true
                        }
                    }
                    mInterstitialAd!!.show(this)
                } else {
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // If the pause comes while an interstitial is on screen, the listener registered on
        // EventUtils gets onAppResumed; the ?. call skips this when no listener is set.
        if(isAdShowing){
            EventUtils.onResumeListener?.onAppResumed()
        }
    }

    private fun shareData(text: String) {
        val sendIntent = Intent()
        // The shared text is the result, a blank line, and a fixed promotional footer.
        val msg = text + "\n \n" + " Generated from SHARE Go app, to scan and create your own QR codes download: https://play.google.com/store/apps/details?id=com.sharekaro.shareit"
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg)
        sendIntent.type = "text/plain"
        // This is the same once-only gate, but the share flow never sets isAdShowing, so onPause
        // does not notify the listener for an ad shown here.
        if (mInterstitialAd != null && !isAdShown) {
            isAdShown = true
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.")
                    startActivity(sendIntent)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    startActivity(sendIntent)
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad showed fullscreen content.")
                    mInterstitialAd = null
                }
            }
            mInterstitialAd!!.show(this)
        } else {
            startActivity(sendIntent)
        }
    }

    private fun copyToClipboard(context: Context, text: CharSequence) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is a fixed string; only the text is pasted by other apps.
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Copied to Clipboard", Toast.LENGTH_LONG).show()
    }

    /**
     * Back, and the backArrow button that calls this, simply finish the activity.
     */
    override fun onBackPressed() {
        finish()
    }
}
