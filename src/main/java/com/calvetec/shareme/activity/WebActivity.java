/*
 * Shows an in-app browser that loads the "link" extra when it has an http or https scheme, or a
 * built-in default page otherwise. It shows the "title" extra or a default title. The
 * AdvancedWebView listener callbacks show and hide a progress bar. Leaving the screen clears the
 * "webViewNotification" flag in the default preferences, and downloads go through
 * AdvancedWebView.handleDownload with a toast for the result.
 */
package com.calvetec.shareme.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetec.shareme.R;
import com.calvetec.shareme.util.AppUtils;

import im.delight.android.webview.AdvancedWebView;

public class WebActivity extends BasicActivity implements AdvancedWebView.Listener {

    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ImageView homeButton = findViewById(R.id.homeButton);
        TextView title = findViewById(R.id.appTitle);
        progress = findViewById(R.id.progress);
        AdvancedWebView wb = findViewById(R.id.webview);
        wb.setListener(this, this);
        // Blocks http content inside https pages.
        wb.setMixedContentAllowed(false);
        String link = "https://portal.example/";
        if (getIntent().hasExtra("link")) {
            String requestedLink = getIntent().getStringExtra("link");
            // Any other scheme, such as "file" or "javascript", keeps the default page.
            if (isWebLink(requestedLink))
                link = requestedLink;
        }
        String appTitle = "Portal.example";
        if(getIntent().hasExtra("title"))
            appTitle = getIntent().getStringExtra("title");
        title.setText(appTitle);
        wb.loadUrl(link);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the home button through onBackPressed, so it clears the flag the same way
                // as the back key.
                WebActivity.this.onBackPressed();
            }
        });

    }

    private static boolean isWebLink(String url) {
        if (url == null) return false;
        String scheme = Uri.parse(url.trim()).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clearing the flag is wrapped in try, so a failing preference write cannot break
            // teardown.
            AppUtils.getDefaultPreferences(this).edit().putBoolean("webViewNotification", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Both branches go back; the flag is written only when it was set.
        if (AppUtils.getDefaultPreferences(this).getBoolean("webViewNotification", false)) {
            AppUtils.getDefaultPreferences(this).edit().putBoolean("webViewNotification", false).apply();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // A load error also hides the progress bar, so it never stays visible after a failed page.
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        // A false result means the download could not be handed off, and the user is told the
        // download manager is disabled.
        if (AdvancedWebView.handleDownload(this, url, suggestedFilename)) {
            Toast.makeText(getApplicationContext(), "downloaded successfully ", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(),"download couldn't be handled because user has disabled download manager app on the device", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
