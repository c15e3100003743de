/*
 * Application subclass that applies a saved interface language, wires the file-explorer SDK's send
 * callbacks into the app's sharing flow, and offers readiness checks for the radios and
 * permissions a transfer needs. At startup, attachBaseContext wraps the base context in one
 * carrying the language stored under "language" in "MyPrefsFile". onCreate then starts Firebase
 * and Pluto and installs a listener on FileExplorerSdk. That listener rebuilds the shared
 * SharableFiles selection and opens ConnectionActivity as the sender. A static instance and the
 * most recently started activity are kept for access from elsewhere.
 */
package com.calvetec.shareme.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.location.LocationManagerCompat;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calvetec.pushNotifications.MyFirebaseMessagingService;
import com.calvetec.shareme.R;
import com.calvetec.shareme.activity.ConnectionActivity;
import com.calvetec.shareme.util.SharableFiles;
import com.calvetec.utils.fileexplorerutil.FileExplorerSdk;
import com.calvetec.utils.fileexplorerutil.entity.SharableMediaFile;
import com.calvetec.utils.fileexplorerutil.model.Shareable;
import com.calvetec.utils.fileexplorerutil.utils.FileUtils;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.firebase.FirebaseApp;
import com.mocklets.pluto.Pluto;

import dagger.hilt.android.HiltAndroidApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

@HiltAndroidApp
public class App extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver, androidx.work.Configuration.Provider {
    public static final String TAG = "App";
    /**
     * Preferences handle, reassigned from the base context in both attachBaseContext and
     * onConfigurationChanged.
     */
    SharedPreferences sharedPreferences;
    /**
     * Set by onCreate, so it stays null for code that runs before onCreate, such as
     * attachBaseContext.
     */
    private static App instance;
    public Activity currentActivity;

    /**
     * Returns null until onCreate has stored the first App.
     */
    public static App getInstance() {
        return instance;
    }

    private static synchronized void setInstance(App instance) {
        App.instance = instance;
    }


