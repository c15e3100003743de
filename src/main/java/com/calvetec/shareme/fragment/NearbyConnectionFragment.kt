/*
 * Runs the nearby-pairing screen: it checks storage, location and Bluetooth access, then both
 * advertises this device and discovers peers through the Nearby Connections client under one
 * service id with a point-to-point strategy. Each advertised endpoint name is a JSON device
 * description; discovered peers whose "isSender" flag differs from this device's role appear as
 * avatars in a four-column grid. Tapping an avatar requests a connection with its own lifecycle
 * callback and a connecting overlay, while incoming requests go through the advertising callback.
 * Either path, once the connection succeeds, opens QRFileTransferActivity with the peer's details
 * and endpoint id. The role must be set through newInstance before the fragment is shown, and
 * onCreate's state checks run before onViewCreated decides whether to ask for permissions.
 */
package com.calvetec.shareme.fragment

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.calvetec.shareme.R
import com.calvetec.shareme.activity.QRFileTransferActivity
import com.calvetec.shareme.adapter.NearbyPeopleAdapter
import com.calvetec.shareme.databinding.LayoutNearbyConnectionBinding
import com.calvetec.shareme.listeners.OnNearbyPeopleClick
import com.calvetec.qrscanner.utils.EventUtils
import com.calvetec.shareme.util.FilePayLoadSingleton
import com.calvetec.shareme.util.Prefs
import com.calvetec.shareme.util.ReceiveFilePayloadCallback
import com.calvetec.shareme.util.SharableFiles
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo
import com.google.android.gms.nearby.connection.DiscoveryOptions
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback
import com.google.android.gms.nearby.connection.Strategy
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

import java.util.HashMap

import org.json.JSONObject

class NearbyConnectionFragment : Fragment() {

    /**
     * Assigned in onCreateView; every later view access depends on that having run.
     */
    lateinit var binding: LayoutNearbyConnectionBinding
    /**
     * These five flags are filled once in onCreate by the set*State methods and are not refreshed
     * afterwards; checkPermissions requires all five to be true.
     */
    private var isBluetoothEnabled: Boolean = false
    private var isLocationAvailable: Boolean = false
    private var isCoarseLocationEnabled: Boolean = false
    private var isWriteStorageEnabled: Boolean = false
    private var isReadStorageEnabled: Boolean = false
    /**
     * Role of this device: it picks the event names, the delay before opening the transfer screen,
     * the flag placed in the advertised device details and which discovered peers are hidden.
     */
    var isSender = false
    private var sharables = false
    /**
     * Connecting overlay built in connectNearby; a new one replaces it on each avatar tap and it
     * is dismissed once that connection succeeds.
     */
    private var dialog: Dialog? = null
    val TAG = "NearByConnection"
    /**
     * Built in startSearching before startDiscovery runs; startDiscovery dereferences it with !!,
     * so an earlier call would throw and be caught there.
     */
    private var endpointDiscoveryCallback: EndpointDiscoveryCallback? = null
    private var adapter: NearbyPeopleAdapter? = null
    /**
     * Built in startReceiving just before startAdvertising, which dereferences it with !!.
     */
    private var recConnectionLifecycleCallback: ConnectionLifecycleCallback? = null
    /**
     * Service id passed to both advertising and discovery; peers are found only if they use the
     * same string.
     */
    private val SHARE_KARO_IDENTIFIER = "SHRK123"
    /**
     * Maps a discovered endpoint id to its endpoint name, which addHotspotAvatar parses as JSON;
     * rediscovery overwrites the entry.
     */
    private val hashMap = HashMap<String, String>()
    /**
     * Endpoint ids already added to the grid, used to skip duplicates when an endpoint is reported
     * again.
     */
    private val avatarHashMap = HashMap<String, String>()
    /**
     * Endpoint that onDestroy disconnects from; it stays empty until a connection succeeds.
     */
    var endpointId = ""
    private lateinit var prefs: Prefs
    /**
     * Moves from "NotStarted" to "started" or "failure" as startDiscovery's listeners report.
     */
    private var discoveryStatus = "NotStarted"
    /**
     * Covers the time from the screen appearing until the transfer activity opens; it is nulled
     * after stopping so onDestroy's null-safe stop does nothing in that case.
     */
    var myTrace: Trace? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Makes onGiven log and start searching just once, even if the dialog reports consent more
     * than once.
     */
    private var permissionGiven = false

