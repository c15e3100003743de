/*
 * Runs the app's main screen. On creation it seeds default profile values, counts online and
 * offline launches, and registers the device with the analysis server when no user id is stored.
 * It also uploads queued analysis and exception records, copies remote-config values into the
 * default preferences, starts the file observer services on first run, and shows HomeFragment.
 * Later callbacks restart the file observer when it is enabled, and route the back key to popping
 * a list fragment, closing a shared popup or opening an exit sheet. The SharableFiles
 * showAppOpenAd flag is shared state: onCreate sets it true, and it is cleared before the settings
 * screen, the permission request, the exit sheet and on each reported app resume.
 */
package com.calvetec.shareme.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calvetec.adsdk.AdSdk;
import com.calvetec.appupdatemanager.VersionControlConstants;
import com.calvetec.appupdatemanager.VersionControlListener;
import com.calvetec.appupdatemanager.VersionControlSdk;
import com.calvetec.pushNotifications.MyFirebaseMessagingService;
import com.calvetec.qrscanner.listeners.OnResumeListener;
import com.calvetec.qrscanner.utils.EventUtils;
import com.calvetec.shareme.BuildConfig;
import com.calvetec.shareme.R;
import com.calvetec.shareme.apiclient.APIClient;
import com.calvetec.shareme.apiclient.APIInterface;
import com.calvetec.shareme.apiclient.AnalysisClient;
import com.calvetec.shareme.fragment.ExitBottomSheetFragment;
import com.calvetec.shareme.fragment.ExitBottomSheetListener;
import com.calvetec.shareme.fragment.HomeFragment;
import com.calvetec.shareme.fragment.MeListFragment;
import com.calvetec.shareme.fragment.NewHomeScreenFragment;
import com.calvetec.shareme.model.AnalysisDetails;
import com.calvetec.shareme.object.UserObject;
import com.calvetec.shareme.object.UserResponse;
import com.calvetec.shareme.util.AdUtilsKt;
import com.calvetec.shareme.util.AllDownloaderUtils;
import com.calvetec.shareme.util.AppUtils;
import com.calvetec.shareme.util.Prefs;
import com.calvetec.shareme.util.RSATokenGenerator;
import com.calvetec.shareme.util.SharableFiles;
import com.calvetec.utils.fileexplorerutil.service.FileObserverService;
import com.calvetec.utils.fileexplorerutil.utils.ServiceUtilsKt;
import com.calvetec.utils.fileexplorerutil.utils.SpUtil;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registered as the EventUtils resume listener in onCreate, so onAppResumed is called through that
 * registration.
 */
public class MainActivity extends Hilt_MainActivity implements OnResumeListener {

    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Request code passed to ActivityCompat.requestPermissions when WRITE_SETTINGS is requested
     * below Android M.
     */
    public static final int REQUEST_PERMISSION_ALL = 1;
    private IntentFilter mFilter = new IntentFilter();
    /**
     * onPause unregisters this receiver only when it is non-null and then resets it to null, so a
     * later pause does not unregister it a second time.
     */
    private BroadcastReceiver mReceiver = null;
    /**
     * Kept as a field so the fetch chain and its completion listener in getRemoteConfig read the
     * same instance.
     */
    private FirebaseRemoteConfig remoteConfig = null;
    private Dialog termsDialog;
    /**
     * Assigned only in onCreate; onBackPressed tests it against NewHomeScreenFragment before
     * looking for an open MeListFragment.
     */
    private Fragment homeFragment;
    private FrameLayout progressOverlay;
    /**
     * Static, so it is shared by every MainActivity instance; each onCreate replaces it, and it is
     * handed to the exit bottom sheet.
     */
    private static LinearLayout linearLayout;
    private FrameLayout fragmentContainer;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Held so onActivityResult can pass the same listener when it re-initialises the update check
     * after an update flow is not completed.
     */
    private VersionControlListener versionControlListener;
    String TAG = "MainActivity";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so code and resources from installed
        // dynamic feature modules can be reached by this activity.
        SplitCompat.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        SharableFiles.Companion.initialise();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        SharedPreferences preferences = AppUtils.getDefaultPreferences(this);

