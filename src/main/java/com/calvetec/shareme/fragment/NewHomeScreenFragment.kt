/*
 * Runs the home screen: it inflates the layout, loads a native ad, and wires the send, receive,
 * PC, iOS, Jio, invite and profile buttons. It also loops a pulse animation on the send and
 * receive indicators. A star-rating panel is shown or hidden in onResume from counters and flags
 * in default preferences. Star taps set `rating`, and the rate button either records the rating
 * locally or hands off to the in-app review flow in rateUs. Remote config is fetched in onCreate
 * to fill homeAdConfig, and onHomeAdloaded, reached through SharableFiles.homeAdLoadedListener,
 * switches between the banner and native ad containers. The view fields are assigned in
 * onViewCreated, so every `!!` on them assumes that method has already run.
 */
package com.calvetec.shareme.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.calvetec.adsdk.AdSdk
import com.calvetec.adsdk.interfaces.NativeAdLoadListener
import com.calvetec.shareme.BuildConfig
import com.calvetec.shareme.R
import com.calvetec.shareme.activity.ConnectionActivity
import com.calvetec.shareme.activity.SelectFilesActivity
import com.calvetec.shareme.activity.ShareModeActivity
import com.calvetec.shareme.util.AppUtils
import com.calvetec.qrscanner.utils.EventUtils
import com.calvetec.shareme.util.HomeAdLoadedListener
import com.calvetec.shareme.util.SharableFiles
import com.calvetec.shareme.util.getHomeNativeAdName
import com.calvetec.shareme.util.showAdaptiveBanner
import com.calvetec.shareme.util.showFlowInterstitial
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import org.json.JSONObject

/**
 * Implements HomeAdLoadedListener so that it can register itself on SharableFiles and be told
 * which kind of home ad to show.
 */
class NewHomeScreenFragment : Fragment(), HomeAdLoadedListener {

    /**
     * Number of stars last tapped, from 1 to 5; it stays 0 until a star is tapped, and 0 makes the
     * rate button do nothing on the below-threshold path.
     */
    var rating = 0
    var ratingLayout: View? = null
    var star1: ImageView? = null
    var star2: ImageView? = null
    var star3: ImageView? = null
    var star4: ImageView? = null
    var star5: ImageView? = null
    var likeNotFilled: TextView? = null
    var dislikeNotFilled: TextView? = null
    var likeFilled: TextView? = null
    var dislikeFilled: TextView? = null
    var arrow_top_left: ImageView? = null
    var arrow_top_right: ImageView? = null
    var arrow_bottom_left: ImageView? = null
    var arrow_bottom_right: ImageView? = null
    private val mFilter = IntentFilter()
    var fetchedFiles = false
    var nativeAd: LinearLayout? = null
    var bannerAd: LinearLayout? = null
    private val TAG = "HomeScreenFragment"
    private var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Parsed from the "homeAdColor" remote config string; it stays null until the fetch completes,
     * and stays at its earlier value if that string is not valid JSON.
     */
    var homeAdConfig: JSONObject? = null
    /**
     * Set by the native ad's onAdLoaded or by the first onHomeAdloaded call, so the container
     * switch in onHomeAdloaded runs at most once and never after the native ad has loaded.
     */
    private var alreadyLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts before any view exists; its callback writes only homeAdConfig and touches no
        // views, so it is safe to begin this early.
        getRemoteConfig()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_home_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventUtils.logEvents(requireContext(), "HomeScreen", "Home_Screen_Loaded", null)
        // Registered before the ad load below, so a notification that arrives during loading
        // already reaches onHomeAdloaded.
        SharableFiles.homeAdLoadedListener = this
        nativeAd = view.findViewById(R.id.native_ad)
        bannerAd = view.findViewById(R.id.bannerAd)

        requireContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        // The fragment's lifecycle is passed along with the native container; onAdLoaded only
        // flips alreadyLoaded, which stops a later onHomeAdloaded from swapping containers.
        AdSdk.loadAd(
            requireContext(),
            requireActivity(),
            getHomeNativeAdName(),
            mListener = object : NativeAdLoadListener() {
                override fun onAdLoaded(nativeAd: NativeAd?) {
                    super.onAdLoaded(nativeAd)
                    alreadyLoaded = true
                }
            },
            nativeAdContainer = nativeAd,
            lifecycle = lifecycle
        )

        val sendLayout =
            view.findViewById<LinearLayout>(R.id.sendLayoutButton)
        sendLayout.setOnClickListener {
            EventUtils.logEvents(requireContext(), "HomeScreen", "Send_Click", null)

            // When this check returns false the click ends here and no activity is started; the
            // same guard opens every button that leads to file sharing or the profile.
            if (!SharableFiles.checkAndAskFilesAccessPermission(requireActivity())) {
                return@setOnClickListener
            }

            // isSender is written both to default preferences and as an intent extra, so code that
            // reads preferences and the started activity's intent both see it.
            AppUtils.getDefaultPreferences(requireContext()).edit()
                .putBoolean("isSender", true).apply()
            val intent = Intent(context, SelectFilesActivity::class.java)
            intent.putExtra("isSender", true)
            startActivity(intent)
            // Disabling the view for 500 ms absorbs quick double taps that would otherwise start
            // the activity twice.
            it.isEnabled = false // disable view
            Handler(Looper.getMainLooper()).postDelayed({ it.isEnabled = true }, 500)
        }
        val sendPulse =
            view.findViewById<View>(R.id.send_pulse)
        // startPulseAnimation reads viewLifecycleOwner, which exists only once the view has been
        // created, so it must be called from here and not from onCreate.
        startPulseAnimation(sendPulse)
        val receivePulse =
            view.findViewById<View>(R.id.receive_pulse)
        startPulseAnimation(receivePulse)
        val receiveLayout =
            view.findViewById<LinearLayout>(R.id.receiveLayoutButton)

        receiveLayout.setOnClickListener {
            EventUtils.logEvents(requireContext(), "HomeScreen", "Receive_Click", null)
            if (!SharableFiles.checkAndAskFilesAccessPermission(requireActivity())) {
                return@setOnClickListener
            }

            AppUtils.getDefaultPreferences(context).edit()
                .putBoolean("isSender", false).apply()
            val intent = Intent(context, ConnectionActivity::class.java)
            intent.putExtra("isSender", false)
            startActivity(intent)
            it.isEnabled = false // disable view
            Handler(Looper.getMainLooper()).postDelayed({ it.isEnabled = true }, 500)
        }
        val inviteImageView =
            view.findViewById<View>(R.id.ivInvite)
        inviteImageView.setOnClickListener { view4: View ->
            EventUtils.logEvents(requireContext(), "HomeScreen", "App_Share", null)
            EventUtils.logEvents(requireContext(), "HomeScreen", "Home_General_Invite", null)
            // false sends the invite through the system chooser; the WhatsApp button below passes
            // true to aim at a single app.
            shareInvite(view4,false)
        }

