/* Stand-in for the Play Store's in-app update service (com.android.vending; not on this host), which
 * Play Core's AppUpdateManager asks for the latest version. It reports no newer version unless the
 * system property appstore.latestVersionCode names one (appstore.updatePriority, 0..5, its priority).
 * Play Core's own FakeAppUpdateManager plays the store's part. */
package com.android.vending;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public final class InAppUpdateService {
    public static final String LATEST_VERSION_CODE = "appstore.latestVersionCode";
    public static final String UPDATE_PRIORITY = "appstore.updatePriority";

    private InAppUpdateService() {
    }

    public static AppUpdateManager connect(Context context) {
        FakeAppUpdateManager store = new FakeAppUpdateManager(context);
        String latest = System.getProperty(LATEST_VERSION_CODE, "");
        if (!latest.isEmpty()) {
            store.setUpdateAvailable(Integer.parseInt(latest));
            store.setUpdatePriority(Integer.parseInt(System.getProperty(UPDATE_PRIORITY, "0")));
        }
        return store;
    }
}
