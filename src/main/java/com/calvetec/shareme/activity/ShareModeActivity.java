/*
 * Lets the user choose how to share: by hotspot, which opens ServerActivity in mode 0, or by
 * Wi-Fi, which opens ServerActivity in mode 1 or the web-share QR screen. On create it empties the
 * shared selection list in SharableFiles and stops early if file access is not granted. It then
 * asks for location permission and location services, and for a system share intent it turns each
 * stream Uri into a Shareable in that shared list. Each click handler passes the incoming extras
 * on, adds mode and fromIntent, and closes this screen.
 */
package com.calvetec.shareme.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvetec.shareme.R;
import com.calvetec.shareme.model.Shareable;
import com.calvetec.shareme.util.AdUtilsKt;
import com.calvetec.shareme.util.ContentFileUtils;
import com.calvetec.shareme.util.SharableFiles;

import java.io.File;
import java.util.List;

public class ShareModeActivity extends BasicActivity {

    /**
     * Set when the activity was launched by ACTION_SEND or ACTION_SEND_MULTIPLE, and passed on as
     * "fromIntent".
     */
    private Boolean fromIntent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_mode);
        View hotspot_layout = findViewById(R.id.hotspotLayout);

        // Starts each visit with an empty selection, because the list is static and shared across
        // screens.
        SharableFiles.Companion.getSelectedSharableFiles().clear();
        // Returning here leaves the back, hotspot and Wi-Fi views without click handlers.
        if (!SharableFiles.Companion.checkAndAskFilesAccessPermission(this)) {
            return;
        }
        if (!isCoarseLocationEnabled()) {
            // Clears the app-open ad flag before sending the user to the permission prompt.
            SharableFiles.Companion.setShowAppOpenAd(false);
            enableCoarseLocation();
        }
        if (!isLocationEnabled()) {
            SharableFiles.Companion.setShowAppOpenAd(false);
            // Request code 103. onActivityResult does not check the code and closes the screen if
            // location is still off.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 103);
        }

        // A null intent is treated as no action, so the share-intent parsing is skipped.
        String action = getIntent() != null ? getIntent().getAction() : null;
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            fromIntent = true;
            if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                List<Uri> uriList = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                SharableFiles.Companion.getSelectedSharableFiles().clear();
                // A share of text or other content alone carries no stream list, and selects
                // nothing.
                if (uriList != null) for (Uri uri : uriList) {
                    // Each Uri is handled in its own try block, so one failing Uri is logged and
                    // the rest are still added.
                    if (uri != null && !uri.equals("")) {
                        try {
                            String path = SharableFiles.Companion.getPathFromUri(this, uri);
                            // The direct path lookup is tried first; when it yields null or empty,
                            // ContentFileUtils resolves the path instead.
                            if (path != null && !path.equals("")) {
                                File file = new File(path);
                                // The file name fills both name fields, and the Uri is rebuilt
                                // from the resolved file, not taken from the incoming one.
                                Shareable shareable = new Shareable(SharableFiles.Companion.getUniqueNumber(), file.getName(), file.getName(), SharableFiles.Companion.getMimeType(file), file.lastModified(), file.length(), Uri.fromFile(file), file.getAbsolutePath(), file.isDirectory());
                                SharableFiles.Companion.getSelectedSharableFiles().add(shareable);
                            } else {
                                ContentFileUtils fileUtil = new ContentFileUtils(this);
                                path = fileUtil.getPath(uri);
                                File file = new File(path);
                                Shareable shareable = new Shareable(SharableFiles.Companion.getUniqueNumber(), file.getName(), file.getName(), SharableFiles.Companion.getMimeType(file), file.lastModified(), file.length(), Uri.fromFile(file), file.getAbsolutePath(), file.isDirectory());
                                SharableFiles.Companion.getSelectedSharableFiles().add(shareable);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A single share carries one stream Uri, which is resolved the same way as each
                // item of a multiple share.
                Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null && !uri.equals("")) {
                    try {
                        String path = SharableFiles.Companion.getPathFromUri(this, uri);
                        if (path != null && !path.equals("")) {
                            File file = new File(path);
                            Shareable shareable = new Shareable(SharableFiles.Companion.getUniqueNumber(), file.getName(), file.getName(), SharableFiles.Companion.getMimeType(file), file.lastModified(), file.length(), Uri.fromFile(file), file.getAbsolutePath(), file.isDirectory());
                            SharableFiles.Companion.getSelectedSharableFiles().add(shareable);
                        } else {
                            ContentFileUtils fileUtil = new ContentFileUtils(this);
                            path = fileUtil.getPath(uri);
                            File file = new File(path);
                            Shareable shareable = new Shareable(SharableFiles.Companion.getUniqueNumber(), file.getName(), file.getName(), SharableFiles.Companion.getMimeType(file), file.lastModified(), file.length(), Uri.fromFile(file), file.getAbsolutePath(), file.isDirectory());
                            SharableFiles.Companion.getSelectedSharableFiles().add(shareable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hotspot_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both location permissions are required here; if either is missing it asks again
                // and stays on this screen.
                if (isCoarseLocationEnabled()) {
                    Intent i = new Intent(ShareModeActivity.this, ServerActivity.class);
                    // Copies every incoming extra so the next screen sees shareType and the other
                    // extras, then sets mode 0 for hotspot.
                    i.putExtras(getIntent().getExtras());
                    i.putExtra("mode", 0);
                    if(fromIntent) i.putExtra("fromIntent", true);
                    startActivity(i);
                    finish();
                } else
                    enableCoarseLocation();
            }
        });

        findViewById(R.id.wifiLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "myPC" share type or a system share intent goes to the web-share screen; any
                // other case uses the local Wi-Fi server in mode 1.
                if ((getIntent().hasExtra("shareType") && getIntent().getStringExtra("shareType").equals("myPC")) || fromIntent) {
                    Intent i = new Intent(ShareModeActivity.this, com.calvetec.qrscanner.MainActivity.class);
                    i.putExtra("mode", "webshare");
                    i.putExtras(getIntent().getExtras());
                    if(fromIntent) i.putExtra("fromIntent", true);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(ShareModeActivity.this, ServerActivity.class);
                    i.putExtras(getIntent().getExtras());
                    i.putExtra("mode", 1);
                    startActivity(i);
                    finish();
                }
            }
        });

        LinearLayout rootAdView = findViewById(R.id.adView);
        // The native ad is requested only for the "myPC" share type and is placed in the adView
        // container.
        if(getIntent().hasExtra("shareType") && getIntent().getStringExtra("shareType").equals("myPC")){
            AdUtilsKt.requestNativeAd(getLifecycle(), this, this, AdUtilsKt.getCleanerModuleNativeAdName() , rootAdView);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs after any result, including the location settings screen. It closes the activity
        // unless both permissions are granted and location services are on.
        if (!isCoarseLocationEnabled() || !isLocationEnabled()) {
            finish();
        }
    }

    boolean isCoarseLocationEnabled() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    void enableCoarseLocation() {
        // Asks for coarse and fine location together under request code 104.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 104);
    }

    boolean isLocationEnabled() {
        LocationManager locationManager = ((LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE));
        return androidx.core.location.LocationManagerCompat.isLocationEnabled(locationManager);
    }
}
