/*
 * Runs the sender side of a transfer: it finds a receiver, joins that receiver's Wi-Fi network,
 * announces itself over a TCP socket and then opens HotspotTransferActivity. A receiver is found
 * in one of two ways. Bluetooth discovery picks up device names that contain the identifier and
 * parse as JSON with ssid, password, name and avatarId, and each one is drawn as an avatar on the
 * radar view. A QR scan from the child SenderQRFragment arrives through onScanned. Both paths end
 * in connectWifi, which hands the joined network's gateway address to SendIpAddressThread.
 * Permission flags are read in onCreate and onResume and decide in onViewCreated whether searching
 * starts at once or after the permission dialog. onDestroy ends the discovery loop and closes
 * Bluetooth and hotspot state.
 */
package com.calvetec.shareme.fragment

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.MacAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.p2p.WifiP2pManager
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment

import com.calvetec.qrscanner.fragments.SenderQRFragment
import com.calvetec.qrscanner.listeners.QRScannedListener
import com.calvetec.shareme.R
import com.calvetec.shareme.activity.HotspotTransferActivity
import com.calvetec.shareme.databinding.ActivityWifiConnectionBinding
import com.calvetec.shareme.util.AppUtils
import com.calvetec.qrscanner.utils.EventUtils
import com.calvetec.shareme.util.Prefs
import com.calvetec.shareme.util.SharableFiles
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

import de.hdodenhof.circleimageview.CircleImageView

import java.io.IOException
import java.io.ObjectOutputStream
import java.lang.reflect.Method
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.net.SocketException
import java.util.Enumeration
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

import org.json.JSONObject

/**
 * Implements QRScannedListener so the child SenderQRFragment can report scan results, permission
 * prompts and avatar-tab clicks back to this screen.
 */
class SenderConnectionFragment: Fragment(), QRScannedListener {

    /**
     * Set in onCreateView. Delayed handlers and network callbacks also read it later.
     */
    lateinit var binding: ActivityWifiConnectionBinding
    /**
     * Closed in onDestroy when it is non-null.
     */
    var hotspotReservation: WifiManager.LocalOnlyHotspotReservation? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    private val TAG = "HotspotConnection"
    var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Makes sure onGiven starts searching only once, even if the permission dialog reports success
     * more than once.
     */
    private var permissionGiven = false
    /**
     * These six flags are filled by the set*State methods, combined in checkPermissions and passed
     * into the permission dialog's models.
     */
    private var isReadStorageEnabled = false
    private var isWriteStorageEnabled = false
    private var isWifiEnabled = false
    private var isBluetoothEnabled = false
    private var isCoarseLocationEnabled = false
    private var isLocationAvailable = false
    var sharables = false
    var isClone = false
    /**
     * Only Bluetooth devices whose name contains this substring are treated as receivers.
     */
    val SHARE_KARO_IDENTIFIER = "SHRK123"
    private val REQUEST_ENABLE_BT = 3
    var devicePrefs: SharedPreferences? = null
    private var prefs: Prefs? = null
    /**
     * Maps a Bluetooth device address to that device's full name, which holds the receiver's JSON.
     * A later discovery of the same address overwrites the entry, and avatar clicks re-read it.
     */
    private val hashMap = java.util.HashMap<String, String>()
    /**
     * Maps ssid to Bluetooth address so that each ssid gets at most one avatar on the radar.
     */
    private val avatarHashMap = java.util.HashMap<String, String>()
    /**
     * Passed to the reflective setWifiApEnabled call in onDestroy on versions before API 26.
     */
    var wifiConfiguration: WifiConfiguration? = null
    private var ensureDiscoverable = true
    /**
     * Saved from connectWifi together with networkRequest, after the callback has been handed to
     * requestNetwork.
     */
    private var networkRequestCallback: NetworkCallback? = null
    private var networkRequest: NetworkRequest? = null
    /**
     * Adapter name read in startBluetooth. The "stopHotspot" branch of the receiver and onDestroy
     * write it back to the adapter.
     */
    private var bluetoothExistingName = ""
    /**
     * Filled from the receiver's JSON "userId" when a handshake thread runs.
     */
    var otherUserId = ""
    /**
     * Counts handshake retries. SendIpAddressThread schedules a new attempt only while this is
     * below 6, and each scheduled attempt increments it.
     */
    var tryConnect = 0
    val exceptionId = AppUtils.getUniqueNumber()

    companion object {
        @JvmStatic
        fun newInstance(sharables: Boolean, isClone: Boolean) =
            SenderConnectionFragment().apply {
                this.sharables = sharables
                this.isClone = isClone
            }
    }

