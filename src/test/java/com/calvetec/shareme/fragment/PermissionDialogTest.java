/*
 * Shows PermissionDialogFragment on a bare FragmentActivity with location and storage permissions
 * granted and location turned on, so only Bluetooth is listed as missing. The test clicks
 * Bluetooth's allow button, grants the requested permissions and delivers the result through the
 * activity. After a pause and resume it checks that the dialog called back and closed. A second
 * test recreates the activity and checks that no fragment with the tag survives. Each row's state
 * is read from its button text, "Allowed" or "Allow".
 */
package com.calvetec.shareme.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;
import com.calvetec.shareme.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The permission dialog before a transfer: it lists what is missing and calls back once all is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionDialogTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void phone() {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        // Maps the app's uid to its own package so package-manager lookups by uid resolve.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
    }

    @Test
    public void listsWhatIsMissingAndCallsBackWhenAllIsGiven() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // Bluetooth scanning was refused twice before, so one more refusal would send the user to the app's settings.
        new Prefs(app).setInt("Permission" + Manifest.permission.BLUETOOTH_SCAN, 1);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // A one-element array lets the lambda count callbacks. The count must stay 0 while
        // anything is missing.
        int[] given = {0};
        PermissionDialogFragment dialog = PermissionDialogFragment.Companion.newInstance(
                true, new TransferPermissionModel(), () -> given[0]++);
        dialog.show(host.get().getSupportFragmentManager(), "permissions");
        shadowOf(Looper.getMainLooper()).idle();

        // Only Bluetooth is missing on this phone.
        assertEquals("Allowed", allow(dialog, R.id.wifiAllow));
        assertEquals("Allowed", allow(dialog, R.id.locationAllow));
        assertEquals("Allowed", allow(dialog, R.id.storageAllow));
        assertEquals("Allow", allow(dialog, R.id.bluetoothAllow));
        assertEquals(0, given[0]);

        dialog.requireView().findViewById(R.id.bluetoothAllow).performClick();
        assertTrue(Arrays.asList(shadowOf(host.get()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.BLUETOOTH_SCAN));
        // The three Bluetooth permissions are granted before the result is delivered, so any later
        // check finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        ShadowActivity.PermissionsRequest asked = shadowOf(host.get()).getLastRequestedPermission();
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        host.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        // all granted this time: no settings screen
        assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host.get()).getNextStartedActivity().getAction());
        // The callback count and the missing fragment are asserted only after the host has been
        // paused, resumed and the looper idled.
        host.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(given[0] > 0);
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("permissions"));
    }

    /** A dialog the system rebuilds (rotation, process restore) has lost its caller's listener: it closes, and the caller shows a new one. */
    @Test
    public void aRebuiltDialogCloses() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        PermissionDialogFragment.Companion.newInstance(false, new TransferPermissionModel(), () -> { })
                .show(host.get().getSupportFragmentManager(), "permissions");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the dialog from saved state, without the lambda that was passed to
        // newInstance.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("permissions"));
    }

    /**
     * Reads a row's button label. In the assertions above it is "Allowed" for a given permission
     * and "Allow" for a missing one.
     */
    static String allow(PermissionDialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }
}
