/*
 * Loads the URL from the "url" extra in an AdvancedWebView and shows a progress bar while each
 * page loads. It also logs a "TrendingClicked" analytics event carrying the url and source extras.
 * The activity registers itself as the web view's listener, so the page callbacks below drive the
 * progress bar. Back navigation starts a main activity when this screen is the only one in its
 * task.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.calvetec.utils.fileexplorerutil.R
import com.google.firebase.analytics.FirebaseAnalytics

import im.delight.android.webview.AdvancedWebView

class TrendsDetailsActivity : AppCompatActivity(), AdvancedWebView.Listener {
    private var webView: AdvancedWebView? = null
    private var ivBack: AppCompatImageView? = null
    private var progress: ProgressBar? = null
    private var tvBroken: AppCompatTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trend_details)
        webView = findViewById(R.id.webView)
        ivBack = findViewById(R.id.ivBack)
        tvBroken = findViewById(R.id.tvBroken)
        progress = findViewById(R.id.progress)

        // The listener is set before loadUrl, so the first page's onPageStarted already reaches
        // this activity.
        webView?.setListener(this, this)
        webView?.setMixedContentAllowed(true)

        intent.getStringExtra("url")?.let { webView?.loadUrl(it) }

        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.databaseEnabled = true

        ivBack?.setOnClickListener { onBackPressed() }

        // Extras missing from the intent are left out of the bundle. The url is logged under the
        // key "query", not "url".
        val bundle = Bundle()
        if (intent.hasExtra("url")) {
            bundle.putString("query", intent.getStringExtra("url"))
        }
        if (intent.hasExtra("source")) {
            bundle.putString("source", intent.getStringExtra("source"))
        }
        FirebaseAnalytics.getInstance(this@TrendsDetailsActivity)
            .logEvent("TrendingClicked", bundle)
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        progress!!.visibility = View.VISIBLE
    }

    override fun onPageFinished(url: String?) {
        progress!!.visibility = View.GONE
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
        // A failed load also hides the bar, so the spinner does not stay on after an error.
        progress!!.visibility = View.GONE
    }

    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {
    }

    override fun onExternalPageRequest(url: String?) {
    }

    override fun onBackPressed() {
        try {
            // As task root there is nothing behind this screen. A main activity class is looked up
            // by name at runtime and started with "fromSticky" set to "true", and this screen
            // finishes. If the lookup or start throws, the exception is only printed and the
            // screen stays open.
            if (isTaskRoot) {
                startActivity(Intent(this, Class.forName("com.calvetec.shareme.activity.MainActivity"))
                    .putExtra("fromSticky", "true"))
                finish()
            } else {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
