/*
 * Runs the receiving side of a device-to-device connection: it checks permissions, starts a Wi-Fi
 * hotspot, and publishes the hotspot credentials and the user's identity. On API 26+ the hotspot
 * is a system local-only hotspot; on older devices it is a fixed-credential access point enabled
 * by reflection. The credentials and identity are packed into one JSON object, drawn as a QR code
 * and written as the Bluetooth adapter name. A background thread then waits on a server socket for
 * one handshake and opens HotspotTransferActivity with the peer's details. onCreate fills the
 * permission flags, onViewCreated either starts receiving or shows the permission dialog first,
 * and onDestroy or a "stopHotspot" broadcast reverses the hotspot and Bluetooth changes.
 */
package com.calvetec.shareme.fragment

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.LocationManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment

import com.calvetec.shareme.R
import com.calvetec.shareme.activity.HotspotTransferActivity
import com.calvetec.shareme.databinding.LayoutReceiverConnectionBinding
import com.calvetec.shareme.util.AppUtils
import com.calvetec.qrscanner.utils.EventUtils
import com.calvetec.shareme.util.Prefs
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import java.io.IOException
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class ReceiverConnectionFragment : Fragment() {
    private val TAG = "HotspotConnection"
    lateinit var binding: LayoutReceiverConnectionBinding
    var tryConnect = 0
    /**
     * Added under the "id" key by startBluetooth, so both the Bluetooth name and the QR code carry
     * it.
     */
    val SHARE_KARO_IDENTIFIER = "SHRK123"
    /**
     * Built only on the pre-O path; onDestroy passes the same object back to setWifiApEnabled with
     * false.
     */
    var wifiConfiguration: WifiConfiguration? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    private val REQUEST_ENABLE_BT = 3
    /**
     * Replaced by the adapter's real name in startBluetooth; if that never runs, the receiver and
     * onDestroy restore this default instead.
     */
    private var bluetoothExistingName = "SHRK"
    private var wifiManager: WifiManager? = null
    /**
     * Held from onStarted until onDestroy; closing it releases the local-only hotspot.
     */
    var hotspotReservation: WifiManager.LocalOnlyHotspotReservation? = null
    private var prefs: Prefs? = null
    var devicePrefs: SharedPreferences? = null
    /**
     * Written by the socket thread from the handshake's "userId" value.
     */
    var otherUserId = ""
    /**
     * This flag and isClone are set only through newInstance and are forwarded as intent extras
     * only when true.
     */
    var sharables = false
    var isClone = false
    val exceptionId = AppUtils.getUniqueNumber()

    /**
     * These flags are computed once in onCreate and are only ever set to true; nothing here
     * recomputes them after the permission dialog.
     */
    private var isReadStorageEnabled = false
    private var isWriteStorageEnabled = false
    private var isBluetoothEnabled = false
    private var isLocationAvailable = false
    private var isCoarseLocationEnabled = false
    /**
     * Guards onGiven so startReceiving, which starts the hotspot, registers the receiver and
     * starts the socket thread, runs at most once.
     */
    private var permissionGiven = false
    var firebaseAnalytics: FirebaseAnalytics? = null
    var intentFilter: IntentFilter? = null

    companion object {

        @JvmStatic
        fun newInstance(sharables: Boolean, isClone : Boolean): ReceiverConnectionFragment {
            return ReceiverConnectionFragment().apply {
                this.sharables = sharables
                this.isClone = isClone
            }
        }
    }

    /**
     * On "stopHotspot" it restores the saved Bluetooth name, ignoring any failure such as a null
     * adapter, then finishes the host activity; the remaining cleanup happens in onDestroy.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "stopHotspot") {
                try {
                    bluetoothAdapter!!.name = bluetoothExistingName
                } catch (e: Exception) {

                }
                EventUtils.logEvents(
                    context,
                    screenName = "ReceiverConnectionScreen",
                    eventName = "StopReceiverConnection",
                )
                requireActivity().finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched before setBluetoothState because below API 31 that method reads this adapter's
        // enabled state.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        setBluetoothState()
        setStorageState()
        setLocationState()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutReceiverConnectionBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The QR views start hidden while the receiving card is shown.
        binding.qrView.visibility = View.GONE
        binding.qrText.visibility = View.GONE
        binding.scanQr.visibility = View.GONE
        binding.cvRec.visibility = View.VISIBLE
        // Stays true while this screen is alive; onDestroy writes false.
        AppUtils.getDefaultPreferences(requireContext()).edit()
            .putBoolean("isBluetoothOn", true).apply()
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        prefs = Prefs(requireContext())
        binding.tvName.text = prefs!!.getString("Key-User-Name")
        try {
            // Any exception from an unusable stored avatar value is only logged, and the default
            // image stays.
            binding.ivAvatar.setImageResource(prefs!!.getInt("Key-User-Avatar"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        EventUtils.logEvents(
            requireContext(),
            screenName = "ReceiverConnectionScreen",
            eventName = "Receiver_Connect_Start",
        )
        // All five flags from onCreate must be true; otherwise the dialog gets each flag's state
        // and startReceiving waits for onGiven.
        if (checkPermissions()) {
            startReceiving()
        } else {
            val model = TransferPermissionModel(
                storage = ItemTransferPermissionModel(isReadStorageEnabled && isWriteStorageEnabled),
                bluetooth = ItemTransferPermissionModel(isBluetoothEnabled),
                location = ItemTransferPermissionModel(isLocationAvailable),
                coarseLocation = ItemTransferPermissionModel(isCoarseLocationEnabled),
                wifi = ItemTransferPermissionModel(true)
            )
            val dialogFragment =
                PermissionDialogFragment.newInstance(
                    false,
                    model,
                    object : PermissionSetClickListener {
                        override fun onGiven() {
                            if (!permissionGiven) {
                                permissionGiven = true
                                EventUtils.logEvents(
                                    requireContext(),
                                    screenName = "ReceiverConnectionScreen",
                                    eventName = "All_Permission_Given",
                                )
                                EventUtils.logEvents(
                                    requireContext(),
                                    screenName = "ReceiverConnectionScreen",
                                    eventName = "All_Permission_Given_Receiver",
                                )
                                startReceiving()
                            }
                        }

                    })
            dialogFragment.show(requireActivity().supportFragmentManager, "permissionDialogFragment")
        }
    }

    private fun checkPermissions(): Boolean {
        return isBluetoothEnabled && isLocationAvailable && isCoarseLocationEnabled && isWriteStorageEnabled && isReadStorageEnabled
    }

    private fun startReceiving() {
        // The refresh layout is hidden once receiving starts.
        binding.refreshLayout.visibility = View.GONE
        EventUtils.logEvents(
            requireContext(),
            screenName = "ReceiverConnectionScreen",
            eventName = "Receiver_Connecting",
        )
        // Opened here with the "deviceObject" name in private mode.
        devicePrefs = requireContext().getSharedPreferences("deviceObject", Context.MODE_PRIVATE)
        // On API 26+ the system picks the SSID and passphrase; below that, turnNormalHotspot
        // builds fixed ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            turnOnHotspot()
        } else {
            turnNormalHotspot()
        }
        val filter = IntentFilter()
        filter.addAction("stopHotspot")
        // Any registration failure is ignored, so the broadcast may then never be delivered.
        try {
            requireContext().registerReceiver(receiver, filter)
        } catch (e: Exception) {

        }
        // Started immediately, independent of whether the hotspot came up; the thread blocks in
        // accept until a peer connects.
        receiveHandShake = ReceiveIpAddressThread()
        receiveHandShake!!.start()
        // These requests go through the activity with request code 1. turnOnHotspot has already
        // run by this point and returned early if fine location was missing, so a grant here does
        // not start the hotspot.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                1
            )
        }
        if (ActivityCompat.checkSelfPermission(
                (requireContext()),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }
        binding.backIcon.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Returns without doing anything when fine location is not granted. The callback runs on the
     * main looper. onStarted stores the reservation, builds the JSON with user and hotspot
     * details, hands it to startBluetooth and renders it as a QR code. onFailed shows an
     * indefinite snackbar instead. Any exception from the request itself is only logged.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun turnOnHotspot() {
        try {
            wifiManager = requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            wifiManager!!.startLocalOnlyHotspot(object : WifiManager.LocalOnlyHotspotCallback() {
                override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation) {
                    super.onStarted(reservation)
                    try {
                        hotspotReservation = reservation
                        // Keys written: userId, connect, name, avatarId, ssid and password;
                        // startBluetooth later adds id.
                        val apDetails = JSONObject()
                        apDetails.put("userId", prefs!!.getString("userId"))
                        apDetails.put("connect", "QRCodeHotspot")
                        apDetails.put("name", prefs!!.getString("Key-User-Name"))
                        apDetails.put(
                            "avatarId",
                            getAvatarId(prefs!!.getInt("Key-User-Avatar"))
                        )
                        // API 30+ exposes the credentials through SoftApConfiguration; older
                        // versions use the deprecated WifiConfiguration, whose SSID may come back
                        // quoted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val softApConfiguration =
                                hotspotReservation!!.softApConfiguration
                            apDetails.put("ssid", softApConfiguration.ssid)
                            apDetails.put("password", softApConfiguration.passphrase)
                        } else {
                            val currentConfig = hotspotReservation!!.wifiConfiguration!!
                            apDetails.put("ssid", currentConfig.SSID)
                            apDetails.put("password", currentConfig.preSharedKey)
                        }
                        // Runs before encoding and adds "id" to this same object, so the QR text
                        // includes it as well.
                        startBluetooth(apDetails)
                        val qrCodeWriter = QRCodeWriter()
                        try {
                            // Requests a 512×512 matrix; the bitmap is sized from the matrix's own
                            // width and height.
                            val bitMatrix = qrCodeWriter.encode(
                                apDetails.toString(),
                                BarcodeFormat.QR_CODE,
                                512,
                                512
                            )
                            val width = bitMatrix.width
                            val height = bitMatrix.height
                            // RGB_565 is enough because every pixel is either black or white.
                            val bmp: Bitmap = Bitmap.createBitmap(
                                width,
                                height,
                                Bitmap.Config.RGB_565
                            )
                            // Sets each pixel one call at a time, so a 512×512 matrix means
                            // 262,144 setPixel calls on the main thread.
                            for (x in 0 until width) {
                                for (y in 0 until height) {
                                    bmp.setPixel(
                                        x,
                                        y,
                                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                                    )
                                }
                            }
                            binding.qrCode.setImageBitmap(bmp)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(TAG, "onCreate: error " + e.message)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "onCreate: error " + e.message)
                        e.printStackTrace()
                        try {
                            // context may be null once the fragment is detached, so a Toast
                            // failure is caught as well.
                            Toast.makeText(context, "Cannot start Hotspot", Toast.LENGTH_LONG)
                                .show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onStopped() {
                    super.onStopped()
                    Log.v("DANG", "Local Hotspot Stopped")
                }

                // The failure reason is ignored; every reason produces the same message.
                override fun onFailed(reason: Int) {
                    super.onFailed(reason)
                    try {
                        Snackbar.make(
                            binding.tvAnchor,
                            "Please turn off your mobile hotspot & try again to generate QR code",
                            Snackbar.LENGTH_INDEFINITE
                        ).setAnchorView(binding.tvAnchor).setTextMaxLines(4).show()
                        Log.v("DANG", "Local Hotspot failed to start")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, Handler(Looper.getMainLooper()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The SSID and the key are the same string: the app name, "_", then the stored user name, with
     * spaces turned into underscores. For example, an app name "ShareMe" and user "Ann Lee" give
     * "ShareMe_Ann_Lee" for both. Any failure, including a missing setWifiApEnabled method, lands
     * in the outer catch, so no Bluetooth name is set and no QR code is drawn.
     */
    private fun turnNormalHotspot() {
        try {
            var ssidName =
                getString(R.string.app_name) + "_" + prefs!!.getString("Key-User-Name")
            ssidName = ssidName.replace(" ", "_")
            var preSharedKeyGenerated =
                getString(R.string.app_name) + "_" + prefs!!.getString("Key-User-Name")
            preSharedKeyGenerated = preSharedKeyGenerated.replace(" ", "_")
            wifiConfiguration = WifiConfiguration()
            wifiConfiguration?.SSID = ssidName
            wifiConfiguration?.preSharedKey = preSharedKeyGenerated
            wifiConfiguration?.allowedKeyManagement?.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            wifiConfiguration?.allowedAuthAlgorithms?.set(WifiConfiguration.AuthAlgorithm.OPEN)
            val tempWifiManager =
                requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Wi-Fi is turned off before the hotspot is enabled
            tempWifiManager.isWifiEnabled = false
            // The hidden method is looked up by name and signature; a NoSuchMethodException skips
            // everything below.
            val method =
                tempWifiManager::class.java.getMethod(
                    "setWifiApEnabled",
                    WifiConfiguration::class.java,
                    Boolean::class.javaPrimitiveType
                )
            method.invoke(tempWifiManager, wifiConfiguration, true)
            // Same keys as the API 26+ path, but ssid and password are the values generated above.
            val apDetails = JSONObject()
            apDetails.put("userId", prefs!!.getString("userId"))
            apDetails.put("connect", "QRCodeHotspot")
            apDetails.put("name", prefs!!.getString("Key-User-Name"))
            apDetails.put("avatarId", getAvatarId(prefs!!.getInt("Key-User-Avatar")))
            apDetails.put("ssid", ssidName)
            apDetails.put("password", preSharedKeyGenerated)
            startBluetooth(apDetails)
            val qrCodeWriter = QRCodeWriter()
            try {
                val bitMatrix = qrCodeWriter.encode(
                    apDetails.toString(),
                    BarcodeFormat.QR_CODE,
                    512,
                    512
                )
                val width = bitMatrix.width
                val height = bitMatrix.height
                val bmp: Bitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.RGB_565
                )
                for (x in 0 until width) {
                    for (y in 0 until height) {
                        bmp.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                    }
                }
                binding.qrCode.setImageBitmap(bmp)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(TAG, "onCreate: error " + e.message)
            }
        } catch (e: Exception) {
            // Only logs; the screen is left without a QR code.
            Log.e(javaClass.toString(), "", e)
        }
    }


    /**
     * With no adapter it only shows a toast, so the QR code is still drawn but no Bluetooth name
     * is set. Otherwise it saves the current name, asks the adapter to enable if it is off, tags
     * the JSON with the identifier and starts the name-setting retries.
     */
    fun startBluetooth(content: JSONObject) {
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter == null) {
                Toast.makeText(requireContext(), "Bluetooth is not available", Toast.LENGTH_LONG)
                    .show()
            } else {
                // Saved before any change so the receiver and onDestroy can put the original name
                // back.
                bluetoothExistingName = bluetoothAdapter!!.name
                if (!bluetoothAdapter!!.isEnabled) {
                    //enabling bluetooth
                    bluetoothAdapter!!.enable()
                }
                content.put("id", SHARE_KARO_IDENTIFIER)
                callHandlerForSettingName(content)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The hotspot details are advertised as the Bluetooth device name; retries until the adapter
    // reports it, while the fragment is still added
    private fun callHandlerForSettingName(localAp: JSONObject) {
        // Each attempt posts a new runnable 500 ms later. Since enable() may not have finished,
        // the name is set only once the adapter reports enabled, and rescheduling continues until
        // the adapter's name equals the JSON text. There is no retry limit apart from the isAdded
        // check.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                // Stops the retry chain once the fragment is removed, so nothing touches Bluetooth
                // after this screen ends.
                if (!isAdded) return
                try {
                    if (bluetoothAdapter!!.isEnabled) {
                        bluetoothAdapter!!.name = localAp.toString()
                        Log.d(TAG, "startBluetooth: " + bluetoothAdapter!!.name)
                    }
                    // The comparison is on the full JSON string; if the adapter stores the name
                    // differently, retries go on until the fragment is removed.
                    if (bluetoothAdapter!!.name != localAp.toString()) {
                        callHandlerForSettingName(localAp)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 500)
    }

    /**
     * Shows the rocket layout and assigns a shake animation that repeats indefinitely.
     */
    private fun startRocketAnimation() {
        binding.rlRocket.visibility = View.VISIBLE
        val shakeAnimation = AnimationUtils.loadAnimation(requireContext(),R.anim.shake)
        shakeAnimation.repeatCount = Animation.INFINITE
        binding.rocketImg.animation = shakeAnimation
    }

    /**
     * Cancels the current shake, then assigns a 1000 ms upward translation of 6000 pixels; the
     * listener's callbacks are all empty.
     */
    private fun launchRocket(rocketView: ImageView) {
        try {
            rocketView.animation?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val animation: Animation = TranslateAnimation(0f, 0f, 0f, -6000f)
        animation.duration = 1000
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        rocketView.animation = animation
    }

    /**
     * Cleanup order: reset the preference, unregister the receiver, turn off the legacy access
     * point, close the reservation, restore the Bluetooth name and disable the adapter, then close
     * the server socket. Everything shares one try, so an exception at any step skips the steps
     * after it.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            AppUtils.getDefaultPreferences(requireContext()).edit()
                .putBoolean("isBluetoothOn", false).apply()
            val wifiManager = requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            try {
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException, which is ignored here.
                requireContext().unregisterReceiver(receiver)
            } catch (e: Exception) {

            }
            // Only the pre-O path enabled the access point through reflection, so only it is
            // disabled the same way.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                try {
                    val method =
                        wifiManager::class.java.getMethod(
                            "setWifiApEnabled",
                            WifiConfiguration::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                    method.invoke(wifiManager, wifiConfiguration, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            hotspotReservation?.close()
            if (bluetoothAdapter != null) {
                // Restores the saved name before disabling; if startBluetooth never ran, the
                // default "SHRK" is written.
                bluetoothAdapter!!.name = bluetoothExistingName
                if (bluetoothAdapter!!.isEnabled)
                    bluetoothAdapter!!.disable()
            }
            // Closing the server socket makes a pending accept throw, which ends the thread
            // through its catch block.
            receiveHandShake?.let {
                if (receiveHandShake != null) {
                    receiveHandShake!!.closeSocket()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On API 30+ both flags follow all-files access; below that, each flag follows its own storage
     * permission.
     */
    private fun setStorageState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                isWriteStorageEnabled = true
                isReadStorageEnabled = true
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                isWriteStorageEnabled = true
            }
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                isReadStorageEnabled = true
            }
        }
    }

    /**
     * Above API 30 (that is, 31+) the flag requires all three Bluetooth runtime permissions. Below
     * that, it reflects whether an adapter exists and is switched on, not a permission.
     */
    private fun setBluetoothState() {
        isBluetoothEnabled = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_ADVERTISE
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.BLUETOOTH_SCAN
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
        } else {
            bluetoothAdapter != null && bluetoothAdapter!!.isEnabled
        }
    }

    /**
     * The branches reduce to two independent checks: isLocationAvailable follows system location
     * services and isCoarseLocationEnabled follows the permission check. For example, location on
     * with permissions missing sets only isLocationAvailable. Neither flag is ever set back to
     * false here.
     */
    private fun setLocationState() {
        if (isLocationEnabled() && isCoarseLocationEnabled()) {
            isCoarseLocationEnabled = true
            isLocationAvailable = true
        } else if (isLocationEnabled()) {
            isLocationAvailable = true
        } else if (isCoarseLocationEnabled()) {
            isCoarseLocationEnabled = true
        }
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * Returns true only when both coarse and fine location are granted.
     */
    private fun isCoarseLocationEnabled() : Boolean{
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Maps the stored avatar drawable to a number from 1 to 7 for the JSON; ic_myavatar_3 gives 3,
     * and any other value, including 0, gives 8.
     */
    private fun getAvatarId(tempAvatarId: Int): Int {
        return when (tempAvatarId) {
            R.drawable.ic_myavatar -> 1
            R.drawable.ic_myavatar_2 -> 2
            R.drawable.ic_myavatar_3 -> 3
            R.drawable.ic_myavatar_4 -> 4
            R.drawable.ic_myavatar_5 -> 5
            R.drawable.ic_myavatar_6 -> 6
            R.drawable.ic_myavatar_7 -> 7
            else -> 8
        }
    }

    /**
     * Inner class, so it reads the fragment's state and calls requireContext and startActivity
     * from this background thread. It accepts exactly one connection and then ends.
     */
    inner class ReceiveIpAddressThread : Thread() {
        var serverSocket: ServerSocket? = null
        override fun run() {
            var tempSocket: Socket? = null
            try {
                // Created unbound so reuseAddress can be set before bind; the option has no effect
                // once the socket is bound.
                serverSocket = ServerSocket()
                EventUtils.logEvents(
                    requireContext(),
                    screenName = "ReceiverConnectionScreen",
                    eventName = "Receiver_Socket_Trying",
                )
                Log.d(TAG, "run: socket receive searching...")
                serverSocket!!.reuseAddress = true
                // Binds port 39946 on all local interfaces.
                serverSocket!!.bind(InetSocketAddress(39946))
                // Blocks until a peer connects or closeSocket closes the socket, which throws here
                // and is caught below.
                tempSocket = serverSocket!!.accept()
                Log.d(TAG, "run: socket receive connected...")
                // resolveClass accepts only java.lang.String and rejects every proxy class, so the
                // peer must send one serialized String holding JSON; anything else throws
                // InvalidClassException.
                val objectInputStream = object : ObjectInputStream(tempSocket.getInputStream()) {
                    override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                        if (desc.name != String::class.java.name) {
                            throw InvalidClassException(desc.name, "Unexpected class in handshake")
                        }
                        return super.resolveClass(desc)
                    }

                    override fun resolveProxyClass(interfaces: Array<String>): Class<*> {
                        throw InvalidClassException("Unexpected proxy class in handshake")
                    }
                }
                // A string that is not valid JSON throws JSONException, which ends the thread
                // without opening the transfer screen.
                val deviceDetails = JSONObject(objectInputStream.readObject().toString())
                Log.d(TAG, "run: devicePrefs out $deviceDetails")
                // Only a handshake containing "connection" opens the transfer screen; any other
                // one just closes the sockets, and no new accept follows.
                if (deviceDetails.has("connection")) {
                    EventUtils.logEvents(
                        requireContext(),
                        screenName = "ReceiverConnectionScreen",
                        eventName = "Receiver_Socket_Connected",
                    )
                    EventUtils.logEvents(
                        requireContext(),
                        screenName = "ReceiverConnectionScreen",
                        eventName = "Users_Connected",
                    )
                    val intent =
                        Intent(
                            requireContext(),
                            HotspotTransferActivity::class.java
                        )
                    if(sharables){
                        intent.putExtra("sharables", true)
                    }
                    if(isClone){
                        intent.putExtra("isClone",true)
                    }
                    intent.putExtra("isSender", false)
                    intent.putExtra("details", deviceDetails.toString())
                    // The peer's address is taken from the accepted socket, not from the JSON.
                    intent.putExtra("hostAddress", tempSocket.inetAddress.hostAddress)
                    try{
                        // getBoolean throws when the value cannot be read as a boolean; that is
                        // caught so the activity still starts without "isQr".
                        if(deviceDetails.has("isQr")){
                            intent.putExtra("isQr", deviceDetails.getBoolean("isQr"))
                        }
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                    if (deviceDetails.has("userId")) {
                        intent.putExtra("otherUserId", deviceDetails.getString("userId"))
                        otherUserId = deviceDetails.getString("userId")
                    }
                    Log.d(TAG, "Socket hostAddress: " + tempSocket.inetAddress.hostAddress)
                    startActivity(intent)
                }
                serverSocket!!.close()
            } catch (e: Exception) {
                Log.d(TAG, "run: socket Exception $e")
                e.printStackTrace()
            } finally {
                // The handshake is the accepted socket's only use.
                try {
                    tempSocket?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Does nothing if the thread has not yet created or bound its socket.
         */
        fun closeSocket() {
            if (serverSocket != null) {
                if (serverSocket!!.isBound) {
                    try {
                        serverSocket!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }

    /**
     * Set only by startReceiving, so it stays null when receiving never started, and onDestroy
     * then skips closing it.
     */
    var receiveHandShake: ReceiveIpAddressThread? = null
}
