package com.calvetec.alldownloader.activity

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.util.SpUtil
import com.calvetec.alldownloader.util.Utils

/**
 * Shows the site's sign-in page. Once a page finishes with a session cookie set, the user counts
 * as logged in (SpUtil LOGGED_IN) and the cookies are kept (COOKIES) for the post requests.
 */
class InstaLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insta_login)
        findViewById<View>(R.id.ivClose).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        CookieManager.getInstance().setAcceptCookie(true)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                val cookies = CookieManager.getInstance().getCookie(url) ?: return
                if (cookies.contains("sessionid=")) {
                    val spUtil = SpUtil.getSpUtilInstance()!!
                    spUtil.init(this@InstaLoginActivity)
                    spUtil.putString("COOKIES", cookies)
                    spUtil.putBoolean("LOGGED_IN", true)
                    finish()
                }
            }
        }
        webView.loadUrl(Utils.siteUrl("/accounts/login/"))
    }
}
