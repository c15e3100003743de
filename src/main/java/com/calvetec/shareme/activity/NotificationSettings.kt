/*
 * Shows a settings screen in one of two modes, chosen by whether the launching intent carries a
 * "spam" extra. In spam mode it shows the call layout, and the call button's label reflects the
 * "callDoradoEnabled" default preference. Otherwise it shows two notification switches, for files
 * and WhatsApp, saved in "MyPrefsFile". Toggling a switch writes its flag and starts or stops the
 * matching file observer service. Two helper methods report whether Wi-Fi is on and whether
 * location is both enabled and fully permitted.
 */
package com.calvetec.shareme.activity

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.calvetec.shareme.R
import com.calvetec.shareme.databinding.ActivityNotificationSettingsBinding
import com.calvetec.shareme.util.AppUtils
import com.calvetec.utils.fileexplorerutil.utils.SpUtil
import com.calvetec.utils.fileexplorerutil.utils.startFileObserverService
import com.calvetec.utils.fileexplorerutil.utils.startFileObserverServiceForWhatsapp
import com.calvetec.utils.fileexplorerutil.utils.stopFileObserverService
import com.google.firebase.analytics.FirebaseAnalytics

class NotificationSettings : BasicActivity() {
    lateinit var binding: ActivityNotificationSettingsBinding
    var callEnableButton: TextView? = null
    private val PERMISSION_REQUEST_CODE: Int = 213
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationSettingsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        val scrollViewNotifications = findViewById<View>(R.id.scrollViewNotifications)
        val scrollViewCallLayout = findViewById<View>(R.id.callLayout)
        // Only the presence of the "spam" key matters; its value is never read.
        if (intent.hasExtra("spam")) {
            toolbarTitle.text = getString(R.string.spam_detection)
            scrollViewNotifications.visibility = View.GONE
            scrollViewCallLayout.visibility = View.VISIBLE
        } else {
            toolbarTitle.text = getString(R.string.notifications)
            scrollViewNotifications.visibility = View.VISIBLE
            scrollViewCallLayout.visibility = View.GONE
        }
        callEnableButton = findViewById(R.id.callEnableButton)
        val sharedPref = AppUtils.getDefaultPreferences(this)
        // With no saved value the button reads "Enable".
        if (sharedPref.getBoolean("callDoradoEnabled", false)) {
            callEnableButton?.text = getString(R.string.disable)
        } else {
            callEnableButton?.text = getString(R.string.enable)
        }
        // The switches are hidden only on API 27 exactly; every other version shows them.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            binding.switchFiles.visibility = View.GONE
            binding.switchWhatsApp.visibility = View.GONE
        } else {
            binding.switchFiles.visibility = View.VISIBLE
            binding.switchWhatsApp.visibility = View.VISIBLE
        }
        // Both flags default to true, so the switches start checked on first launch. Their initial
        // state is assigned before the listeners are attached, so opening the screen does not
        // start or stop any service.
        binding.switchFiles.isChecked = pref.getBoolean("isFileNotificationOn", true)
        binding.switchWhatsApp.isChecked = pref.getBoolean("isWhatsAppNotificationOn", true)
        binding.switchFiles.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                pref.edit().putBoolean("isFileNotificationOn", true).apply()
                startFileObserverService(this)
            } else {
                pref.edit().putBoolean("isFileNotificationOn", false).apply()
                // Turning files off stops the observer service whatever the WhatsApp switch shows.
                stopFileObserverService(this)
            }
        }
        binding.switchWhatsApp.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // The safe call skips initialisation if spUtilInstance is null. Only the WhatsApp
                // path performs this step before starting its service.
                SpUtil.spUtilInstance?.init(this)
                pref.edit().putBoolean("isWhatsAppNotificationOn", true).apply()
                startFileObserverServiceForWhatsapp(this)
            } else {
                pref.edit().putBoolean("isWhatsAppNotificationOn", false).apply()
                // stopFileObserverService is shared with the files switch, so turning WhatsApp off
                // stops it only when files is also off.
                if (!binding.switchFiles.isChecked) {
                    stopFileObserverService(this)
                }
            }
        }


    }

    val TAG = "NotificationSettings"

    fun isWifiEnabled(): Boolean {
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    /**
     * Returns true only when location services are on and both location permissions are granted.
     */
    fun isLocationEnabled(): Boolean {
        val locationManager: LocationManager =
            applicationContext.getSystemService(LOCATION_SERVICE) as LocationManager
        val isLocationEnabled = LocationManagerCompat.isLocationEnabled(locationManager)

        // If location is on then check for permission as well
        if (isLocationEnabled) {
            val permissionCoarseLocation = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            val permissionFineLocation = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

            // Both permissions must be granted. For example, a user who allowed only approximate
            // location has coarse granted and fine denied, so this returns false.
            if (permissionCoarseLocation == PackageManager.PERMISSION_GRANTED &&
                permissionFineLocation == PackageManager.PERMISSION_GRANTED
            ) {
                return true
            }
        }
        return false
    }
}