    /**
     * Reads the permission and radio state before any view exists, so onViewCreated can choose
     * between starting at once and showing the dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStorageState()
        setLocationState()
        setWifiState()
        setBluetoothState()
    }

    /**
     * Reads the state again, for example after the user comes back from system settings. The
     * set*State methods only raise flags and never clear them.
     */
    override fun onResume() {
        super.onResume()
        setStorageState()
        setLocationState()
        setWifiState()
        setBluetoothState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActivityWifiConnectionBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textView3.text = getString(R.string.tap_on_avatar)
        // The QR fragment gets this fragment as its listener. Its results arrive in onScanned,
        // onPermissionAsked and onAvatarClick.
        childFragmentManager.beginTransaction()
            .add(R.id.qrLayout, SenderQRFragment.newInstance(this))
            .commit()
        binding.qrView.visibility = View.VISIBLE
        binding.qrText.visibility = View.VISIBLE
        binding.scanQr.visibility = View.VISIBLE
        // This static flag stays false until startSearching sets it to true.
        SenderQRFragment.isScanQR = false
        // The doDiscovery loop keeps rescheduling itself only while this preference is true.
        // onDestroy writes false to end it.
        AppUtils.getDefaultPreferences(requireContext()).edit().putBoolean("isBluetoothOn", true).apply()
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        EventUtils.logEvents(requireContext(), "SenderConnectionScreen", "Sender_Connect_Start", null)
        prefs = Prefs(requireContext())
        binding.tvName.text = prefs!!.getString("Key-User-Name")
        try {
            // The stored int is used directly as a drawable resource id. A bad id throws, and the
            // catch keeps the default image.
            binding.ivAvatar.setImageResource(prefs!!.getInt("Key-User-Avatar"))
        }catch (e: Exception){
            e.printStackTrace()
        }

        // When all six flags are true, searching starts at once. Otherwise the dialog shows each
        // requirement and calls onGiven when everything is granted.
        if (checkPermissions()) {
            startSearching()
        } else {
            // Storage counts as granted only when both read and write are granted, so five models
            // cover the six flags.
            val storagePermission = ItemTransferPermissionModel(isReadStorageEnabled && isWriteStorageEnabled)
            val bluetoothPermission = ItemTransferPermissionModel(isBluetoothEnabled)
            val locationCoarsePermission = ItemTransferPermissionModel(isCoarseLocationEnabled)
            val locationEnabledPermission = ItemTransferPermissionModel(isLocationAvailable)
            val wifiEnabledPermission = ItemTransferPermissionModel(isWifiEnabled)
            val transferPermissionModel = TransferPermissionModel(storagePermission, bluetoothPermission, locationEnabledPermission, locationCoarsePermission,wifiEnabledPermission)
            val permissionDialogFragment = PermissionDialogFragment.newInstance(
                true,
                transferPermissionModel,object : PermissionSetClickListener{
                    override fun onGiven() {
                        if(!permissionGiven){
                            permissionGiven = true
                            EventUtils.logEvents(requireContext(), "SenderConnectionScreen", "All_Permission_Given", null)
                            EventUtils.logEvents(requireContext(), "SenderConnectionScreen", "All_Permission_Given_Sender", null)
                            startSearching()
                        }
                    }

                })
            permissionDialogFragment.show(requireActivity().supportFragmentManager, "permissionDialogFragment")
        }

    }

    private fun checkPermissions(): Boolean {
        return isWifiEnabled && isLocationAvailable && isCoarseLocationEnabled && isWriteStorageEnabled && isReadStorageEnabled && isBluetoothEnabled
    }

    /**
     * Starts both ways of finding a receiver. It registers the broadcast receiver for Bluetooth
     * results and "stopHotspot", starts Bluetooth discovery, wires the QR toggle, schedules the
     * timeout hints and asks for any missing location or storage permission.
     */
    private fun startSearching() {
        binding.refreshLayout.visibility = View.GONE
        SenderQRFragment.isScanQR = true
        EventUtils.logEvents(requireContext(), "SenderConnectionScreen", "Sender_Connecting", null)

        // Opened here but not read anywhere else in this class.
        devicePrefs = requireContext().getSharedPreferences("deviceObject", Context.MODE_PRIVATE);
        val qrIntentFilter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            addAction("stopHotspot")
        }
        try {
            // A failed registration is swallowed. onDestroy's unregister is wrapped in a try for
            // the same reason.
            requireContext().registerReceiver(receiver, qrIntentFilter)
        }catch (e: Exception){

        }
        startBluetooth(JSONObject())


