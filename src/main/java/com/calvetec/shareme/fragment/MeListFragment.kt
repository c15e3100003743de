/*
 * Runs the profile tab: the user's saved name and avatar, a native ad, and a menu of settings
 * entries drawn by MeListAdapter. Tapping the avatar opens OnBoardingActivity marked as coming
 * from the profile. Prefs and the content resolver are made in onCreate, before onCreateView and
 * onResume read Prefs. onResume reads the name and avatar again, so stored changes show when the
 * tab comes back. The remaining methods check whether Wi-Fi, location, storage access and, for a
 * receiver, Bluetooth are ready, and whether night mode is on.
 */
package com.calvetec.shareme.fragment

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.adsdk.AdSdk
import com.calvetec.shareme.R
import com.calvetec.shareme.activity.OnBoardingActivity
import com.calvetec.shareme.adapter.MeListAdapter
import com.calvetec.shareme.`object`.MeListObject
import com.calvetec.shareme.util.AppUtils
import com.calvetec.shareme.util.Prefs
import com.calvetec.shareme.util.getProfileNativeAdName
import com.google.firebase.analytics.FirebaseAnalytics

class MeListFragment : Fragment() {

    private var mRecyclerView: RecyclerView? = null
    /**
     * Made once with the fragment, so it outlives view recreation; each onCreateView calls
     * addSettings, which gives it a fresh list.
     */
    private val mAdapter = MeListAdapter()
    private var mResolver: ContentResolver? = null
    private var prefs: Prefs? = null
    var firebaseAnalytics: FirebaseAnalytics? = null
    var TAG = "MeListFragment"
     var view3: View? = null
    var fetchedFiles = false;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, because onCreateView and onResume read prefs with !!, which throws while
        // it is still null.
        prefs = Prefs(requireContext())
        mResolver = requireContext().contentResolver


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.layout_me_group_list, container, false)
        AdSdk.loadAd(
            requireContext(),
            requireActivity(),
            getProfileNativeAdName(),
            false,
            false,
            false,
            false,
            0,
            false,
            null,
            lifecycle,
            view.findViewById(R.id.profileAd),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        val deviceNameTextView = view.findViewById<TextView>(R.id.device)
        val deviceImageView = view.findViewById<ImageView>(R.id.ivSelectedAvatar)
        view3 = view.findViewById<View>(R.id.view3)
        val defaultPreferences = AppUtils.getDefaultPreferences(requireContext())
        // Logs the stored notification flag, which reads as false when it was never set.
        Log.d(TAG, "onCreateView: ${defaultPreferences.getBoolean("notificationEnabled", false)}")
        deviceImageView.setOnClickListener {
            // Opens onboarding with the extra fromProfile set to true; on return, onResume
            // refreshes the name and avatar from Prefs.
            requireContext().startActivity(
                Intent(requireContext(), OnBoardingActivity::class.java).putExtra(
                    "fromProfile",
                    true
                )
            )
        }
        deviceNameTextView.text = prefs!!.getString("Key-User-Name")
        // The avatar is stored as an int and passed straight to setImageResource, so the stored
        // value must be a drawable resource id.
        deviceImageView.setImageResource(prefs!!.getInt("Key-User-Avatar"))


        mRecyclerView = view.findViewById(R.id.me_recycler)
        mRecyclerView!!.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView!!.adapter = mAdapter
        // With nested scrolling off, the list does not pass its scrolls on to a nested-scrolling
        // parent.
        mRecyclerView!!.isNestedScrollingEnabled = false
        addSettings()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Any exception here, such as requireView failing when there is no view, is printed and
        // leaves the previous name and avatar shown.
        try {
            val deviceNameTextView = requireView().findViewById<TextView>(R.id.device)
            val deviceImageView = requireView().findViewById<ImageView>(R.id.ivSelectedAvatar)
            deviceNameTextView.text = prefs!!.getString("Key-User-Name")
            deviceImageView.setImageResource(prefs!!.getInt("Key-User-Avatar"))
            AppUtils.getDefaultPreferences(requireContext())

            Log.d(TAG, "onResume: ")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the menu shown in the list. Each MeListObject pairs a label, an icon and a number,
     * and only the objects added below appear, in the order added. Labels come from string
     * resources, so getString needs the fragment attached, as it is when onCreateView calls this.
     */
    fun addSettings() {
        val settingsObjects: MutableList<MeListObject> = ArrayList()
        val historyObject =
            MeListObject(getString(R.string.me_history), R.drawable.ic_history_profile, 1)
        val notificationsObject =
            MeListObject(getString(R.string.notifications), R.drawable.ic_notifications, 2)
        val aboutUsObject =
            MeListObject(getString(R.string.menu_about_us), R.drawable.ic_about, 4)
        val privacyPolicyObject =
            MeListObject(getString(R.string.menu_privacy_policy), R.drawable.ic_privacy, 5)
        val rateUsObject = MeListObject(getString(R.string.menu_rate_us), R.drawable.ic_rateus, 6)
        val shareLogObject = MeListObject("Share Events File", R.drawable.ic_share_profile, 11)
        val shareTestNotification = MeListObject("Test Feature Notification", R.drawable.ic_share_profile, 12)
        val shareDownloadLinkObject = MeListObject( getString(R.string.menu__share_download_link) , R.drawable.ic_share_profile, 7)
        val shareAppObject = MeListObject( getString(R.string.menu__share_app) , R.drawable.ic_share_app, 8)
        val language = MeListObject( getString(R.string.menu_langugae) , R.drawable.change_language, 9)
        val moreAppsObject = MeListObject( getString(R.string.menu_more_apps) , R.drawable.ic_profile_more, 10)
        settingsObjects.add(historyObject)

        settingsObjects.add(notificationsObject)
        settingsObjects.add(aboutUsObject)
        settingsObjects.add(privacyPolicyObject)
        settingsObjects.add(rateUsObject)
        settingsObjects.add(shareDownloadLinkObject)
        settingsObjects.add(shareAppObject)
        settingsObjects.add(moreAppsObject)
        // The list is handed to the adapter, then notifyDataSetChanged asks the RecyclerView to
        // rebind every row.
        mAdapter.setMeList(settingsObjects)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Wi-Fi, location and storage are always required, while Bluetooth is also required only when
     * the device has an adapter and isSender is false. For example, a receiver with Bluetooth off
     * gets false even with the other three ready. A sender, or a receiver on a device with no
     * Bluetooth adapter, is judged on the other three alone.
     */
    fun checkPermissions(isSender: Boolean): Boolean {
        // getDefaultAdapter returns null when the device has no Bluetooth.
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return if (mBluetoothAdapter != null && !isSender) {
            return mBluetoothAdapter.isEnabled && isWifiEnabled() && isLocationEnabled() && isStorageEnabled()
        } else {
            isWifiEnabled() && isLocationEnabled() && isStorageEnabled()
        }
    }

    fun isWifiEnabled(): Boolean {
        val wifiManager: WifiManager =
            requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // This is the Wi-Fi radio's on/off state; being connected to a network is not checked.
        return wifiManager.isWifiEnabled()
    }

    fun isLocationEnabled(): Boolean {
        val locationManager: LocationManager =
            requireContext().applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // True only when the system location setting is on and both coarse and fine location
        // permissions are granted; either missing permission gives false.
        return (LocationManagerCompat.isLocationEnabled(locationManager) &&
                (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED))
    }

    fun isStorageEnabled(): Boolean {
        // On API level 30 (R) and above only READ_EXTERNAL_STORAGE is checked; below it both
        // WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE must be granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) ==
                    PackageManager.PERMISSION_GRANTED
        } else {
            (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) ==
                    PackageManager.PERMISSION_GRANTED)
        }
    }

    fun isDarkTheme(): Boolean {
        // The mask keeps only the night-mode bits of uiMode, so UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED both give false.
        val currentNightMode =
            requireActivity().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }
}