        MyFirebaseMessagingService service = new MyFirebaseMessagingService();

        enableDynamicModules();

        // Turned on at every creation; the permission, settings, exit and resume paths below
        // switch it off again.
        SharableFiles.Companion.setShowAppOpenAd(true);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        // The fetch is asynchronous, so anything read from these preferences later in this
        // onCreate still sees the values stored by an earlier launch.
        getRemoteConfig(preferences);
        Prefs prefs_db = new Prefs(this);
        // The three defaults are written only when their key is absent, so values the user has
        // changed survive later launches; the avatar is stored as a drawable resource id.
        if (!prefs_db.containsKey("Key-User-Avatar")) {
            prefs_db.setInt("Key-User-Avatar", R.drawable.ic_myavatar);
        }

        if (!prefs_db.containsKey("Key-User-Name")) {
            prefs_db.setString("Key-User-Name", Build.MODEL);
        }

        if (!prefs_db.containsKey("device_id")) {
            // The device id is the platform ANDROID_ID. It is stored once and later sent as the
            // identity in registerUser.
            prefs_db.setString("device_id", Settings.Secure.getString(
                    getContentResolver(), Settings.Secure.ANDROID_ID));
        }

        EventUtils.Companion.setOnResumeListener(this);

        // Reset to false on every creation of this activity.
        AppUtils.getDefaultPreferences(this).edit().putBoolean("forFeedLink", false).apply();
        if (isNetworkAvailable()) {
            // Increments the stored counter. For example, a stored 4 becomes 5, and because
            // apply() updates the in-memory value at once, the read on the next line already
            // returns 5.
            preferences.edit().putLong("connectedToInternet",
                    preferences.getLong("connectedToInternet", 0) + 1).apply();
            Bundle connectedToInternetBundle = new Bundle();
            connectedToInternetBundle.putLong("onlineCount",
                    preferences.getLong("connectedToInternet", 0));
        } else {
            // Same counting as above, but for launches without an active connected network.
            preferences.edit().putLong("offlineUse",
                    preferences.getLong("offlineUse", 0) + 1).apply();
            Bundle offlineUseBundle = new Bundle();
            offlineUseBundle.putLong("offlineCount",
                    preferences.getLong("offlineUse", 0));
        }