        // Switches from the radar of avatars to the QR layout. onAvatarClick switches back.
        binding.scanQr.setOnClickListener {
            binding.avatarLayout.visibility = View.GONE
            binding.qrLayout.visibility = View.VISIBLE
        }
        // Two hints with the same text are scheduled, one at 25 s and one at 60 s. The try blocks
        // catch the exception getString throws if the fragment is no longer attached when the
        // delay ends.
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                Snackbar.make(
                    binding.tvName,
                    getString(R.string.qr_request_toast_timeout),
                    Snackbar.LENGTH_LONG
                )
                    .setAnchorView(binding.scanQr)
                    .setDuration(10000).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 60000L)
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                Snackbar.make(
                    binding.tvName,
                    getString(R.string.qr_request_toast_timeout),
                    Snackbar.LENGTH_LONG
                )
                    .setAnchorView(binding.scanQr)
                    .setDuration(7000).show()
            } catch (e: Exception) {
            }
        }, 25000L)
        // Both requests go through the activity with request code 1, so any result goes to the
        // activity and not to this fragment.
        if(ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(),
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                1
            )
        }
        if(ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }
        binding.backIcon.setOnClickListener {
            requireActivity().finish()
        }


    }



    // thread to send ip address of Sender to Receiver using Socket
    inner class SendIpAddressThread(
        var hostAddress: String,
        var deviceObject: JSONObject, var fromQR: Boolean
    ) : Thread() {
        /**
         * Kept as a field so that closeSocket, called from onDestroy on the main thread, can close
         * a connect that is still pending.
         */
        var socket: Socket? = null

        /**
         * Connects to the receiver at hostAddress on port 39946 with a 5 s timeout. It writes this
         * user's JSON as one Java-serialized String, so the peer has to read it with
         * ObjectInputStream. After that it starts HotspotTransferActivity. A failure of any step
         * lands in the catch, which may schedule another thread.
         */
        override fun run() {
            try {
                socket = Socket()
                EventUtils.logEvents(requireContext(), "SenderConnectionScreen", "Sender_Socket_Trying", null)
                if(deviceObject.has("userId"))
                      otherUserId = deviceObject.getString("userId")
                Log.d(TAG, "run: socket send searching...")
                // hostAddress is the gateway of the Wi-Fi network just joined, which is the
                // receiver's hotspot. bindProcessToNetwork in connectWifi sends this connect over
                // that network on API 29 and up.
                socket!!.connect(InetSocketAddress(hostAddress, 39946), 5000)
                Log.d(TAG, "run: socket send connected...")
                val os = socket!!.getOutputStream()
                val oos = ObjectOutputStream(os)
                val content = JSONObject()
                content.put("connection", "qr")
                content.put("name", prefs?.getString("Key-User-Name"))
                // If prefs is null, -1 is passed on as the avatar value.
                content.put("avatarId", SharableFiles.getAvatarId(prefs?.getInt("Key-User-Avatar") ?: -1))
                content.put("userId", prefs?.getString("userId"))
                // Tells the receiver whether the connection came from a QR scan or from tapping a
                // Bluetooth avatar.
                content.put("isQr", fromQR)
                oos.writeObject(content.toString())
                // The streams and the socket are closed before the activity starts, so the
                // transfer itself uses new connections.
                oos.close()
                os.close()
                socket!!.close()
                EventUtils.logEvents(requireContext(), "SenderConnectionScreen", "Sender_Socket_Connected", null)
                EventUtils.logEvents(
                    requireContext(), "SenderConnectionScreen", "Users_Connected",
                    null
                )
                val intent = Intent(context, HotspotTransferActivity::class.java)
                intent.putExtra("isSender", true)
                intent.putExtra("hostAddress", hostAddress)
                // The receiver's JSON from the Bluetooth name or the QR code is passed on
                // unchanged as "details".
                intent.putExtra("details", deviceObject.toString())
                intent.putExtra("isQr", fromQR)
                // These extras are added only when true. When false, the activity finds no extra
                // at all.
                if(sharables){
                    intent.putExtra("sharables", true)
                }
                if(isClone){
                    intent.putExtra("isClone", true)
                }
                Log.d(TAG, "Socket hostAddress: $hostAddress")
                startActivity(intent)
            } catch (e: Exception) {
                Log.d(TAG, "run: socket Exception $e")
                // Any failure, such as the 5 s connect timeout or a refused connection, leads to a
                // fresh thread 500 ms later on the main looper while tryConnect is below 6. That
                // thread replaces senderHandShake, so onDestroy closes the newest attempt.
                if (tryConnect < 6) {
                    socket!!.close()
                    Handler(Looper.getMainLooper()).postDelayed({
                        senderHandShake = SendIpAddressThread(
                            hostAddress,
                            deviceObject,
                            fromQR
                        )
                        senderHandShake!!.start()
                        tryConnect++
                    }, 500)
                }
                e.printStackTrace()
            } finally {
                // Closing an already closed socket has no effect, so this is harmless after the
                // success path.
                if (socket != null && socket!!.isConnected) try {
                    socket!!.close()
                } catch (e: Exception) {
                    Log.d(TAG, "run: socket Exception $e")
                    e.printStackTrace()
                }
            }
        }

        /**
         * Called from onDestroy. Closing the socket makes a blocked connect in run throw, which
         * then goes through the catch.
         */
        fun closeSocket() {
            try {
                if (socket != null && socket!!.isBound) {
                    socket!!.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Restarts a Bluetooth scan every 5 s for as long as "isBluetoothOn" stays true in the default
     * preferences. onViewCreated sets it true and onDestroy sets it false, which ends the loop at
     * its next run. A scan already running is cancelled first so each pass starts fresh. Without
     * BLUETOOTH_SCAN (a runtime permission from API 31) it returns without rescheduling, so the
     * loop stops.
     */
    private fun doDiscovery() {
        try {
            if (bluetoothAdapter != null && AppUtils.getDefaultPreferences(requireContext()).getBoolean("isBluetoothOn", false)) {

                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                if (bluetoothAdapter!!.isDiscovering) {
                    bluetoothAdapter!!.cancelDiscovery()
                }
                bluetoothAdapter!!.startDiscovery()
                Log.d(TAG, "BlueeeeDevice doDiscovery: ")
                Handler(Looper.getMainLooper()).postDelayed({
                        doDiscovery()
                },5000)
            }
        } catch (e: Exception) {
            // If the fragment is detached, requireContext throws here. The reschedule is then
            // skipped and the loop ends.
            e.printStackTrace()
        }
    }

    /**
     * The newest handshake thread. It is replaced on every connect attempt and every retry.
     */
    var senderHandShake: SendIpAddressThread? = null
    /**
     * The content parameter is not read. The method gets the default adapter, saves its name,
     * switches it on if needed, asks for location permission if needed and starts the discovery
     * loop.
     */
    private fun startBluetooth(content: JSONObject) {
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter == null) {
                showToast("Bluetooth is not available")
            } else {
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                // The adapter name is saved so "stopHotspot" and onDestroy can restore it. Without
                // BLUETOOTH_CONNECT (a runtime permission from API 31) the method returned above and
                // no discovery starts.
                bluetoothExistingName = bluetoothAdapter!!.name
                if (!bluetoothAdapter!!.isEnabled) {
                    bluetoothAdapter!!.enable()
                }
                // Both location permissions are requested with request code 108 when either one is
                // missing.
                if (!isCoarseLocationEnabled()) {
                    enableCoarseLocation()
                }
                doDiscovery()
                // This one-off restart 2 s later runs whatever the "isBluetoothOn" preference
                // says, alongside the 5 s loop that doDiscovery started.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        if (bluetoothAdapter!!.isDiscovering) {
                            bluetoothAdapter!!.cancelDiscovery()
                        }
                        bluetoothAdapter!!.startDiscovery()
                    }, 2000
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when both coarse and fine location are granted. Calls written with
     * parentheses reach this method, while the same name without parentheses is the Boolean field.
     */
    private fun isCoarseLocationEnabled(): Boolean {
        return ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * Request code 108 separates this request from the code-1 requests in startSearching.
     */
    private fun enableCoarseLocation() {
        // We don't have permission, so need to ask the user:
        ActivityCompat.requestPermissions(
            requireActivity(), arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            108
        )
    }

    private fun showToast(msg: String?) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
    }

    /**
     * The shake repeats forever until launchRocket cancels it.
     */
    private fun startRocketAnimation() {
        binding.rlRocket.visibility = View.VISIBLE
        val shakeAnimation: Animation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
        shakeAnimation.repeatCount = Animation.INFINITE
        binding.rocketImg.animation = shakeAnimation
    }

    /**
     * Cancels the shake and moves the rocket 6000 px upward over 1 s, far enough to leave the
     * screen on usual displays.
     */
    private fun launchRocket(rocketView: ImageView) {
        // Stop the shake animation before launching
        try {
            rocketView.animation?.cancel()
        }catch (e: Exception){
            e.printStackTrace()
        }
        val rocketAnimator = TranslateAnimation(0F, 0F, 0F, -6000F)
        rocketAnimator.duration = 1000
        rocketAnimator.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        rocketView.animation = rocketAnimator
    }

    /**
     * Registered in startSearching. ACTION_FOUND turns matching device names into radar avatars.
     * "stopHotspot" writes the saved Bluetooth name back, logs an event and finishes the hosting
     * activity.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == BluetoothDevice.ACTION_FOUND) {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                val name = device?.name
                // Devices without a name are skipped, because the name is the only carrier of the
                // receiver's details.
                if (device != null && name != null) {
                    Log.d("BlueeeeDevice", name)
                    if (name.contains(SHARE_KARO_IDENTIFIER)) {
                        val deviceAddress = device.address
                        // The whole name, identifier included, is stored. addHotspotAvatar later
                        // parses it as JSON.
                        hashMap[deviceAddress] = name
                        addHotspotAvatar(deviceAddress)
                    }
                }
            }else if("stopHotspot" == action){
                try {
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return
                    }
                    // With a null adapter, this throws and the empty catch absorbs it, and the
                    // activity still finishes below.
                    bluetoothAdapter!!.setName(bluetoothExistingName)
                }catch (e: Exception){

                }
                EventUtils.logEvents(requireContext(), "SenderConnectionScreen", "StopSenderConnection", null)
                requireActivity().finish()
            }
        }
    }

    /**
     * Ordering matters here. The receiver is unregistered and "isBluetoothOn" is set to false
     * first, so no new discovery pass or avatar can start while the hotspot, Bluetooth name and
     * adapter state are being torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        try{
            requireContext().unregisterReceiver(receiver)
        }catch (e: Exception){}
        AppUtils.getDefaultPreferences(requireContext()).edit().putBoolean("isBluetoothOn", false).apply()
        val wifiManager =
            requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Below API 26, the hotspot is switched off through the hidden setWifiApEnabled method
        // found by reflection. Any failure is only printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                val setWifiApEnabled: Method = wifiManager.javaClass.getMethod(
                    "setWifiApEnabled",
                    WifiConfiguration::class.java,
                    Boolean::class.javaPrimitiveType
                )
                setWifiApEnabled.invoke(wifiManager, wifiConfiguration, false)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        if (hotspotReservation != null) {
            hotspotReservation!!.close()
        }
        // On API 31 and up, this code runs only with BLUETOOTH_CONNECT. In that case it writes the
        // saved name back and switches the adapter off if it is on.
        if (bluetoothAdapter != null) {
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            bluetoothAdapter!!.setName(bluetoothExistingName)
            if(bluetoothAdapter!!.isEnabled){
                bluetoothAdapter!!.disable()
            }
        }
        if (senderHandShake != null) {
            senderHandShake!!.closeSocket()
        }

    }

    /**
     * Parses the stored Bluetooth name as JSON and, if it has ssid and password, places an avatar
     * at a random point on the radar. Names that are not JSON, or that lack "name" or "avatarId",
     * throw and end in the catch without adding a view.
     */
    private fun addHotspotAvatar(deviceAddress: String) {
        try {
            Log.d(TAG, "BlueeeeDevice addHotspotAvatar: ")
            var deviceObject = JSONObject(hashMap[deviceAddress]!!)
            if (deviceObject.has("ssid") && deviceObject.has("password")) {
                val rand = Random()
                // nextInt needs a positive bound, so the radar radius must be over 100. For
                // example, a radius of 300 gives distances from 0 to 199. A smaller radius throws
                // and no avatar is added.
                val distance: Int = rand.nextInt(binding.radarScan.radius - 100)
                val angle: Double = rand.nextDouble() * (2 * Math.PI)
                var x = distance * cos(angle)
                var y = distance * sin(angle)
                // Moves points that fall in the 200 px box around the centre, so avatars do not
                // cover the middle. For example, distance 50 at angle π gives x = -50 and y ≈ 0,
                // which becomes x = -250. Points on the right side of the box move to x = 100.
                if (x < 0 && x > -100 && y > -100 && y < 100) {
                    x = -250.0
                } else if (x > 0 && x < 100 && y > -100 && y < 100) {
                    x = 100.0
                }
                Log.d(
                    "CanvasSizeD",
                    "$x $y"
                )
                val mInflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val avatarLayout: View = mInflater.inflate(R.layout.avatar_layout, null)
                // Tagging with the ssid gives each avatar view an identity that matches the
                // avatarHashMap key.
                avatarLayout.tag = deviceObject["ssid"]
                val avatarIcon: CircleImageView = avatarLayout.findViewById(R.id.avatar_icon)
                val tvAvatarInitial: AppCompatTextView = avatarLayout.findViewById(R.id.tvAvatarInitial)
                val tvAvatarName: TextView = avatarLayout.findViewById(R.id.avatar_text)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Margins are offsets from the radar centre. If center is null, the !! throws, the
                // catch absorbs it and no avatar appears.
                params.leftMargin = x.toInt() + binding.radarScan.center?.x!!
                params.topMargin = y.toInt() + binding.radarScan.center?.y!!
                avatarLayout.layoutParams = params
                tvAvatarName.text = deviceObject.getString("name")
                tvAvatarInitial.visibility = View.GONE
                Log.d(TAG, "BlueeeeDevice addHotspotAvatar: ${deviceObject.getInt("avatarId")}")
                avatarIcon.visibility = View.VISIBLE
                // getAvatar turns the numeric avatarId into a drawable. Ids outside 1..7 get the
                // eighth avatar.
                avatarIcon.setImageResource(getAvatar(deviceObject.getInt("avatarId")))
                val parentForHot = avatarLayout.parent
                if (parentForHot != null) {
                    val parent = avatarLayout.parent as ViewGroup
                    parent.removeView(avatarLayout)
                }
                // event listener for hotspot avatar layout
                avatarLayout.setOnClickListener {
                    deviceObject = JSONObject(
                        hashMap[deviceAddress]!!
                    )
                    connectWifi(deviceObject, false)
                }

                // Only the first avatar for a given ssid is added. Later discoveries with the same
                // ssid, even from a different address, build a view and then drop it.
                if (avatarHashMap.containsKey(deviceObject.getString("ssid")))
                    return
                avatarHashMap[deviceObject.getString("ssid")] = deviceAddress
                binding.relativeLayout.addView(avatarLayout)
            }
        }catch (e: Exception){ e.printStackTrace() }
    }

    /**
     * Joins the receiver's Wi-Fi network using the JSON from QR or Bluetooth, which must contain
     * ssid and password and may contain bssid. On API 29 and up it goes through a NetworkRequest.
     * Older versions are handed to connectWifiDirectly.
     */
    private fun connectWifi(deviceObject: JSONObject, fromQR: Boolean) {
        Log.d(
            TAG,
            "connectWifi: " + deviceObject.getString("ssid")
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val wifiNetworkSpecifier = WifiNetworkSpecifier.Builder()
                .setSsid(deviceObject.getString("ssid"))
                .setWpa2Passphrase(deviceObject.getString("password"))
            // A bssid pins the request to one access point, which matters when several networks
            // share an ssid.
            if (deviceObject.has("bssid"))
                wifiNetworkSpecifier.setBssid(MacAddress.fromString(deviceObject.getString("bssid")))
            val specifier: WifiNetworkSpecifier = wifiNetworkSpecifier.build()
            // A NetworkRequest.Builder includes the INTERNET capability by default. Removing it
            // lets the request match a hotspot that has no internet access.
            val request: NetworkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build()
            val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCallback: NetworkCallback = object : NetworkCallback() {
                // ConnectivityManager calls this on its own background thread. That is why the
                // animation is posted to the UI thread and the fragment is checked with isAdded
                // first.
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    Log.d(TAG, "onAvailable:$network")
                    try {
                        // NetworkCapabilities.getCapabilities exists only from API 31. The result
                        // is only logged, and any failure is ignored.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            val myNetworkCapability: NetworkCapabilities? =
                                cm.getNetworkCapabilities(network)
                            val cap: IntArray = myNetworkCapability!!.capabilities
                            for (i in cap) {
                                Log.d(TAG, "Capability $i")
                            }
                        }
                    }catch (e: Exception){

                    }
                    if (isAdded) {
                    requireActivity().runOnUiThread {
                        //Launch rocket
                        startRocketAnimation()
                    }
                    // Binds every socket this process opens afterwards, including the handshake
                    // socket, to the hotspot network instead of mobile data or another Wi-Fi
                    // network.
                    cm.bindProcessToNetwork(network)
                    val wifiManager =
                        requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    // DhcpInfo.gateway is the hotspot's IPv4 address packed into an int with the
                    // first octet in the lowest byte, and convertInet4Address unpacks it.
                    val dhcpInfo = wifiManager.dhcpInfo
                    //Check for dhcpInfo is null or not
                    if (dhcpInfo != null && dhcpInfo.gateway != 0) {
                        Log.d(
                            TAG,
                            "onAvailable route: " + dhcpInfo.gateway + " " + dhcpInfo.serverAddress
                        )
                        Log.d(
                            TAG,
                            "onAvailable route: " + convertInet4Address(dhcpInfo.gateway) + " " + convertInet4Address(
                                dhcpInfo.serverAddress
                            )
                        )
                    }
                    Log.d(
                        TAG,
                        "onAvailable: " + getIpAddress() + " " + getWifiApIpAddress()
                    )
                    senderHandShake = convertInet4Address(dhcpInfo.gateway)?.let {
                        SendIpAddressThread(
                            it,
                            deviceObject,
                            fromQR
                        )
                    }
                    if (senderHandShake != null) {
                        senderHandShake!!.start()
                    }
                }
                }

                // Only logs. A lost network does not stop a handshake or transfer that has already
                // started.
                override fun onLost(network: Network) {
                    super.onLost(network)
                    try {
                        Log.d(TAG, "onLost:$network")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            val myNetworkCapability: NetworkCapabilities? =
                                cm.getNetworkCapabilities(network)
                            val cap: IntArray = myNetworkCapability!!.capabilities
                            for (i in cap) {
                                Log.d(TAG, "Capability $i")
                            }
                        }
                    }catch (e: Exception){

                    }
                }

                // Called when no matching network could be joined, for example when the user
                // declines the system prompt. The try absorbs a null or finishing activity.
                override fun onUnavailable() {
                    super.onUnavailable()
                    try {
                        Log.d(TAG, "onUnavailable")
                        val alertDialog: AlertDialog =
                            AlertDialog.Builder(activity).create()
                        alertDialog.setTitle("Error connecting")
                        alertDialog.setMessage("Could not connect to " + deviceObject.getString("ssid"))
                        alertDialog.setButton(
                            AlertDialog.BUTTON_NEUTRAL, "OK"
                        ) { dialog, which -> dialog.dismiss() }
                        alertDialog.show()
                    } catch (e: Exception) {
                    }
                }
            }
            // requestNetwork both joins the network and registers the callback, which may be
            // registered only once.
            networkRequestCallback = networkCallback
            networkRequest = request
            cm.requestNetwork(request, networkCallback)
        } else {
            connectWifiDirectly(deviceObject, fromQR)
        }

    }

    /**
     * Fallback for versions before API 29 that uses the older WifiManager calls. Quotes are added
     * around the ssid and key because WifiConfiguration expects quoted strings. enableNetwork with
     * true disables other saved networks so the device moves to this one.
     */
    private fun connectWifiDirectly(deviceObject: JSONObject,fromQR: Boolean) {
        val conf = WifiConfiguration()

        conf.SSID = java.lang.String.format("\"%s\"", deviceObject.getString("ssid"))
        conf.preSharedKey = java.lang.String.format("\"%s\"", deviceObject.getString("password"))
        val wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val netId = wifiManager.addNetwork(conf)
        wifiManager.disconnect()

        Log.d(TAG, "wifi trying to connect directly " + wifiManager.connectionInfo.ssid)
        wifiManager.enableNetwork(netId, true)
        wifiManager.reconnect()
        //Launch rocket
        if (isAdded) {
            requireActivity().runOnUiThread {
                //Launch rocket
                startRocketAnimation()
            }
        }
        // Fixed delays take the place of a connection callback. The rocket is launched at 3 s, and
        // at 5 s the gateway of whatever network is current is read and handed to the handshake
        // thread.
        Handler(Looper.getMainLooper()).postDelayed({
            if(binding.rocketImg != null)
                launchRocket(binding.rocketImg)
        }, 3000)
        Handler(Looper.getMainLooper()).postDelayed({
            val dhcpInfo = wifiManager.dhcpInfo
            //Check for dhcpInfo is null or not
            if (dhcpInfo != null && dhcpInfo.gateway != 0) {
                Log.d(
                    TAG,
                    "onAvailable route: " + dhcpInfo.gateway + " " + dhcpInfo.serverAddress
                )
                Log.d(
                    TAG,
                    "onAvailable route: " + convertInet4Address(dhcpInfo.gateway) + " " + convertInet4Address(
                        dhcpInfo.serverAddress
                    )
                )
            }

            Log.d(
                TAG,
                "onAvailable: ip " + getIpAddress() + " " + getWifiApIpAddress()
            )
            Log.d(TAG, "onAvailable wifiIp : " + getWifiApIpAddress())
            val hostname: String? = convertInet4Address(dhcpInfo.gateway)
            senderHandShake = hostname?.let {
                SendIpAddressThread(
                    it,
                    deviceObject,
                    fromQR
                )
            }
            if (senderHandShake != null) {
                senderHandShake!!.start()
            }
        }, 5000)

        // This log line runs right after reconnect, so the ssid it shows can still be the previous
        // network's.
        Log.d(TAG, "resultType: connected to " + wifiManager.connectionInfo.ssid)
    }


    private fun convertInet4Address(hostAddress: Int): String {
        return String.format(
            "%d.%d.%d.%d",
            hostAddress and 0xff,
            hostAddress shr 8 and 0xff,
            hostAddress shr 16 and 0xff,
            hostAddress shr 24 and 0xff
        )
    }

    private fun getIpAddress(): String {
        var ip = ""
        try {
            val enumNetworkInterfaces: Enumeration<NetworkInterface> =
                NetworkInterface.getNetworkInterfaces()
            while (enumNetworkInterfaces.hasMoreElements()) {
                val networkInterface: NetworkInterface = enumNetworkInterfaces.nextElement()
                val enumInetAddress: Enumeration<InetAddress> = networkInterface.inetAddresses
                while (enumInetAddress.hasMoreElements()) {
                    val inetAddress: InetAddress = enumInetAddress.nextElement()
                    if (inetAddress.isSiteLocalAddress) {
                        return inetAddress.hostAddress
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
            ip = "Something Wrong! $e\n"
        }
        return ip
    }

    /**
     * Looks only at interfaces whose name contains "wlan" or "ap" and returns the first
     * non-loopback IPv4 address there. It returns null otherwise. Only log lines use it.
     */
    private fun getWifiApIpAddress(): String? {
        try {
            val enumNetworkInterfaces: Enumeration<NetworkInterface> =
                NetworkInterface.getNetworkInterfaces()
            while (enumNetworkInterfaces.hasMoreElements()) {
                val networkInterface: NetworkInterface = enumNetworkInterfaces.nextElement()
                if (!networkInterface.name.contains("wlan") && !networkInterface.name.contains("ap"))
                    continue
                val enumIpAddr: Enumeration<InetAddress> = networkInterface.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress: InetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress.address.size == 4 /* width of an IPv4 address*/) {
                        Log.d(TAG, inetAddress.hostAddress)
                        return inetAddress.hostAddress
                    }
                }
            }
        } catch (ex: SocketException) {
            Log.e(TAG, ex.toString())
        }
        return null
    }

    fun refreshAll() {
    }

    /**
     * Reports whether the Wi-Fi radio is on, not whether a network is connected.
     */
    private fun isWifiEnabled(): Boolean {
        val wifiManager =
            requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    private fun setWifiState() {
        isWifiEnabled = isWifiEnabled()
    }

    /**
     * From API 30, storage counts as granted only with all-files access. Below that, the two
     * runtime permissions are checked separately.
     */
    private fun setStorageState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()){
                isWriteStorageEnabled = true
                isReadStorageEnabled = true
            }
        } else {
            if(ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                isWriteStorageEnabled = true
            if(ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                isReadStorageEnabled = true
        }
    }

    /**
     * Up to API 30, Bluetooth permissions are granted at install time and count as granted. From
     * API 31, advertise, scan and connect must all be granted.
     */
    private fun setBluetoothState(){
        isBluetoothEnabled = if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R){
            true
        }else{
            ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        }

    }

    /**
     * Reflects the system location switch, which is separate from the app's location permissions.
     */
    private fun isLocationEnabled(): Boolean{
        val locationManager: LocationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * Behaves like two independent checks. The switch raises isLocationAvailable, and both
     * location permissions raise isCoarseLocationEnabled. Neither flag is cleared here.
     */
    private fun setLocationState(){
        if(isLocationEnabled() && isCoarseLocationEnabled()){
            isLocationAvailable = true
            isCoarseLocationEnabled = true
        }else if(isLocationEnabled())
            isLocationAvailable = true
        else if(isCoarseLocationEnabled())
            isCoarseLocationEnabled = true
    }

    /**
     * The scanned JSON needs the same ssid and password keys as a Bluetooth name. fromQR = true is
     * passed on to the receiver and to the transfer activity.
     */
    override fun onScanned(result: JSONObject) {
        connectWifi(result, true)
    }

    override fun onPermissionAsked() {
        SharableFiles.showAppOpenAd = false
    }


    /**
     * Reverses the scanQr click handler and shows the radar again.
     */
    override fun onAvatarClick() {
        try {
            binding.qrLayout.visibility = View.GONE
            binding.avatarLayout.visibility = View.VISIBLE
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Turns a numeric avatarId from a receiver into a drawable. Ids 1..7 get their own image, and
     * any other value, such as 0 or 9, gets ic_myavatar_8.
     */
    private fun getAvatar(avatarId: Int): Int {
        return when (avatarId) {
            1 -> {
                R.drawable.ic_myavatar
            }
            2 -> {
                R.drawable.ic_myavatar_2
            }
            3 -> {
                R.drawable.ic_myavatar_3
            }
            4 -> {
                R.drawable.ic_myavatar_4
            }
            5 -> {
                R.drawable.ic_myavatar_5
            }
            6 -> {
                R.drawable.ic_myavatar_6
            }
            7 -> {
                R.drawable.ic_myavatar_7
            }
            else -> {
                R.drawable.ic_myavatar_8
            }
        }
    }

    /**
     * Inverse of getAvatar. Any resource it does not know maps to 8.
     */
    private fun getAvatarId(tempAvatarId: Int): Int {
        return when (tempAvatarId) {
            R.drawable.ic_myavatar -> {
                1
            }
            R.drawable.ic_myavatar_2 -> {
                2
            }
            R.drawable.ic_myavatar_3 -> {
                3
            }
            R.drawable.ic_myavatar_4 -> {
                4
            }
            R.drawable.ic_myavatar_5 -> {
                5
            }
            R.drawable.ic_myavatar_6 -> {
                6
            }
            R.drawable.ic_myavatar_7 -> {
                7
            }
            else -> {
                8
            }
        }
    }


}
