/*
 * Builds ShareModeActivity for a share type, clicks either the hotspot or the Wi-Fi layout, and
 * inspects the activity that click starts. Hotspot leads to ServerActivity mode 0 and Wi-Fi to
 * mode 1, each carrying the share type along. The exception is "myPC" with Wi-Fi, which must open
 * the QR scanner's MainActivity in "webshare" mode instead. Before each test, storage access,
 * location permissions and location itself are all enabled. A SEND_MULTIPLE share of text alone
 * must leave the selection empty and still mark the next screen as coming from an intent.
 */
package com.calvetec.shareme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;
import com.calvetec.shareme.util.SharableFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Share to PC, iOS and Jio: the hotspot and Wi-Fi choices lead to ServerActivity's modes or to web share. */
@RunWith(RobolectricTestRunner.class)
public class ShareModeActivityTest {

    /**
     * Each call builds a new screen for the share type. The click must finish it, and the intent
     * it started is returned for checking.
     */
    private Intent choose(String shareType, int layout) {
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ShareModeActivity.class).putExtra("shareType", shareType);
        ShareModeActivity screen = Robolectric.buildActivity(ShareModeActivity.class, open).setup().get();
        screen.findViewById(layout).performClick();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Before
    public void filesAndLocationAllowed() {
        Application app = ApplicationProvider.getApplicationContext();
        // Gives the shadow environment an external storage directory.
        ShadowEnvironment.addExternalDir("external");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Ties the app's uid to its package name, so the app-ops mode set below is found when this
        // uid and package are looked up.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // Marks all-files storage access as allowed for this app.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Location is turned on as well as permitted, since these are separate settings.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
    }

    @Test
    public void hotspotAndWifiOpenTheServerModes_pcWifiOpensWebShare() {
        Intent hotspot = choose("myIOS", R.id.hotspotLayout);
        assertEquals(ServerActivity.class.getName(), hotspot.getComponent().getClassName());
        assertEquals(0, hotspot.getIntExtra("mode", -1));
        assertEquals("myIOS", hotspot.getStringExtra("shareType"));

        Intent wifi = choose("myJIO", R.id.wifiLayout);
        assertEquals(ServerActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals(1, wifi.getIntExtra("mode", -1));

        Intent web = choose("myPC", R.id.wifiLayout);
        assertEquals(com.calvetec.qrscanner.MainActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("webshare", web.getStringExtra("mode"));
    }

    @Test
    public void aMultipleShareOfTextAloneOpensTheChoiceWithNothingSelected() {
        // Text only, through EXTRA_TEXT, with no file streams.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "see you")
                .setClass(ApplicationProvider.getApplicationContext(), ShareModeActivity.class);
        ShareModeActivity screen = Robolectric.buildActivity(ShareModeActivity.class, share).setup().get();
        assertTrue(SharableFiles.Companion.getSelectedSharableFiles().isEmpty());
        screen.findViewById(R.id.hotspotLayout).performClick();
        // The hotspot choice must still open the next screen, carrying fromIntent set to true.
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("fromIntent", false));
    }
}