    private lateinit var devicePrefs: SharedPreferences

    companion object {
        /**
         * Sets the role and flag as plain fields on the new instance rather than through a Bundle.
         */
        @JvmStatic
        fun newInstance(
            isSender: Boolean,
            sharables: Boolean
        ): NearbyConnectionFragment {
            val fragment = NearbyConnectionFragment()
            fragment.isSender = isSender
            fragment.sharables = sharables
            return fragment
        }
    }

    /**
     * State checks run here, before any view exists; the results stay fixed for the fragment's
     * lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStorageState()
        setLocationState()
        setBluetoothState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout receives the role through its data-binding variable, so role-dependent views
        // are chosen in XML.
        binding = LayoutNearbyConnectionBinding.inflate(layoutInflater, container, false)
        binding.isSender = isSender
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears endpoints and advertising left on the shared connections client before this
        // screen starts its own; failures are only printed.
        try {
            Nearby.getConnectionsClient(requireActivity()).stopAllEndpoints()
            Nearby.getConnectionsClient(requireActivity()).stopAdvertising()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        myTrace = FirebasePerformance.getInstance().newTrace("Nearby_Screen")
        myTrace?.start()

        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())

        if (isSender) {
            EventUtils.logEvents(requireContext(), "NearbyConnection", "Sender_Nearby_Start", null)
        } else {
            EventUtils.logEvents(requireContext(), "NearbyConnection", "Receiver_Nearby_Start", null)
        }

        prefs = Prefs(requireContext())

        // Shows the user's own name and avatar; the avatar is read as a drawable resource id, and
        // an invalid id throws, which is caught below.
        binding.tvName.text = prefs.getString("Key-User-Name")

        try {
            binding.ivAvatar.setImageResource(prefs.getInt("Key-User-Avatar"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The grid starts empty and is filled by addHotspotAvatar; a tap hands the device JSON and
        // its endpoint id to connectNearby.
        adapter = NearbyPeopleAdapter(arrayListOf(), arrayListOf(), object : OnNearbyPeopleClick {
            override fun onAvatarClick(deviceContent: String, deviceAddress: String) {
                connectNearby(deviceContent, deviceAddress)
            }
        })
        binding.rvPeople.adapter = adapter
        binding.rvPeople.layoutManager = GridLayoutManager(requireContext(), 4)

        // When all five flags are true, searching starts at once; otherwise the permission dialog
        // is shown with the current state of each item, and its onGiven callback starts the
        // search.
        if (checkPermissions()) {
            startSearching()
        } else {
            // Storage counts as granted only when both read and write are; Wi-Fi is passed as
            // granted with no check.
            val storagePermission =
                ItemTransferPermissionModel(isReadStorageEnabled && isWriteStorageEnabled)
            val bluetoothPermission = ItemTransferPermissionModel(isBluetoothEnabled)
            val coarsePermission = ItemTransferPermissionModel(isCoarseLocationEnabled)
            val locationPermission = ItemTransferPermissionModel(isLocationAvailable)
            val wifiPermission = ItemTransferPermissionModel(true)
            val transferPermissionModel = TransferPermissionModel(
                storagePermission,
                bluetoothPermission,
                locationPermission,
                coarsePermission,
                wifiPermission
            )
            PermissionDialogFragment.newInstance(
                false,
                transferPermissionModel,
                object : PermissionSetClickListener {
                    override fun onGiven() {
                        if (!permissionGiven) {
                            permissionGiven = true
                            EventUtils.logEvents(
                                requireContext(),
                                "PermissionDialog",
                                "All_Permission_Given",
                                null
                            )
                            EventUtils.logEvents(
                                requireContext(),
                                "NearbyScreen",
                                if (isSender) "All_Permission_Given_Sender" else "All_Permission_Given_Receiver",
                                null
                            )
                            startSearching()
                        }
                    }
                }).show(requireActivity().supportFragmentManager, "permissionDialogFragment")
        }
    }

    /**
     * If either location permission is missing, a request is raised; the result arrives later
     * through the activity, while the setup below continues in this same call.
     */
    private fun startSearching() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), 1
            )
        }

        // Discovery stores each endpoint's name before asking addHotspotAvatar to show it, since
        // that method reads the name back from hashMap.
        endpointDiscoveryCallback = object : EndpointDiscoveryCallback() {
            override fun onEndpointFound(endpointId: String, discoveredEndpointInfo: DiscoveredEndpointInfo) {
                Log.d(TAG, "onEndpointFound: $endpointId")
                Log.d(
                    TAG,
                    "onEndpointFound: ${discoveredEndpointInfo.endpointName}  ${discoveredEndpointInfo.serviceId}"
                )
                hashMap[endpointId] = discoveredEndpointInfo.endpointName
                addHotspotAvatar(endpointId)
            }

            override fun onEndpointLost(endpointId: String) {
                Log.d(TAG, "onEndpointLost: $endpointId")
                removeHotspotAvatar(endpointId)
            }
        }

        // Both roles advertise and discover at once and differ only in call order; the discovery
        // callback above must exist before startDiscovery, and startReceiving creates the
        // lifecycle callback before advertising.
        if (isSender) {
            startDiscovery(0)
            startReceiving()
        } else {
            startReceiving()
            startDiscovery(0)
        }

        // The back button finishes the host activity, which in turn destroys this fragment and
        // runs onDestroy's cleanup.
        binding.backBtn.setOnClickListener {
            requireActivity().finish()
        }
    }

    /**
     * Builds this device's JSON details for its role, creates the payload callback and registers
     * it in FilePayLoadSingleton so connectNearby can reuse the same instance for outgoing
     * connections, then advertises.
     */
    private fun startReceiving() {
        val deviceDetail = SharableFiles.getDeviceDetails(requireContext(), isSender)

        val payloadCallback = ReceiveFilePayloadCallback(requireContext())
        FilePayLoadSingleton.setReceiveFilePayloadCallback(payloadCallback)
        // Local to this callback: maps an incoming endpoint id to the name the peer sent with its
        // request, read back when the connection succeeds.
        val resultHashMap = HashMap<String, String>()
        recConnectionLifecycleCallback = object : ConnectionLifecycleCallback() {
            // Each incoming request is accepted right away with the shared payload callback; both
            // sides must accept before onConnectionResult reports STATUS_OK.
            override fun onConnectionInitiated(endpointId: String, connectionInfo: ConnectionInfo) {
                resultHashMap[endpointId] = connectionInfo.endpointName
                Log.d(TAG, connectionInfo.endpointName.toString())

                if (isSender) {
                    EventUtils.logEvents(requireContext(), "NearbyConnection", "Sender_Connecting", null)
                } else {
                    EventUtils.logEvents(requireContext(), "NearbyConnection", "Receiver_Connecting", null)
                }

                Nearby.getConnectionsClient(requireActivity())
                    .acceptConnection(endpointId, payloadCallback)
            }

            override fun onConnectionResult(
                endpointId: String,
                connectionResolution: ConnectionResolution
            ) {
                // Only STATUS_OK acts; other statuses are ignored. Once connected, advertising and
                // discovery are stopped, and errors from stopping are swallowed.
                if (connectionResolution.status.statusCode == ConnectionsStatusCodes.STATUS_OK) {
                    try {
                        Nearby.getConnectionsClient(requireActivity()).stopAdvertising()
                        Nearby.getConnectionsClient(requireActivity()).stopDiscovery()
                    } catch (e: Exception) {

                    }
                    if (isSender) {
                        EventUtils.logEvents(requireContext(), "NearbyConnection", "Sender_Nearby_Connected", null)
                    } else {
                        EventUtils.logEvents(requireContext(), "NearbyConnection", "Receiver_Nearby_Connected", null)
                    }
                    // The sender waits 2000 ms before opening the transfer screen and the receiver
                    // waits 0 ms; the isAdded check keeps a detached fragment from calling
                    // requireContext.
                    Handler(Looper.getMainLooper()).postDelayed({
                        // The user may have left the screen during the delay.
                        if (!isAdded) return@postDelayed
                        val intent = Intent(requireContext(), QRFileTransferActivity::class.java)
                        // The "result" extra is the name the peer passed to requestConnection,
                        // which is its device-details JSON, matching what openTransferActivity
                        // sends on the other path.
                        intent.putExtra("result", resultHashMap[endpointId])
                        intent.putExtra("otherEndPoint", endpointId)
                        this@NearbyConnectionFragment.endpointId = endpointId
                        intent.putExtra("isSender", isSender)
                        startActivity(intent)
                        myTrace?.stop()
                        myTrace = null
                    }, if (isSender) 2000 else 0)
                }
            }

            // Disconnects on this path go to the listener held in FilePayLoadSingleton, if one is
            // set.
            override fun onDisconnected(endpointId: String) {
                FilePayLoadSingleton.getFilePayLoadListener()?.disconnect()
            }
        }

        startAdvertising(deviceDetail)
    }

    /**
     * Returning when detached also ends the retry chain below once the user leaves the screen.
     */
    private fun startAdvertising(deviceObject: JSONObject) {
        if (!isAdded) return

        val advertisingOptions =
            AdvertisingOptions.Builder().setStrategy(Strategy.P2P_POINT_TO_POINT).build()
        // The endpoint name is the device-details JSON string, which peers parse in
        // addHotspotAvatar; a failure retries after 2000 ms, with no limit while the fragment
        // stays added.
        Nearby.getConnectionsClient(requireActivity())
            .startAdvertising(
                deviceObject.toString(),
                SHARE_KARO_IDENTIFIER,
                recConnectionLifecycleCallback!!,
                advertisingOptions
            )
            .addOnSuccessListener {
                Log.d(TAG, "startReceiving: ")
            }
            .addOnFailureListener {
                Log.d(TAG, "Unable to StartReceiving: ")
                // Retry advertising after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    startAdvertising(deviceObject)
                }, 2000)
            }

        // This event is logged as soon as the request is made, before success or failure is known,
        // so retries log it again.
        if (isSender) {
            EventUtils.logEvents(requireContext(), "NearbyConnection", "Sender_Nearby_Advertising", null)
        } else {
            EventUtils.logEvents(requireContext(), "NearbyConnection", "Receiver_Nearby_Advertising", null)
        }
    }

    /**
     * attempt starts at 0. On failure, discovery is stopped and retried after 2000 ms while
     * attempt < 4, so attempts 0 to 4 give at most five tries: a failure on attempt 3 schedules
     * attempt 4, and a failure on attempt 4 stops.
     */
    private fun startDiscovery(attempt: Int) {
        try {
            val discoveryOptions =
                DiscoveryOptions.Builder().setStrategy(Strategy.P2P_POINT_TO_POINT).build()
            Nearby.getConnectionsClient(requireActivity())
                .startDiscovery(SHARE_KARO_IDENTIFIER, endpointDiscoveryCallback!!, discoveryOptions)
                .addOnSuccessListener {
                    Log.d(TAG, "startDiscovery: ")
                    discoveryStatus = "started"
                }
                .addOnFailureListener { e ->
                    try {
                        Log.d(TAG, "Unable to start discovering.")
                        discoveryStatus = "failure"
                        // Retry discovery a limited number of times
                        if (attempt < 4) {
                            // requireActivity throws if the fragment has detached; the surrounding
                            // try blocks catch it, so retries end quietly.
                            Nearby.getConnectionsClient(requireActivity()).stopDiscovery()
                            Handler(Looper.getMainLooper()).postDelayed({
                                try {
                                    startDiscovery(attempt + 1)
                                } catch (e: Exception) {
                                }
                            }, 2000)
                        }
                    } catch (e: Exception) {}
                    e.printStackTrace()
                }
            if (isSender) {
                EventUtils.logEvents(requireContext(), "NearbyConnection", "Sender_Nearby_Searching", null)
            } else {
                EventUtils.logEvents(requireContext(), "NearbyConnection", "Receiver_Nearby_Searching", null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receives the discovery endpoint id. A name that is not JSON, or that lacks "isSender",
     * throws and is printed, so that endpoint is not shown.
     */
    private fun addHotspotAvatar(macAddress: String) {
        try {
            Log.d(TAG, "BlueeeeDevice addHotspotAvatar: ")
            val deviceObject = JSONObject(hashMap[macAddress]!!)
            // Same-role peers are hidden: a sender skips peers whose flag is "true", and a
            // receiver skips those whose flag is "false"; getString turns a JSON boolean into that
            // text.
            if ((isSender && deviceObject.getString("isSender") == "true") || (!isSender && deviceObject.getString(
                    "isSender"
                ) == "false")
            ) return
            if (avatarHashMap.containsKey(macAddress)) return
            Log.d(TAG, "BlueeeeDevice addHotspotAvatar: $macAddress")

            avatarHashMap[macAddress] = deviceObject.toString()
            // The nearby list container becomes visible on the first added device.
            binding.llNearby.visibility = View.VISIBLE
            adapter!!.addDevice(deviceObject.toString(), macAddress)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeHotspotAvatar(macAddress: String) {
    }

    private fun startRocketAnimation() {
    }

    /**
     * Reuses the payload callback that startReceiving registered; the !! inside
     * onConnectionInitiated throws if it has not been set.
     */
    private fun connectNearby(deviceDetails: String, deviceAddress: String) {
        val receiveFilePayloadCallback = FilePayLoadSingleton.getReceiveFilePayloadCallback()
        val connectionLifecycleCallback: ConnectionLifecycleCallback = object :
            ConnectionLifecycleCallback() {
            // Requests this device starts are also accepted locally, because Nearby needs both
            // ends to accept.
            override fun onConnectionInitiated(endpointId: String, connectionInfo: ConnectionInfo) {
                Log.d(TAG, "onConnectionInitiated: ")
                Nearby.getConnectionsClient(requireActivity())
                    .acceptConnection(endpointId, receiveFilePayloadCallback!!)
            }

            override fun onConnectionResult(
                endpointId: String,
                connectionResolution: ConnectionResolution
            ) {
                Log.d(TAG, "onConnectionResult: ")
                // On success the peer from the tapped avatar is opened after the same role-based
                // delay as the advertising path, then the overlay is dismissed.
                if (connectionResolution.status.statusCode == ConnectionsStatusCodes.STATUS_OK) {
                    if (isSender) {
                        EventUtils.logEvents(requireContext(), "NearbyConnection", "Sender_Nearby_Connected", null)
                    } else {
                        EventUtils.logEvents(requireContext(), "NearbyConnection", "Receiver_Nearby_Connected", null)
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        // The user may have left the screen during the delay.
                        if (!isAdded) return@postDelayed
                        openTransferActivity(deviceDetails, deviceAddress, endpointId)
                        dialog?.dismiss()
                    }, if (isSender) 2000 else 0)
                }
            }

            // Disconnects on this path go to SharableFiles.onDisconnectedListener, a different
            // listener from the advertising path's.
            override fun onDisconnected(endpointId: String) {
                SharableFiles.onDisconnectedListener?.let { it.OnDisconnected(endpointId) }
            }
        }

        try {
            // Fullscreen overlay with a transparent background showing both avatars and the peer's
            // name while the request is pending.
            dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.setContentView(R.layout.overlay_connecting)
            // Back on key-up finishes the activity, stops endpoints and discovery, and consumes
            // the event by returning true; other keys fall through.
            dialog?.setOnKeyListener { dialogInterface, keyCode, event ->
                if ((keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP)) {
                    requireActivity().finish()
                    Nearby.getConnectionsClient(requireActivity()).stopAllEndpoints()
                    Nearby.getConnectionsClient(requireActivity()).stopDiscovery()
                    dialogInterface.dismiss()
                    true
                } else {
                    false
                }
            }
            val senderAvatar: ImageView? = dialog?.findViewById(R.id.senderAvatar)
            val receiverAvatar: ImageView? = dialog?.findViewById(R.id.receiverAvatar)
            val connecting: TextView? = dialog?.findViewById(R.id.textConnecting)

            // The device JSON must hold an int "avatarId" and a "name"; if either is missing,
            // getInt or getString throws before show or requestConnection runs, so no overlay
            // appears and no request is sent.
            val deviceObject = JSONObject(deviceDetails)
            senderAvatar!!.setImageResource(prefs.getInt("Key-User-Avatar"))
            receiverAvatar!!.setImageResource(
                SharableFiles.getAvatar(
                    deviceObject.getInt(
                        "avatarId"
                    )
                )
            )
            connecting!!.text = "Connecting with ${deviceObject.getString("name")}"

            dialog?.show()

            Log.d(TAG, "endpoint: $deviceAddress")
            if (isSender) {
                EventUtils.logEvents(requireContext(), "NearbyConnection", "Sender_Connecting", null)
            } else {
                EventUtils.logEvents(requireContext(), "NearbyConnection", "Receiver_Connecting", null)
            }
            // Sends this device's own details as the request name, which the peer's
            // onConnectionInitiated stores and later passes as "result"; deviceAddress is the
            // endpoint id from discovery.
            Nearby.getConnectionsClient(requireActivity())
                .requestConnection(
                    SharableFiles.getDeviceDetails(requireContext(), isSender).toString(),
                    deviceAddress,
                    connectionLifecycleCallback
                )
                .addOnSuccessListener {
                    Log.d(TAG, "onClick: connectionRequested")
                }
                .addOnFailureListener { e ->
                    val bundle = Bundle()
                    // The failure message goes into the event bundle under "exception".
                    bundle.putString("exception", e.message.toString())
                    if (isSender) {
                        EventUtils.logEvents(requireContext(), "NearbyConnection", "Sender_Nearby_Failed", bundle)
                    } else {
                        EventUtils.logEvents(requireContext(), "NearbyConnection", "Receiver_Nearby_Failed", bundle)
                    }
                    Log.d(TAG, "onClick: connectionn failed")
                    Log.d(TAG, "onClick: connectionn failed" + e.message)
                    Log.d(TAG, "onClick: connectionn failed ${e.printStackTrace()}")
                    e.printStackTrace()
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Extras carry the role, the peer's device JSON, the endpoint id from the result callback and
     * the tapped address; endpointId is set here so onDestroy can disconnect from the peer.
     */
    private fun openTransferActivity(deviceDetails: String, deviceAddress: String, otherEndPoint: String) {
        val intent = Intent(requireContext(), QRFileTransferActivity::class.java)
        intent.putExtra("isSender", isSender)
        intent.putExtra("result", deviceDetails)
        intent.putExtra("otherEndPoint", otherEndPoint)
        endpointId = deviceAddress
        intent.putExtra("endpoint", deviceAddress)
        try {
            // Advertising and discovery stop before the next screen opens; errors from stopping
            // are swallowed.
            Nearby.getConnectionsClient(requireActivity()).stopAdvertising()
            Nearby.getConnectionsClient(requireActivity()).stopDiscovery()
        } catch (e: Exception) {

        }
        startActivity(intent)
        // Ends the trace at the hand-off, and nulling it keeps onDestroy from stopping it a second
        // time.
        myTrace?.stop()
        myTrace = null
    }

    /**
     * Cancels any animation already on the view, then attaches a translation that moves it 6000 px
     * upward over 1000 ms; the listener callbacks are empty.
     */
    private fun launchRocket(rocketView: ImageView) {
        try {
            if (rocketView.animation != null) {
                rocketView.animation.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, -6000f)
        translateAnimation.duration = 1000
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        rocketView.animation = (translateAnimation)
    }

    /**
     * Stops the trace, disconnects from endpointId (still empty if no connection succeeded), stops
     * advertising and discovery, then disables the Bluetooth adapter only when BLUETOOTH_CONNECT
     * is granted; without it the method returns first. Exceptions are printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        myTrace?.stop()
        try {
            Nearby.getConnectionsClient(requireActivity()).disconnectFromEndpoint(endpointId)
            Nearby.getConnectionsClient(requireActivity()).stopAdvertising()
            Nearby.getConnectionsClient(requireActivity()).stopDiscovery()
            val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            adapter.disable()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //CHECK FOR PERMISSIONS
    private fun checkPermissions(): Boolean {
        // Reads the flags as set in onCreate, so it reflects permissions at creation, not at the
        // time of the call.
        return isBluetoothEnabled && isLocationAvailable && isCoarseLocationEnabled && isWriteStorageEnabled && isReadStorageEnabled
    }

    /**
     * From Android 11 (R) both storage flags depend on all-files access; below that, each flag
     * follows its own runtime permission. Flags are only ever set to true here.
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
            )
                isWriteStorageEnabled = true
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            )
                isReadStorageEnabled = true
        }
    }

    /**
     * Up to R this counts as granted with no check; above it, advertise, scan and connect must all
     * be granted.
     */
    private fun setBluetoothState() {
        isBluetoothEnabled = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R ||
                (ContextCompat.checkSelfPermission(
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
                        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Together the branches set isLocationAvailable from the system location switch and
     * isCoarseLocationEnabled from the permission check, each on its own. Example: location off
     * with both permissions granted gives false and true, so checkPermissions returns false and
     * the dialog is shown.
     */
    private fun setLocationState() {
        if (isLocationEnabled() && isCoarseLocationEnabled()) {
            isLocationAvailable = true
            isCoarseLocationEnabled = true
        } else if (isLocationEnabled()) {
            isLocationAvailable = true
        } else if (isCoarseLocationEnabled()) {
            isCoarseLocationEnabled = true
        }
    }

    /**
     * True when the device's location service is switched on, regardless of app permissions.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * Returns true only when both coarse and fine location are granted.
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
}