    @Override
    protected void attachBaseContext(Context base){
        // The language falls back to "en" when none is saved.
        try{
            sharedPreferences = base.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            String language = sharedPreferences.getString("language","en");
            // The wrapped context becomes this Application's base, so resources resolve in the
            // saved language.
            super.attachBaseContext(updateResources(base, language));
        }catch (Exception e){
            e.printStackTrace();
            // On any failure the plain base is attached instead, so super.attachBaseContext still
            // runs exactly once.
            super.attachBaseContext(base);
        }
        // Both installs run after a base context is attached in either branch.
        SplitCompat.install(this);
        MultiDex.install(this);
    }
    /**
     * Also sets the process-wide default Locale as a side effect. For language "fr", the returned
     * context's configuration carries a French locale and its resources resolve French strings.
     */
    Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try{
            sharedPreferences = getBaseContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            String language = sharedPreferences.getString("language","en");
            // The returned context is discarded here, so this call only has its side effects, such
            // as resetting the default Locale to the saved language.
            updateResources(this, language);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This registration drives onActivityStarted and onActivityDestroyed, which maintain
        // currentActivity.
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        SharableFiles.Companion.setShowFeatures(true);
        FirebaseApp.initializeApp(this);
        Pluto.INSTANCE.initialize(this);
        // The native ad unit id is read from this app's resources and handed to the SDK.
        FileExplorerSdk.Companion.setFilesAdUnit(getString(R.string.profile_native_ad_unit));
        // Both callbacks replace the whole shared selection with the incoming items, then start
        // ConnectionActivity in sender mode.
        FileExplorerSdk.Companion.setOnSendListener(new FileExplorerSdk.OnSendListener() {
            @Override
            public void onSharableFiles(ArrayList<Shareable> sharables) {
                try {
                    // Clearing first leaves the selection holding only this batch.
                    SharableFiles.Companion.getSelectedSharableFiles().clear();
                    for (int i = 0; i < sharables.size(); i++) {
                        // Copies each SDK item field by field into the app's own Shareable model.
                        com.calvetec.shareme.model.Shareable shareable = new com.calvetec.shareme.model.Shareable(sharables.get(i).id,
                                sharables.get(i).friendlyName,
                                sharables.get(i).fileName,
                                sharables.get(i).mimeType,
                                sharables.get(i).date,
                                sharables.get(i).size, sharables.get(i).uri,
                                sharables.get(i).path,
                                sharables.get(i).isDirectory);
                        shareable.progress = 0;
                        try {
                            // getPackageArchiveInfo can return null for an unreadable APK. The
                            // resulting exception is caught here, so the file is still added, just
                            // without a package name.
                            if (sharables.get(i).fileName.endsWith(".apk"))
                                shareable.setPackageName(getPackageManager().getPackageArchiveInfo(sharables.get(i).path, 0).packageName);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        SharableFiles.Companion.getSelectedSharableFiles().add(shareable);
                    }
                    Context context = getApplicationContext();
                    Intent intent = new Intent(context, ConnectionActivity.class);
                    // Flags the receiving screen as the sender and tells it to read the files from
                    // SharableFiles.
                    intent.putExtra("isSender",true);
                    intent.putExtra("sharables",true);
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onShareMedia(ArrayList<SharableMediaFile> mediaFiles) {
                try {
                    SharableFiles.Companion.getSelectedSharableFiles().clear();
                    for (int i = 0; i < mediaFiles.size(); i++) {
                        // The content Uri comes from the FileProvider with authority
                        // "<package>.fileprovider". A path outside its configured roots throws,
                        // and the outer catch handles it.
                        Uri uri = FileProvider.getUriForFile(App.this, getPackageName() + ".fileprovider", new File(mediaFiles.get(i).getPath()));
                        String friendlyName = mediaFiles.get(i).getName();
                        String fileName = mediaFiles.get(i).getName();
                        String mimeType = FileUtils.getMimeType(new File(mediaFiles.get(i).getPath()));
                        // File.length() returns 0 for a missing file, so the size is then 0.
                        long size = new File(mediaFiles.get(i).getPath()).length();
                        // The loop index serves as the id, and the media name is used as both the
                        // friendly name and the file name.
                        com.calvetec.shareme.model.Shareable shareable = new com.calvetec.shareme.model.Shareable(i, friendlyName,
                                fileName, mimeType, size, uri.toString());
                        shareable.uri = uri;
                        shareable.progress = 0;
                        try {
                            if (mediaFiles.get(i).getName().endsWith(".apk"))
                                shareable.setPackageName(getPackageManager().getPackageArchiveInfo(mediaFiles.get(i).getPath(), 0).packageName);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        SharableFiles.Companion.getSelectedSharableFiles().add(shareable);
                    }
                    Context context = getApplicationContext();
                    Intent intent = new Intent(context, ConnectionActivity.class);
                    intent.putExtra("isSender",true);
                    intent.putExtra("sharables",true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        MyFirebaseMessagingService myFirebaseMessagingService = new MyFirebaseMessagingService();
        myFirebaseMessagingService.addTopics(this, getString(R.string.topicName), false);

        // Only the first App created is stored.
        if (instance == null) {
            setInstance(this);
        }
    }

    /**
     * With an adapter present and isOreoDevice false, Bluetooth must also be on. With no adapter,
     * or isOreoDevice true, only Wi-Fi, location and storage count.
     */
    boolean checkPermissions(boolean isOreoDevice) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && !isOreoDevice) {
            return bluetoothAdapter.isEnabled() && isWifiEnabled() && isLocationEnabled() && isStorageEnabled();
        } else {
            return isWifiEnabled() && isLocationEnabled() && isStorageEnabled();
        }
    }

    boolean isStorageEnabled(){
        // From API 30, only read access is checked. Below that, both write and read must be
        // granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            else
                return (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    boolean isWifiEnabled() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reports whether the Wi-Fi radio is on, not whether a network is connected.
        return wifiManager.isWifiEnabled();
    }

    boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Needs location services switched on and both coarse and fine location granted.
        return LocationManagerCompat.isLocationEnabled(locationManager) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * WorkManager starts on first use with this configuration, also where no startup provider
     * initialises it.
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Builds the default WorkManager configuration, with nothing customised.
        return new androidx.work.Configuration.Builder().build();
    }

    /**
     * The create, resume, post-resume, pause, stop and save callbacks do nothing. Only start and
     * destroy touch currentActivity.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Holds the most recently started activity.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPostResumed(@androidx.annotation.NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any activity's destruction clears the field, whichever activity it currently holds.
        currentActivity = null;
    }
}