        val inviteWhatsApp =
            view.findViewById<View>(R.id.ivWhatsappInvite)
        inviteWhatsApp.setOnClickListener { view4: View ->
            EventUtils.logEvents(requireContext(), "HomeScreen", "App_Share", null)
            EventUtils.logEvents(requireContext(), "HomeScreen", "Home_WhatsApp_Invite", null)
            shareInvite(view4,true)
        }
        view.findViewById<View>(R.id.shareToPcLayoutButton).setOnClickListener {
            EventUtils.logEvents(requireContext(), "HomeScreen", "Share_PC", null)
            if (!SharableFiles.checkAndAskFilesAccessPermission(
                    requireActivity()
                )
            ) {
                return@setOnClickListener
            }
            // clickCount lives in SharableFiles and is shared by the PC, iOS and Jio buttons. It
            // is not reset here, so clicks 1 to 3 show nothing, and click 4 and every later click
            // each call showFlowInterstitial.
            SharableFiles.clickCount++
            if (SharableFiles.clickCount >= 4) {
                requireActivity().showFlowInterstitial()
            }
            val intent = Intent(context, ShareModeActivity::class.java)
            // All three share buttons start the same activity; only this shareType string tells
            // them apart.
            intent.putExtra("shareType", "myPC")
            startActivity(intent)
        }
        view.findViewById<View>(R.id.shareToIOSLayoutButton).setOnClickListener {
            EventUtils.logEvents(requireContext(), "HomeScreen", "Share_IOS", null)

            if (!SharableFiles.checkAndAskFilesAccessPermission(
                    requireActivity()
                )
            ) {
                return@setOnClickListener
            }
            SharableFiles.clickCount++
            if (SharableFiles.clickCount >= 4) {
                requireActivity().showFlowInterstitial()
            }
            val intent = Intent(context, ShareModeActivity::class.java)
            intent.putExtra("shareType", "myIOS")
            startActivity(intent)
        }
        val jioTvLayout = view.findViewById<View>(R.id.shareToJioLayoutButton)
        jioTvLayout.setOnClickListener {
            EventUtils.logEvents(requireContext(), "HomeScreen", "Share_Jio", null)
            if (!SharableFiles.checkAndAskFilesAccessPermission(
                    requireActivity()
                )
            ) {
                return@setOnClickListener
            }
            SharableFiles.clickCount++
            if (SharableFiles.clickCount >= 4) {
                requireActivity().showFlowInterstitial()
            }
            val intent = Intent(context, ShareModeActivity::class.java)
            intent.putExtra("shareType", "myJIO")
            startActivity(intent)
        }


        // The language button only logs an event here.
        view.findViewById<View>(R.id.lang).setOnClickListener {
            EventUtils.logEvents(requireContext(), "HomeScreen", "Home_Language_Click", null)
        }
        view.findViewById<View>(R.id.profile_layout).setOnClickListener {
            if (!SharableFiles.checkAndAskFilesAccessPermission(
                    requireActivity()
                )
            ) {
                return@setOnClickListener
            }
            EventUtils.logEvents(requireContext(), "HomeScreen", "Profile_Click", null)
            val meFragment = MeListFragment()
            // add, rather than replace, keeps this fragment under MeListFragment, and the
            // back-stack entry lets Back remove it again.
            parentFragmentManager.beginTransaction().add(R.id.fragmentContainer, meFragment)
                .addToBackStack(null).commit()
            it.isEnabled = false // disable view
            Handler(Looper.getMainLooper()).postDelayed({ it.isEnabled = true }, 500)
        }

        // The rating panel's views are looked up here; the star listeners, the rate button and
        // onResume all dereference them with `!!`.
        ratingLayout = view.findViewById(R.id.ratingLayout)

        likeNotFilled = view.findViewById(R.id.likeNotFilled)
        dislikeFilled = view.findViewById(R.id.dislikeFilled)
        arrow_top_left = view.findViewById(R.id.arrow_top_left)
        arrow_bottom_left = view.findViewById(R.id.arrow_bottom_left)

        star1 = view.findViewById(R.id.star1)
        star2 = view.findViewById(R.id.star2)
        star3 = view.findViewById(R.id.star3)
        star4 = view.findViewById(R.id.star4)
        star5 = view.findViewById(R.id.star5)

        dislikeNotFilled = view.findViewById(R.id.dislikeNotFilled)
        likeFilled = view.findViewById(R.id.likeFilled)
        arrow_top_right = view.findViewById(R.id.arrow_top_right)
        arrow_bottom_right = view.findViewById(R.id.arrow_bottom_right)
        val remindLater: TextView = view.findViewById(R.id.remindLater)
        val rateUs: AppCompatButton = view.findViewById(R.id.rateUs);