        try {
            String specificDeviceId = prefs_db.getString("device_id");
            UserObject userObject = new UserObject(specificDeviceId, 0, 0);


            // Registration runs when the isLoggedIn key is missing or the stored userId is empty.
            // Both values are written only on an HTTP 200 with a non-empty id, so a failed call
            // leaves them unset and the next launch tries again.
            if (!prefs_db.containsKey("isLoggedIn") || prefs_db.getString("userId").equals("")) {
                APIInterface analysisAPIInterface = AnalysisClient.getClient().create(APIInterface.class);
                // The call is queued and this method does not wait for it; Retrofit delivers the
                // callback on the main thread.
                analysisAPIInterface.registerUser(userObject).enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        Log.d(TAG, "onResponse: " + response.toString());
                        if (response.code() == 200 && response.body() != null && !response
                                .body().getUserId().equals("")) {
                            prefs_db.setString("userId", response.body().getUserId());
                            prefs_db.setString("isLoggedIn", "true");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        t.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both uploads run before the layout is set and do not block it; each one sends a request
        // only when its store holds records.
        updateAnalysisData();

        updateExceptionData();

        setContentView(R.layout.activity_main);
        // Runs after setContentView and after enableDynamicModules has asked for the alldownloader
        // module, and passes the user id from SharableFiles and the build's version code.
        AllDownloaderUtils.Companion.initialize(getString(R.string.app_name),
                getString(R.string.alldownloader_native_ad_unit), true,
                getString(R.string.news_app_id), SharableFiles.Companion.getUserId(this),
                true, BuildConfig.VERSION_CODE);
        // On the first launch where these keys are missing, each flag is set to true and its
        // service is started once; onResume repeats the same check.
        SharedPreferences mPrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        if (!mPrefs.contains("isFileNotificationOn")) {
            mPrefs.edit().putBoolean("isFileNotificationOn", true).apply();
            ServiceUtilsKt.startFileObserverService(this);
        }

        if (!mPrefs.contains("isWhatsAppNotificationOn")) {
            // SpUtil is initialised with this context before the WhatsApp observer service is
            // started.
            SpUtil.Companion.getSpUtilInstance().init(this);
            mPrefs.edit().putBoolean("isWhatsAppNotificationOn", true).apply();
            ServiceUtilsKt.startFileObserverServiceForWhatsapp(this);
        }

        homeFragment = new HomeFragment();
        // The home fragment gets the launching intent's extras, so notification data in the intent
        // reaches it.
        homeFragment.setArguments(getIntent().getExtras());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragmentContainer, homeFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        // If "which" is "L", both notification flags become true; other extras set both to false.
        // With no extras, only isNotification is reset and the intent is passed to
        // checkForNotifications, with WebActivity and MainActivity as targets.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("which") &&
                    getIntent().getStringExtra("which").equals("L")) {
                AppUtils.getDefaultPreferences(this).edit().putBoolean("isNotification", true).apply();
                AppUtils.getDefaultPreferences(this).edit().putBoolean("webViewNotification", true).apply();
            } else {
                AppUtils.getDefaultPreferences(this).edit().putBoolean("isNotification", false).apply();
                AppUtils.getDefaultPreferences(this).edit().putBoolean("webViewNotification", false).apply();
            }
        } else {
            AppUtils.getDefaultPreferences(this).edit().putBoolean("isNotification", false).apply();
            service.checkForNotifications(this, getIntent(), WebActivity.class,
                    MainActivity.class, "");
        }

        SharableFiles.Companion.starFeatureWorkManager(this);

        // May open a system settings screen or a permission request, depending on the Android
        // version.
        showWritePermissionSettings();

        linearLayout = new LinearLayout(this);
        // Preloads the exit native ad so the exit bottom sheet can show it without waiting.
        AdSdk.INSTANCE.preloadAd(this, AdUtilsKt.getExitNativeAdName(),
                null, null);

        versionControlListener = new VersionControlListener() {
            @Override
            public void onUpdateDetectionSuccess(VersionControlConstants.UpdateType updateAvailableType) {
                if(updateAvailableType == VersionControlConstants.UpdateType.SOFT_UPDATE){
                } else if (updateAvailableType == VersionControlConstants.UpdateType.HARD_UPDATE) {
                }
            }
        };
        // Must run after setContentView so that findViewById can resolve the tvUpdate view handed
        // to the update SDK.
        VersionControlSdk.INSTANCE.initializeSdk(this, findViewById(R.id.tvUpdate), BuildConfig.VERSION_CODE, versionControlListener);
    }