        // Each star passes its 1-based position, which setRatingStars uses as the count of stars
        // to fill.
        star1!!.setOnClickListener { setRatingStars(1) }
        star2!!.setOnClickListener { setRatingStars(2) }
        star3!!.setOnClickListener { setRatingStars(3) }
        star4!!.setOnClickListener { setRatingStars(4) }
        star5!!.setOnClickListener { setRatingStars(5) }
        val prefs = AppUtils.getDefaultPreferences(requireContext())

        rateUs.setOnClickListener {
            EventUtils.logEvents(requireContext(), "HomeScreen", "RateUs_Popup_Click", null)
            // rating_threshold defaults to 5 when it is missing. With threshold 4, a rating of 3
            // is only stored locally with a thanks toast, while a rating of 4 or 5 goes to rateUs.
            if (rating < prefs.getInt("rating_threshold", 5)) {
                // A rating of 0 means no star was chosen, so the tap is ignored and the panel
                // stays up.
                if (rating < 1) {
                    return@setOnClickListener;
                }
                // Hiding the panel and storing both flags keeps onResume from showing it again for
                // this version code.
                ratingLayout!!.visibility = View.GONE
                try {
                    prefs.edit().putBoolean("is_already_rated", true).apply()
                    // The version code must match the value compared in onResume and written in rateUs. If they
                    // differ, the prompt reappears after the user has rated.
                    prefs.edit().putInt("RATED_FOR_VERSION", BuildConfig.VERSION_CODE).apply()

                } catch (e: Exception) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "Thanks for giving your feedback! :)", Toast.LENGTH_SHORT)
                    .show()
            } else {
                // rateUs runs with the fragment's context as its receiver, and its cast to
                // Activity depends on that context being the host activity.
                requireContext().rateUs(prefs)
            }
        }

        // Only hides the panel; no flag is written, so the next onResume checks again and may show
        // it.
        remindLater.setOnClickListener {
            ratingLayout!!.visibility = View.GONE
            Toast.makeText(context, "will remind you later :)", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onResume() {
        super.onResume()
        try {
            // Any exception inside this try leaves the panel's visibility as it was.
            val prefs = AppUtils.getDefaultPreferences(requireContext())

            // The prompt shows only after more than one open (open_count of 2 or more), and only
            // while the user hasn't rated or rated under another version code.
            if (prefs.getInt("open_count", 0) > 1 &&
                (!prefs.getBoolean("is_already_rated", false)
                        || prefs.getInt("RATED_FOR_VERSION", 0) != BuildConfig.VERSION_CODE)
            ) {
                // For example, with open_count 3, is_already_rated true and RATED_FOR_VERSION
                // equal to the current code, the panel hides; after an update changes the version
                // code, it shows again.
                ratingLayout!!.visibility = View.VISIBLE
            } else {
                ratingLayout!!.visibility = View.GONE
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Builds a plain-text message holding a store link made from this app's package name, then
     * either targets one app or opens a chooser.
     */
    private fun shareInvite(view: View, isWhatsapp: Boolean) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val shareMessage =
            "Best File Sharing app download now. https://play.google.com/store/apps/details?id=" + requireContext().applicationContext.packageName
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App")
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        if (isWhatsapp) {
            EventUtils.logEvents(requireContext(), "HomeScreen", "Invite_Whatsapp_Click", null)
            try {
                // setPackage limits the intent to one app; if that app is missing, startActivity
                // throws, and the catch turns that into a toast.
                shareIntent.setPackage("com.whatsapp")
                startActivity(shareIntent)
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "WhatsApp is not installed!", Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            EventUtils.logEvents(requireContext(), "HomeScreen", "Invite_Click", null)
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        }
        // The same 500 ms disable used on the other buttons, applied to whichever invite view was
        // tapped.
        view.isEnabled = false // disable view
        Handler(Looper.getMainLooper()).postDelayed({ view.isEnabled = true }, 500)
    }

    /**
     * Pulses the view towards scale 1.2 and alpha 0 over 600 ms, then restarts it from
     * onAnimationEnd, so it loops for as long as the fragment's view exists.
     */
    private fun startPulseAnimation(view: View) {
        // Captured once so the end listener can stop the loop when the view lifecycle is
        // destroyed, even though the fragment itself may outlive its view.
        val viewLifecycle = viewLifecycleOwner.lifecycle
        val pulseAnimation = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 1.2f),
            PropertyValuesHolder.ofFloat("scaleY", 1.2f),
            PropertyValuesHolder.ofFloat("alpha", 0f)
        )
        pulseAnimation.duration = 600
        pulseAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
            override fun onAnimationEnd(p0: Animator) {
                // Without this check the animator would keep restarting itself on a view that is
                // no longer shown.
                if (viewLifecycle.currentState == Lifecycle.State.DESTROYED) return
                // The first pulse starts at once because startDelay is still 0; every restart
                // after that waits 1500 ms.
                pulseAnimation.startDelay = 1500
                pulseAnimation.start()
            }

            override fun onAnimationStart(p0: Animator) {}
        })
        pulseAnimation.start()
    }

    /**
     * Hides the like/dislike hints and two arrows on the first star tap; once likeNotFilled is
     * gone, later taps return at once.
     */
    fun setRatingVisibilities() {
        if (likeNotFilled!!.visibility == View.GONE) {
            return
        }
        likeNotFilled!!.visibility = View.GONE
        dislikeNotFilled!!.visibility = View.GONE
        arrow_bottom_left!!.visibility = View.GONE
        arrow_top_right!!.visibility = View.GONE
    }

    /**
     * Stores the rating and redraws all five stars. Each star has its own filled and unfilled
     * drawable, and the two drawable lists are indexed in parallel with `stars`.
     */
    fun setRatingStars(rating: Int) {
        setRatingVisibilities()
        this.rating = rating
        val stars =
            arrayOf<ImageView?>(star1, star2, star3, star4, star5).asList()
        val starsNotFilled = listOf(
            R.drawable.start1_not_filled, R.drawable.start2_not_filled,
            R.drawable.start3_not_filled, R.drawable.start4_not_filled, R.drawable.start5_not_filled
        )
        val starsFilled = listOf(
            R.drawable.start1_filled,
            R.drawable.start2_filled,
            R.drawable.start3_filled,
            R.drawable.start4_filled,
            R.drawable.start5_filled
        )

        // For rating 3, indices 0, 1 and 2 get filled drawables and indices 3 and 4 get unfilled
        // ones; a rating of 0 would leave all five unfilled.
        for (i in 0..4) {
            if (i <= rating - 1) {
                stars[i]!!.setImageResource(starsFilled[i])
            } else {
                stars[i]!!.setImageResource(starsNotFilled[i])
            }
        }
    }

    fun removeRatingLayout() {
        ratingLayout!!.visibility = View.GONE
    }

    /**
     * Marks the app as rated for this version code before the review flow even starts, so later
     * resumes keep the panel hidden whatever that flow's outcome is.
     */
    private fun Context.rateUs(prefs: SharedPreferences) {
        try {
            prefs.edit().putBoolean("is_already_rated", true).apply()
            prefs.edit().putInt("RATED_FOR_VERSION", BuildConfig.VERSION_CODE).apply()
        } catch (e: Exception) {
            e.printStackTrace();
        }

        // Below Lollipop the review library is not used at all, and the store page opens straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val manager: ReviewManager = ReviewManagerFactory.create(this)
            val request: Task<ReviewInfo> = manager.requestReviewFlow()
            request.addOnCompleteListener { taskRateUs ->
                if (taskRateUs.isSuccessful) {
                    // We can get the ReviewInfo object
                    val reviewInfo: ReviewInfo = taskRateUs.result
                    // launchReviewFlow needs an Activity, hence the cast of the Context receiver.
                    val flow: Task<Void?> = manager.launchReviewFlow(this as Activity, reviewInfo)
                    flow.addOnCompleteListener {
                        // Whatever the outcome, hide the rating layout and thank the user.
                        ratingLayout!!.visibility = View.GONE
                        Toast.makeText(
                            context,
                            "Thanks for giving your feedback! :)",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    // Review flow unavailable: open the store page instead.
                    ratingLayout!!.visibility = View.GONE
                    // The market: URI needs an app on the device that can handle it.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + applicationContext.packageName)
                        )
                    )
                }
            }
        } else {
            ratingLayout!!.visibility = View.GONE
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + applicationContext.packageName)
                )
            )
        }
    }


    /**
     * A receiver on a device with a Bluetooth adapter also needs Bluetooth turned on. A sender, or
     * a device without an adapter, only needs Wi‑Fi, location and storage; for example, a receiver
     * with Bluetooth off gets false even when the other three pass.
     */
    fun checkPermissions(isSender: Boolean): Boolean {
        val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
        return if (defaultAdapter != null && !isSender) {
            (defaultAdapter.isEnabled && isWifiEnabled() && isLocationEnabled() && isStorageEnabled())
        } else {
            isWifiEnabled() && isLocationEnabled() && isStorageEnabled();
        }
    }

    /**
     * On Android 11 and later only read access is checked; below that, both write and read access
     * must be granted.
     */
    fun isStorageEnabled(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED;
        }
    }

    fun isWifiEnabled(): Boolean {
        // The system service comes from the application context, so the manager is not tied to the
        // fragment's host activity.
        val wifiManager: WifiManager =
            requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled();
    }

    fun isLocationEnabled(): Boolean {
        // Both conditions must hold: location services switched on in system settings, and both
        // coarse and fine location permissions granted.
        val locationManager: LocationManager =
            requireContext().applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
                && ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Loads remote config defaults from XML, then fetches with a zero cache expiration and
     * activates what was fetched before the values are read. A failed fetch leaves the values
     * that were active before, or the XML defaults.
     */
    private fun getRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig!!.setDefaultsAsync(R.xml.remote_config)
        // The completion listener runs whether fetch or activate failed or succeeded, so it reads
        // whatever values are active at that point.
        remoteConfig!!.fetch(0).onSuccessTask { remoteConfig!!.activate() }.addOnCompleteListener {
            Log.d(TAG, "onComplete: " + remoteConfig!!.getString("homeAdColor"))
            try {
                homeAdConfig = if (JSONObject.NULL != null) {
                    // A string that is not valid JSON makes the constructor throw; the catch below
                    // leaves homeAdConfig at its previous value, which is null on the first run.
                    JSONObject(remoteConfig!!.getString("homeAdColor"))
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * A "banner" type shows the banner container and hides the native one; any other type shows
     * the native container. For example, "banner" followed later by "native" changes nothing the
     * second time, because alreadyLoaded is already true.
     */
    override fun onHomeAdloaded(type: String) {
        try {
            // flavour check for the lite and apps builds
            if (!alreadyLoaded &&
                ("shareAppLiteFlavour" == "shareAppLiteFlavour" || "shareAppLiteFlavour" == "shareAppsFlavour")
            ) {
                alreadyLoaded = true
                if (type == "banner") {
                    bannerAd!!.visibility = View.VISIBLE
                    nativeAd!!.visibility = View.GONE
                    // The banner is requested only 45000 ms later. The inner try catches the
                    // exception requireContext throws if the fragment has been detached by then.
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            showAdaptiveBanner(
                                lifecycle,
                                requireContext(),
                                requireActivity(),
                                "SenderShare-Home-Banner",
                                bannerAd!!,
                                "home_native_ad_click"
                            )
                        } catch (exp: Exception) {
                            exp.printStackTrace()
                        }
                    }, 45000)
                } else {
                    bannerAd!!.visibility = View.GONE
                    nativeAd!!.visibility = View.VISIBLE
                }
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }


}