    /**
     * Writes the "hotspot" default for flowType only when no flowType is stored. It then fetches,
     * activates and copies selected values into the given preferences. The completion listener
     * runs on both success and failure, so after a failed fetch it copies the last activated
     * values or the XML defaults. Each value has its own try block, so one bad value does not stop
     * the others from being stored.
     */
    private void getRemoteConfig(SharedPreferences preferences) {

        if (!preferences.contains("flowType")) {
            preferences.edit().putString("flowType", "hotspot").apply();
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config);
        // The minimum fetch interval is 12 hours (43200 s); a cached config younger than that is
        // reused without a network call.
        // The values are read once a fetched config has been activated.
        remoteConfig.fetch(TimeUnit.HOURS.toSeconds(12)).onSuccessTask(unused -> remoteConfig.activate()).addOnCompleteListener(task -> {
            try {
                // A value that is not a whole number throws NumberFormatException; it is caught
                // and the previously stored rating_threshold is kept.
                String value = remoteConfig.getString("rate_threshold");
                preferences.edit().putInt("rating_threshold", Integer.parseInt(value)).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                long value = remoteConfig.getLong("splashInterval");
                preferences.edit().putLong("splashInterval", value).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The showAds value must be a JSON object with "version", "aboveOREqual" and
                // "below" entries. For example, with version 50 and VERSION_CODE 49, the "below"
                // settings apply, and with VERSION_CODE 50 or higher, "aboveOREqual" applies.
                JSONObject jsonObject = new JSONObject(remoteConfig.getString("showAds"));
                JSONObject showAdJSON = new JSONObject(jsonObject.getString("aboveOREqual"));
                // Builds older than the configured version use the "below" settings
                if (BuildConfig.VERSION_CODE < jsonObject.getLong("version")) {
                    showAdJSON = new JSONObject(jsonObject.getString("below"));
                }

                // Only the keys present in the chosen object are written; a missing key keeps
                // whatever value the preferences already hold.
                if (showAdJSON.has("showSplash")) {
                    preferences.edit().putBoolean("showSplash",
                            showAdJSON.getBoolean("showSplash")).apply();
                }

                if (showAdJSON.has("showExit")) {
                    preferences.edit().putBoolean("showExit",
                            showAdJSON.getBoolean("showExit")).apply();
                }

                if (showAdJSON.has("showAppOpenAd")) {
                    preferences.edit().putBoolean("showAppOpenAd",
                            showAdJSON.getBoolean("showAppOpenAd")).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Each threshold is copied only when present; a value that is missing or not a
                // number leaves the stored one unchanged.
                JSONObject jsonObject = new JSONObject(remoteConfig.getString("splashAppThreshold"));
                if (jsonObject.has("interstitialThreshold")) {
                    preferences.edit().putLong("interstitialThreshold",
                            jsonObject.getLong("interstitialThreshold")).apply();
                }

                if (jsonObject.has("totalThreshold")) {
                    preferences.edit().putLong("totalThreshold",
                            jsonObject.getLong("totalThreshold")).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Every entry in the AnalysisDetails store is read as a JSON string and parsed into
     * AnalysisDetails, and the whole list is posted in one request with a JWT from
     * RSATokenGenerator. The store is cleared after an HTTP 200, after a failure whose message
     * contains "timeout", or when reading or parsing throws. Any other failure keeps the records
     * for the next launch, and an empty store sends no request.
     */
    private void updateAnalysisData() {
        final SharedPreferences analysisDetailsPrefs = getSharedPreferences("AnalysisDetails",
                MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            ArrayList<AnalysisDetails> analysisDetailsList = new ArrayList<>();
            Map<String, ?> analysisDetailsMap = analysisDetailsPrefs.getAll();
            for (Map.Entry<String, ?> analysisDetailsEntry : analysisDetailsMap.entrySet()) {
                // Each stored value is turned into text with toString() and parsed as JSON; a
                // value that cannot be parsed jumps to the catch block, which clears every record.
                AnalysisDetails analysisDetails = gson.fromJson(analysisDetailsEntry.getValue().toString(),
                        AnalysisDetails.class);
                analysisDetailsList.add(analysisDetails);
            }

            Retrofit analysisRetrofit = AnalysisClient.getClient();
            if (!analysisDetailsList.isEmpty()) {
                APIInterface analysisAPIInterface = analysisRetrofit.create(APIInterface.class);
                analysisAPIInterface.addAnalysisData(RSATokenGenerator.Companion.getJwtToken(this), analysisDetailsList).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d(TAG, "onResponse: " + response.toString());
                        if (response.code() == 200) {
                            analysisDetailsPrefs.edit().clear().apply();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        // String.valueOf turns a null message into "null", so a failure without a
                        // message is not treated as a timeout and the records are kept.
                        if (String.valueOf(t.getMessage()).contains("timeout")) {
                            analysisDetailsPrefs.edit().clear().apply();
                        }
                        Log.d(TAG, "onFailure: " + t.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            analysisDetailsPrefs.edit().clear().apply();
        }
    }
    /**
     * If the alldownloader module is not yet enabled, enableModule is called and the callback logs
     * once it finishes; otherwise the same message is logged at once.
     */
    void enableDynamicModules() {
        AllDownloaderUtils feature = new AllDownloaderUtils(this);
        if (!feature.isModuleEnabled()) {
            feature.enableModule(() -> {
                Log.d(TAG, "onCreate: Module enabled alldownloader");
            });
        }
        else{
            Log.d(TAG, "onCreate: Module enabled alldownloader");
        }

    }
    /**
     * Follows the same read, parse and post pattern as updateAnalysisData, for the
     * ExceptionDetails store and the addExceptions call. The store is cleared on HTTP 200 or a
     * timeout failure. Unlike the analysis upload, a parse error here only logs and leaves the
     * stored records in place.
     */
    private void updateExceptionData() {
        try {
            Gson gson = new Gson();
            SharedPreferences exceptionDetailsPrefs = getSharedPreferences("ExceptionDetails",
                    MODE_PRIVATE);
            ArrayList<AnalysisDetails> exceptionDetailsList = new ArrayList<>();
            Map<String, ?> exceptionDetailsMap = exceptionDetailsPrefs.getAll();
            for (Map.Entry<String, ?> exceptionDetailsEntry : exceptionDetailsMap.entrySet()) {
                AnalysisDetails analysisDetails = gson.fromJson(exceptionDetailsEntry.getValue().toString(),
                        AnalysisDetails.class);
                exceptionDetailsList.add(analysisDetails);
            }

            if (!exceptionDetailsList.isEmpty()) {
                Retrofit analysisRetrofit = AnalysisClient.getClient();
                APIInterface analysisAPIInterface = analysisRetrofit.create(APIInterface.class);
                analysisAPIInterface.addExceptions(RSATokenGenerator.Companion.getJwtToken(this), exceptionDetailsList).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d(TAG, "onResponse: " + response.toString());
                        if (response.code() == 200) {
                            exceptionDetailsPrefs.edit().clear().apply();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        if (String.valueOf(t.getMessage()).contains("timeout")) {
                            exceptionDetailsPrefs.edit().clear().apply();
                        }
                        Log.d(TAG, "onFailure: " + t.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false when there is no active network, and true only when the active network reports
     * it is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a file access event is pending and file permission is now granted,
        // File_Access_Given is logged and the flag is cleared, so the event is logged once per
        // grant.
        if (SharableFiles.Companion.isFileAccessEvent() &&
                SharableFiles.Companion.checkFilesPermission(this)) {
            SharableFiles.Companion.setFileAccessEvent(false);
            com.calvetec.qrscanner.utils.EventUtils.Companion.logEvents(this, "HomeScreen",
                    "File_Access_Given", null);
        }
        try {
            SharedPreferences mPrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            // With no stored flag, this does the same first-run start as onCreate. Otherwise it
            // restarts FileObserverService only when the flag is true and the service is not
            // already running.
            if (!mPrefs.contains("isFileNotificationOn")) {
                mPrefs.edit().putBoolean("isFileNotificationOn", true).apply();
                ServiceUtilsKt.startFileObserverService(this);
            } else {
                if (mPrefs.getBoolean("isFileNotificationOn", false)) {
                    if (!SharableFiles.Companion.isMyServiceRunning(this, FileObserverService.class)) {
                        ServiceUtilsKt.startFileObserverService(this);
                    }
                }
            }

            if (!mPrefs.contains("isWhatsAppNotificationOn")) {
                SpUtil.Companion.getSpUtilInstance().init(this);
                mPrefs.edit().putBoolean("isWhatsAppNotificationOn", true).apply();
                ServiceUtilsKt.startFileObserverServiceForWhatsapp(this);
            }

            // Reset to false on every resume. The whole block sits inside try, so a failure to
            // start a service is logged without breaking the resume.
            AppUtils.getDefaultPreferences(this).edit().putBoolean("sendAgain", false).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a registered receiver is unregistered, since unregistering one that was never
        // registered throws.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles back in priority order: pop an open MeListFragment, then close a showing shared
     * popup, otherwise show the exit sheet. super is never called, so the back key alone never
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (homeFragment instanceof NewHomeScreenFragment) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof MeListFragment) {
                        getSupportFragmentManager().popBackStack();
                        return;
                    }
                }
            }
        }
        if (SharableFiles.Companion.getPopupWindow() != null &&
                SharableFiles.Companion.getPopupWindow().isShowing()) {
            SharableFiles.Companion.getPopupWindow().dismiss();
        }
        else {
            showAlertDialogButtonClicked();
        }
    }

    /**
     * Turns off the app-open ad flag, then shows the exit sheet with the shared linearLayout.
     * Confirming calls finishAffinity and then System.exit(0), which ends the process. Dismissing
     * does nothing, so the activity stays open.
     */
    public void showAlertDialogButtonClicked() {
        try {
            SharableFiles.Companion.setShowAppOpenAd(false);
            ExitBottomSheetFragment exitBottomSheetFragment = ExitBottomSheetFragment.Companion.newInstance(
                    linearLayout, new ExitBottomSheetListener() {
                        @Override
                        public void onExit() {
                            finishAffinity();
                            System.exit(0);
                        }

                        @Override
                        public void onDismissed() {

                        }
                    });
            exitBottomSheetFragment.show(getSupportFragmentManager(), "Exit");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            safedk_MainActivity_startActivity_4bc60ff541a8b5d0a8436168d731cd71(this, myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK from the update flow's request code runs initializeSdk
        // again, which checks for the update once more.
        if (requestCode == VersionControlSdk.INSTANCE.getMY_REQUEST_CODE()) {
            if (resultCode != RESULT_OK) {
                VersionControlSdk.INSTANCE.initializeSdk(this, findViewById(R.id.tvUpdate), BuildConfig.VERSION_CODE, versionControlListener);
            }
        }
    }

    /**
     * On API 23 to 25, when the app cannot write system settings, it opens the write-settings
     * screen for this package, falling back to the app details screen if no activity handles that.
     * Both use request code 203. Below API 23, WRITE_SETTINGS is requested at runtime. From API 26
     * it does nothing.
     */
    private void showWritePermissionSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !Settings.System.canWrite(this)) {
            SharableFiles.Companion.setShowAppOpenAd(false);
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        .setData(Uri.parse("package:" + getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_MainActivity_startActivityForResult_67223b5ff8a144304189e13f73ca502a(this, intent,203);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_MainActivity_startActivityForResult_67223b5ff8a144304189e13f73ca502a(this, intent,203);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) !=
                    PackageManager.PERMISSION_GRANTED) {
                SharableFiles.Companion.setShowAppOpenAd(false);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_SETTINGS},
                        REQUEST_PERMISSION_ALL);
            }
        }
    }

    @Override
    public void onAppResumed() {
        // Called through EventUtils when the app resumes, and turns off the app-open ad flag.
        SharableFiles.Companion.setShowAppOpenAd(false);
    }

    /**
     * Logs the call and then forwards to startActivityForResult; a null intent returns silently.
     * ActivityNotFoundException is not caught here, so it reaches the caller, which in
     * showWritePermissionSettings tries the fallback screen.
     */
    public static void safedk_MainActivity_startActivityForResult_67223b5ff8a144304189e13f73ca502a(com.calvetec.shareme.activity.MainActivity mainActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/calvetec/shareme/activity/MainActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null)
            return;
        mainActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs the call and forwards to startActivity, ignoring a null intent; launchMarket relies on
     * ActivityNotFoundException passing through to show its toast.
     */
    public static void safedk_MainActivity_startActivity_4bc60ff541a8b5d0a8436168d731cd71(com.calvetec.shareme.activity.MainActivity mainActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/calvetec/shareme/activity/MainActivity;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)
            return;
        mainActivity.startActivity(intent);
    }
}
