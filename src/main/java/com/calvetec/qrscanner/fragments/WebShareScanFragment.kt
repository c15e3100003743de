/*
 * Scans a QR code with the camera and, depending on the fragment arguments, either joins the Wi-Fi
 * network the code describes or opens a transfer screen with the scanned text. The fragment
 * creates a CameraSource and a WorkflowModel in onViewCreated, then attaches a BarcodeProcessor in
 * onResume. The model's state and detected-barcode LiveData then drive the prompt chip, the
 * preview and resultType. In the hotspot case, a network callback or delayed main-thread tasks
 * read the DHCP gateway. A SendIpAddressThread then sends a JSON handshake to that gateway and
 * opens the hotspot transfer screen. The header also offers copy, share and direct-app share of
 * the shown address text.
 */
package com.calvetec.qrscanner.fragments

import android.Manifest
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Bundle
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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.calvetec.qrscanner.R
import com.calvetec.qrscanner.barcodedetection.BarcodeField
import com.calvetec.qrscanner.barcodedetection.BarcodeProcessor
import com.calvetec.qrscanner.camera.CameraSource
import com.calvetec.qrscanner.camera.CameraSourcePreview
import com.calvetec.qrscanner.camera.GraphicOverlay
import com.calvetec.qrscanner.camera.WorkflowModel
import com.calvetec.qrscanner.camera.WorkflowModel.WorkflowState
import com.calvetec.qrscanner.helpers.SharedPrefUtil
import com.calvetec.qrscanner.scanner.ZXingScannerView
import com.calvetec.qrscanner.utils.EventUtils
import com.clevertap.android.sdk.Utils
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.zxing.Result
import com.tapadoo.alerter.Alerter

import java.io.IOException
import java.io.ObjectOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.net.SocketException
import java.util.Enumeration

import org.json.JSONObject

/**
 * Implements ZXingScannerView.ResultHandler, but detections handled by resultType arrive through
 * the WorkflowModel's detectedBarcode LiveData rather than through handleResult.
 */
class WebShareScanFragment : Fragment(), ZXingScannerView.ResultHandler {
    private var preview: CameraSourcePreview? = null
    private lateinit var graphicOverlay: GraphicOverlay
    var togo: Animation? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    var dialog: Dialog? = null
    private var promptChip: Chip? = null
    private var promptChipAnimator: AnimatorSet? = null
    var foricon: Animation? = null
    var fromnothing: Animation? = null
    var fromsmall: Animation? = null
    /**
     * Gate that lets only the first detected barcode reach resultType; onResume resets it to
     * false, which re-arms scanning.
     */
    var isAnimationStarted: Boolean = false
    lateinit var sharedPrefUtil: SharedPrefUtil
    /**
     * Created in onViewCreated and released and nulled in onDestroy, or in startCameraPreview when
     * starting fails; a null value makes startCameraPreview do nothing.
     */
    private var cameraSource: CameraSource? = null

    /** Initial flash state for camera. */
    private var flashState = false
    val TAG = "WebShareScanFragment"
    var rocketView: ImageView? = null
    var img_format: ImageView? = null
    var rlRocket: RelativeLayout? = null

    /**
     * Obtained in setUpWorkflowModel; onResume uses it with !!, so onViewCreated must run before
     * onResume, as the fragment lifecycle ensures.
     */
    private var workflowModel: WorkflowModel? = null
    private var currentWorkflowState: WorkflowState? = null
    /**
     * The most recent handshake thread; each retry replaces it, and onDestroy closes only the
     * socket of the thread held here.
     */
    var senderHandShake: SendIpAddressThread? =  null
    /**
     * Counts scheduled handshake retries; SendIpAddressThread stops scheduling new attempts once
     * it reaches 6.
     */
    var tryConnect = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching; the camera, overlay and animation views are
        // only looked up here and are wired up later in onViewCreated.
        val view = inflater.inflate(
            R.layout.layout_webshare_qr,
            container,
            false
        )
        preview = view.findViewById(R.id.camera_preview)
        promptChip = view.findViewById(R.id.bottom_prompt_chip)
        graphicOverlay = view.findViewById(R.id.camera_preview_graphic_overlay)
        rocketView = view.findViewById(R.id.rocket)
        rlRocket = view.findViewById(R.id.rlRocket)
        var ivCopy = view.findViewById<ImageView>(R.id.ivCopy)
        var ivShare = view.findViewById<ImageView>(R.id.ivShare)
        var infoip = view.findViewById<TextView>(R.id.infoip)
        var whatsapp = view.findViewById<ImageView>(R.id.ivWhatsapp)
        // Copies whatever text infoip currently shows; nothing is copied or toasted when the
        // clipboard service is unavailable.
        ivCopy.setOnClickListener {
            logEvent()
            val clipboard: ClipboardManager? =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("ipAddress", infoip.text)
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show()
            }
        }
        ivShare.setOnClickListener {
            logEvent()
            shareData(infoip.text.toString(), false)
        }
        whatsapp.setOnClickListener {
            logEvent()
            shareData(infoip.text.toString(), true)
        }
        return view
    }

    /**
     * Logs an analytics event under the PCShareScanScreen screen, choosing the event name from the
     * shareType argument; any other shareType value, or a missing one, logs nothing.
     */
    private fun logEvent() {
        if (arguments!!.containsKey("shareType")) {
            when (arguments!!.getString("shareType")) {
                "myJIO" -> {
                    EventUtils.logEvents(requireContext(),"PCShareScanScreen","Jio_Wifi_Link_Share")
                }
                "myIOS" -> {
                    EventUtils.logEvents(requireContext(),"PCShareScanScreen","IOS_Wifi_Link_Share")
                }
                "myPC" -> {
                    EventUtils.logEvents(requireContext(),"PCShareScanScreen","PC_Wifi_Link_Share")
                }
            }
        }
    }

    /**
     * Sends the given text with this app's store link appended, using the running package name so
     * the link points at whichever build is installed.
     */
    private fun shareData(text: String, isWhatsapp : Boolean) {
        val packageName = requireContext().packageName
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
            Intent.EXTRA_TEXT, "$text" +
                    "\n \n To transfer data between devices, download : https://play.google.com/store/apps/details?id=$packageName"
        )
        sendIntent.type = "text/plain"
        // When an app is targeted, a failed startActivity (the fixed package is not installed) is
        // caught and reported with a toast. The untargeted branch has no catch around
        // startActivity.
        if (isWhatsapp) {
            try {
                sendIntent.setPackage("com.whatsapp")
                startActivity(sendIntent)
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "WhatsApp is not installed!", Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            startActivity(sendIntent)
        }
    }


    /**
     * Re-arms detection each time the fragment returns to the foreground, by resetting the model
     * state and reattaching a fresh frame processor.
     */
    override fun onResume() {
        super.onResume()
        // Marking the camera frozen first makes startCameraPreview's isCameraLive check pass, so
        // the preview is restarted rather than skipped.
        workflowModel?.markCameraFrozen()
        currentWorkflowState = WorkflowState.NOT_STARTED
        cameraSource?.setFrameProcessor(BarcodeProcessor(graphicOverlay, workflowModel!!))
        // Setting DETECTING also reaches the workflow-state observer, which calls
        // startCameraPreview; the call below does the same directly, and the isCameraLive flag
        // keeps the second call from restarting the preview.
        workflowModel?.setWorkflowState(WorkflowState.DETECTING)
        isAnimationStarted = false
        startCameraPreview()
    }

    override fun onPause() {
        super.onPause()
        currentWorkflowState = WorkflowState.NOT_STARTED
        stopCameraPreview()
    }

    /**
     * Frees the camera and closes any open handshake socket; a retry already posted to the main
     * handler is not cancelled here.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraSource?.release()
        cameraSource = null
        senderHandShake?.closeSocket()
    }

    /**
     * Starts or restarts the camera source, if it exists.
     */
    fun startCameraPreview() {
        // Returns quietly when the model or camera source is absent, for example after a failed
        // start has nulled cameraSource.
        val workflowModel = this.workflowModel ?: return
        val cameraSource = this.cameraSource ?: return
        if (!workflowModel.isCameraLive) {
            try {
                // The camera is marked live before start is attempted, so on IOException the flag
                // stays live while the source is released and dropped.
                workflowModel.markCameraLive()
                preview?.start(cameraSource)
            } catch (e: IOException) {
                Log.e("TAG", "Failed to start camera preview!", e)
                cameraSource.release()
                this.cameraSource = null
            }
        }
    }

    /**
     * Stops only when the model says the camera is live, so repeated calls from the observer and
     * onPause are harmless.
     */
    fun stopCameraPreview() {
        val workflowModel = this.workflowModel ?: return
        if (workflowModel.isCameraLive) {
            workflowModel.markCameraFrozen()
            preview?.stop()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Request code 103 is matched again in onRequestPermissionsResult. The camera source is
        // created below whether or not permission is already granted.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 103)
        }
        cameraSource = CameraSource(graphicOverlay)

        // The chip entry animator is prepared once here and started by the workflow observer when
        // the chip goes from gone to visible.
        promptChipAnimator =
            (AnimatorInflater.loadAnimator(
                context,
                R.animator.bottom_prompt_chip_enter
            ) as AnimatorSet).apply {
                setTarget(promptChip)
            }

        setUpWorkflowModel()

        fromsmall = AnimationUtils.loadAnimation(context, R.anim.fromsmall)
        fromnothing = AnimationUtils.loadAnimation(context, R.anim.fromnothing)
        foricon = AnimationUtils.loadAnimation(context, R.anim.foricon)
        togo = AnimationUtils.loadAnimation(context, R.anim.togo)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity().applicationContext)
        sharedPrefUtil = SharedPrefUtil(requireActivity())
        var bundle = arguments

        val backButton = view.findViewById<View>(R.id.back_button)
        backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }

        val qrTitle = view.findViewById<TextView>(R.id.qrTitle)
        val detailsLayout = view.findViewById<View>(R.id.detailsLayout)

        // Either key hides the details panel and retitles the screen for plain scanning; without
        // them the details panel and web-share title are shown.
        if(bundle!=null && (bundle.containsKey("isOnlyQRCode") || bundle.containsKey("isOnlyQRCodeHotspot"))){
            detailsLayout.visibility = View.GONE
            qrTitle.text = "Scan QR"
        } else {
            detailsLayout.visibility = View.VISIBLE
            qrTitle.text = "Web Share"
        }

        val closeDetails = view.findViewById<View>(R.id.close_details)
        closeDetails.setOnClickListener {
            detailsLayout.visibility = View.GONE
        }
    }

    /**
     * ViewModelProviders.of(this) scopes the model to this fragment, while the observers use
     * viewLifecycleOwner so they are dropped with the view.
     */
    private fun setUpWorkflowModel() {
        workflowModel = ViewModelProviders.of(this).get(WorkflowModel::class.java)

        // Observes the workflow state changes, if happens, update the overlay view indicators and
        // camera preview state.
        workflowModel!!.workflowState.observe(
            viewLifecycleOwner,
            Observer { workflowState ->
                currentWorkflowState = workflowState
                Log.d(TAG, "Current workflow state: ${currentWorkflowState!!.name}")

                // Visibility is read before the state switch so an entry animation plays only on a
                // gone-to-visible transition, not on each state change.
                val wasPromptChipGone = promptChip?.visibility == View.GONE

                when (workflowState) {
                    WorkflowState.DETECTING -> {
                        promptChip?.visibility = View.GONE
                        promptChip?.setText(R.string.prompt_point_at_a_barcode)
                        startCameraPreview()
                    }
                    WorkflowState.CONFIRMING -> {
                        promptChip?.visibility = View.VISIBLE
                        promptChip?.setText(R.string.prompt_move_camera_closer)
                        startCameraPreview()
                    }
                    WorkflowState.SEARCHING -> {
                        promptChip?.visibility = View.VISIBLE
                        promptChip?.setText(R.string.prompt_searching)
                        stopCameraPreview()
                    }
                    // Once a result is detected or searched the preview is stopped; onResume or
                    // showErrorDialog restarts it by resetting the state to DETECTING.
                    WorkflowState.DETECTED, WorkflowState.SEARCHED -> {
                        promptChip?.visibility = View.GONE
                        stopCameraPreview()
                    }
                    else -> promptChip?.visibility = View.GONE
                }

                // Example: the chip is gone in DETECTING, and a switch to CONFIRMING makes it
                // visible, so the animator starts unless it is already running.
                val shouldPlayPromptChipEnteringAnimation =
                    wasPromptChipGone && promptChip?.visibility == View.VISIBLE
                promptChipAnimator?.let {
                    if (shouldPlayPromptChipEnteringAnimation && !it.isRunning) it.start()
                }
            }
        )

        // Each non-null barcode builds a single Raw Value field, using an empty string when
        // rawValue is null, and passes the raw text to resultType if the gate is still open.
        workflowModel!!.detectedBarcode.observe(
            viewLifecycleOwner,
            Observer { barcode ->
                if (barcode != null) {
                    val barcodeFieldList = ArrayList<BarcodeField>()
                    barcodeFieldList.add(BarcodeField("Raw Value", barcode.rawValue ?: ""))
                    // Only the first detected result is handled
                    if (!isAnimationStarted) {
                        isAnimationStarted = true
                        resultType(barcode.rawValue?:"")
                    }

                    if (barcodeFieldList.size == 0) {
                        showErrorDialog()
                    }
                }
            }
        )
    }

    /**
     * Runs only for request code 103 and re-checks the permission itself rather than reading
     * grantResults.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == 103) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // When no rationale is to be shown, the system no longer shows the dialog
                // (typically after a permanent denial), so the user is sent to the app's settings
                // page. Otherwise an in-app alert explains the need and asks again.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Toast.makeText(
                        context,
                        "Please allow the camera permission from Settings->permission",
                        Toast.LENGTH_LONG
                    ).show()
                    showPermissionSetting()
                } else if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    showPermissionsAlerter()
                }
            }
        }
    }

    /**
     * Opens the system details screen for this package, where the user can grant the camera
     * permission by hand.
     */
    private fun showPermissionSetting() {
        // Open up permission settings
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The package: scheme with this app's package name selects which app's details screen
        // opens.
        intent.data = Uri.fromParts("package", requireContext().packageName, null)
        startActivity(intent)
    }

    /**
     * Shows a three-second banner. Its hide listener requests the camera permission again if it is
     * still missing, which can bring the user back to onRequestPermissionsResult.
     */
    private fun showPermissionsAlerter() {
        Alerter.create((context as Activity?)!!)
            .setTitle("Permissions")
            .setIcon(android.R.drawable.stat_notify_error)
            .setText("We need the camera permissions to scan the qr codes.Please grant the required permissions")
            .setBackgroundColorRes(R.color.light_blue)
            .setDuration(3000)
            .setOnShowListener {

            }.setOnHideListener {
                // The permission is checked when the banner hides, not when it shows, so the
                // request appears after the user has read the message.
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), 103)
                }
            }
            .show()
    }

    /**
     * The dialog cannot be cancelled; OK calls onResume directly, which clears isAnimationStarted
     * and sets DETECTING so the next scan is handled.
     */
    private fun showErrorDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle("Invalid Qr Code")
            .setMessage("Qr code doesn't have any valid data.Please try scanning other codes.")
            .setCancelable(false)
            .setPositiveButton(
                "OK"
            ) { dialog, which ->
                dialog.dismiss()
                onResume()
            }
            .show()
    }

    /**
     * Any exception here, including a null result hitting the !! below, is caught and shown as the
     * invalid-code dialog.
     */
    override fun handleResult(rawResult: Result?) {
        try {
            Log.e(TAG + "fs", rawResult!!.text)
            Log.e(TAG, rawResult.barcodeFormat.toString())
            // Text that is empty or whitespace only counts as invalid. Valid text only closes the
            // isAnimationStarted gate and is not passed on from this method.
            if (rawResult.text.isNotEmpty() && rawResult.text.isNotBlank()) {
                try {
                    if (!isAnimationStarted) {
                        isAnimationStarted = true
                    }

                }catch (e: Exception) {
                    showErrorDialog()
                }
            } else {
                showErrorDialog()
            }
        }catch (e: Exception) {
            showErrorDialog()
        }
    }

    /**
     * Routes scanned text by argument keys: isOnlyQRCodeHotspot joins a Wi-Fi network,
     * isOnlyQRCode opens QRFileTransferActivity, and anything else opens ServerActivity.
     */
    private fun resultType(result: String) {
        val bundle = arguments
        try {
            // The hotspot payload must be JSON with ssid and password strings, for example
            // {"ssid":"X","password":"Y"}; bad JSON or a missing key throws to the outer catch and
            // shows the error dialog.
            if(bundle!=null && bundle.containsKey("isOnlyQRCodeHotspot")) {
                val data = JSONObject(result)
                // The raw payload is stored in the fragment's own arguments as details, so it
                // travels with the bundle into SendIpAddressThread and on to
                // HotspotTransferActivity.
                bundle.putString("details",result)
                // From Android 10 (Q) the app must ask the system to connect through a network
                // request; on older versions it configures and enables the network through
                // WifiManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val wifiNetworkSpecifier = WifiNetworkSpecifier.Builder().apply {
                        setSsid(data.getString("ssid"))
                        setWpa2Passphrase(data.getString("password"))
                    }.build()

                    val networkRequest =
                        NetworkRequest.Builder().run {
                            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            // The internet capability is removed so the request can match a local
                            // hotspot that offers no internet access.
                            removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            setNetworkSpecifier(wifiNetworkSpecifier)
                            build()
                        }

                    val cm =
                        context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // Callback methods run off the main thread, so UI work is posted with
                    // runOnUiThread, and the socket work is moved to a separate thread.
                    val networkCallback = object : ConnectivityManager.NetworkCallback() {
                        override fun onAvailable(network: Network) {
                            super.onAvailable(network)
                            try {
                                Utils.runOnUiThread {
                                    startRocketAnimation()
                                }
                                try {
                                    FirebaseAnalytics.getInstance(requireContext())
                                        .logEvent("WifiConnectionAvailable", null)
                                } catch (e: Exception) {

                                }
                                Log.d(TAG, "onAvailable:$network")
                                // Binding the process makes later sockets, including the handshake
                                // socket, go over the joined Wi-Fi network instead of another
                                // default network.
                                cm.bindProcessToNetwork(network)
                                val wifiManager =
                                    requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                // The DHCP gateway is taken as the address of the device serving
                                // the hotspot, and the handshake thread connects to it.
                                val dhcpInfo = wifiManager.dhcpInfo
                                if (dhcpInfo != null) {
                                    val gateway = dhcpInfo.gateway
                                    // A gateway of 0 means no address has been assigned yet; in
                                    // that case only the logging is skipped.
                                    if (gateway != 0) {
                                        Log.d(
                                            TAG,
                                            "onAvailable route: " + gateway + " " + dhcpInfo.serverAddress
                                        )

                                        Log.d(
                                            TAG,
                                            "onAvailable route: " + convertInet4Address(
                                                dhcpInfo.gateway
                                            )
                                                    + " " + convertInet4Address(dhcpInfo.serverAddress)
                                        )
                                    }
                                }
                                // Both addresses are only logged here; the handshake target comes
                                // from the gateway alone.
                                val ip = getIpAddress()
                                val wifiIp = getWifiApIpAddress()
                                Log.d(TAG, "onAvailable: $ip $wifiIp")
                                senderHandShake = SendIpAddressThread(
                                    convertInet4Address(dhcpInfo.gateway), bundle
                                )
                                senderHandShake?.start()

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Only logs an analytics event when no matching network was found; the
                        // bundle of device details built here is not attached to the event.
                        override fun onUnavailable() {
                            super.onUnavailable()
                            try {
                                val bundle = Bundle()
                                bundle.putString("model", Build.MODEL)
                                bundle.putString("brand", Build.BRAND)
                                bundle.putString("version", Build.VERSION.SDK_INT.toString())
                                FirebaseAnalytics.getInstance(requireContext())
                                    .logEvent("WifiConnectionUnavailable", null)
                            } catch (e: Exception) {

                            }
                        }
                    }
                    // Returning here skips the activity-launch branches below; the next step
                    // happens only when the callback fires.
                    cm.requestNetwork(networkRequest, networkCallback)
                    return
                } else {
                    try {

                        // WifiConfiguration expects SSID and preSharedKey wrapped in double quotes
                        // for text values, for example an SSID of X becomes "X".
                        val wifiConf = WifiConfiguration().apply {
                            SSID = String.format("\"%s\"", data.getString("ssid"))
                            preSharedKey = String.format("\"%s\"", data.getString("password"))
                        }

                        val wifiManager =
                            context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        // addNetwork returns the new network id, and enableNetwork with true
                        // selects it over others before reconnect starts the join.
                        val networkId = wifiManager.addNetwork(wifiConf)
                        wifiManager.disconnect()
                        wifiManager.enableNetwork(networkId, true)
                        wifiManager.reconnect()
                        Utils.runOnUiThread {
                            startRocketAnimation()
                        }
                        // Timed steps replace the callback used on newer versions: the rocket
                        // launches after 2500 ms and the handshake starts after 4000 ms, on the
                        // assumption that the join has finished by then.
                        Handler(Looper.getMainLooper()).postDelayed({
                            rocketView?.let {
                                launchRocket(it)
                            }
                        }, 2500)


                        // DHCP details are read only after the delay, because they are unavailable
                        // until the device has joined and received an address.
                        Handler(Looper.getMainLooper()).postDelayed({
                            val dhcpInfo = wifiManager.dhcpInfo
                            if (dhcpInfo != null) {
                                val gateway = dhcpInfo.gateway
                                if (gateway != 0) {
                                    Log.d(
                                        TAG,
                                        "onAvailable route: " + gateway + " " + dhcpInfo.serverAddress
                                    )

                                    Log.d(
                                        TAG,
                                        "onAvailable route: " + convertInet4Address(
                                            dhcpInfo.gateway
                                        )
                                                + " " + convertInet4Address(dhcpInfo.serverAddress)
                                    )
                                }
                            }
                            val ip = getIpAddress()
                            Log.d(TAG, "onAvailable: ip $ip ${getWifiApIpAddress()}")
                            val wifiIp = getWifiApIpAddress()
                            Log.d(TAG, "onAvailable wifiIp : $wifiIp")
                            // Without a network callback or process binding on this path, the
                            // handshake socket uses whatever route the system selects for the
                            // gateway address.
                            senderHandShake = SendIpAddressThread(
                                convertInet4Address(dhcpInfo.gateway), bundle
                            )
                            senderHandShake?.start()
                        }, 4000)

                        Log.d(TAG, "resultType: connected to " + wifiManager.connectionInfo.ssid)
                        // The returns on this path keep the transfer-screen branches from running
                        // for hotspot scans, even when the configuration step throws.
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                }
            }

            if (bundle != null  && bundle.containsKey("isOnlyQRCode")) {
                // The target activity is loaded by name at runtime; if the class cannot be found,
                // the outer catch shows the error dialog.
                val intent = Intent(
                    context,
                    Class.forName("com.calvetec.shareme.activity.QRFileTransferActivity")
                )
                intent.putExtras(bundle)
                intent.putExtra("isSender", true)
                intent.putExtra("result", result)
                startActivity(intent)

                // Leaves this scanner screen once the next activity has been started, so going
                // back from it skips the scanner.
                requireActivity().onBackPressed()
                return
            }

            val targetClass = "com.calvetec.shareme.activity.ServerActivity"
            val intent =
                Intent(
                    context, Class.forName(targetClass)
                )
            intent.putExtra("shareType", "myPC")
            if (bundle != null && bundle.containsKey("fromIntent"))
            intent.putExtra("fromIntent", true)
            // ServerActivity receives a fixed shareType of myPC and mode 2, with the scanned text
            // as id; fromIntent is copied only when present in the arguments.
            intent.putExtra("mode", 2)
            intent.putExtra("id", result)
            startActivity(intent)
            requireActivity().onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog()
        }
    }

    /**
     * Swaps the camera preview for the rocket layout and attaches an endlessly repeating shake to
     * the rocket view.
     */
    private fun startRocketAnimation() {
        try {
            preview?.visibility = View.GONE
            rlRocket?.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
            animation.repeatCount = Animation.INFINITE
            rocketView?.animation = animation
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels the shake and replaces it with an upward move of 6000 pixels over two seconds; the
     * whole step is skipped once the fragment is detached and has no context.
     */
    private fun launchRocket(rocketView: ImageView) {
        context?.let {
            try {
                if (rocketView.animation != null)
                    rocketView.animation.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val animation: Animation = TranslateAnimation(0f, 0f, 0f, -6000f)
            animation.duration = 2000
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(anim: Animation?) {
                }

                override fun onAnimationEnd(anim: Animation?) {
                }

                override fun onAnimationRepeat(anim: Animation?) {
                }
            })
            rocketView.animation = animation
        }
    }

    /**
     * Reads the int as little-endian bytes, as in Android's DhcpInfo: for example 0x0101A8C0
     * becomes 192.168.1.1.
     */
    fun convertInet4Address(address: Int): String {
        return String.format(
            "%d.%d.%d.%d",
            address and 0xff,
            address shr 8 and 0xff,
            address shr 16 and 0xff,
            address shr 24 and 0xff
        )
    }

    /**
     * Returns the first site-local address (10/8, 172.16/12 or 192.168/16) found on any interface,
     * in enumeration order. It returns an empty string if none is found, and error text if the
     * interfaces cannot be listed.
     */
    private fun getIpAddress(): String {
        var ip = ""
        try {
            val enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (enumNetworkInterfaces.hasMoreElements()) {
                val networkInterface: NetworkInterface = enumNetworkInterfaces
                    .nextElement()
                val enumInetAddress = networkInterface.inetAddresses
                while (enumInetAddress.hasMoreElements()) {
                    val inetAddress = enumInetAddress.nextElement()
                    // The first match wins, so on a device with several private networks the
                    // result depends on interface order.
                    if (inetAddress.isSiteLocalAddress) {
                        return inetAddress.hostAddress
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
            ip += """
                        Something Wrong! $e
                        
                        """.trimIndent()
        }
        return ip
    }

    /**
     * Looks only at interfaces whose names contain wlan or ap, and returns the first non-loopback
     * IPv4 address on them, or null.
     */
    fun getWifiApIpAddress(): String? {
        try {
            val enNetI: Enumeration<NetworkInterface> = NetworkInterface
                .getNetworkInterfaces()
            while (enNetI.hasMoreElements()) {
                val netI: NetworkInterface = enNetI.nextElement()
                if (netI.name.contains("wlan") || netI.name.contains("ap")) {
                    val enumIpAddr: Enumeration<InetAddress> =
                        netI.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress: InetAddress = enumIpAddr.nextElement()
                        // A four-byte raw address filters out IPv6 addresses, which are 16 bytes
                        // long.
                        if (!inetAddress.isLoopbackAddress && inetAddress.address.size == 4) {
                                Log.d(TAG, inetAddress.hostAddress)
                                return inetAddress.hostAddress
                            }
                        }
                    }
                }
        } catch (ex: SocketException) {
            Log.e(TAG, ex.toString())
        }
        return null
    }

    /**
     * Runs the sender handshake on a background thread. It connects to the hotspot host, sends a
     * JSON identity message, then opens the hotspot transfer screen; on failure it schedules a
     * fresh thread after a delay.
     */
    inner class SendIpAddressThread(var hostAddress: String, var bundle: Bundle?) : Thread() {
        var socket: Socket? = null
        override fun run() {
            try {
                socket = Socket()
                FirebaseAnalytics.getInstance(requireContext()).logEvent("Sender_Socket_Trying", null)
                Log.d(TAG, "run: socket send searching... $hostAddress")
                // Connecting times out after 5000 ms, and a timeout or refusal falls into the
                // catch below and triggers a retry.
                socket?.connect(InetSocketAddress(hostAddress, 39946), 5000)
                FirebaseAnalytics.getInstance(requireContext()).logEvent("Sender_Socket_Connected", null)
                Log.d(TAG, "run: socket send connected...")
                val outputStream = socket?.getOutputStream()
                // The JSON is written as a serialized Java String through ObjectOutputStream, so
                // the receiver must read it with an ObjectInputStream, not as plain text.
                val oos = ObjectOutputStream(outputStream)
                val jsonObject = JSONObject()
                jsonObject.put("connection", "qr")
                // The sender's name, avatarId and userId are taken from the fragment arguments;
                // with a null bundle they are null, and JSONObject.put then leaves those keys out.
                jsonObject.put("name", bundle?.getString("name"))
                jsonObject.put("avatarId", bundle?.getInt("avatarId"))
                jsonObject.put("userId", bundle?.getString("userId"))
                jsonObject.put("isQr", true)
                oos.writeObject(jsonObject.toString())
                oos.close()
                outputStream?.close()
                socket?.close()

                val intent = Intent(
                    context,
                    Class.forName("com.calvetec.shareme.activity.HotspotTransferActivity")
                )
                val bundle = bundle
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
                intent.putExtra("isSender", true)
                intent.putExtra("hostAddress", hostAddress)
                Log.d(TAG, "Socket hostAddress: $hostAddress")
                startActivity(intent)

                requireActivity().onBackPressed()
            } catch (e: Exception) {
                Log.d(TAG, "run: socket Exception $e")
                // With retries below 6, each failure closes the socket and posts a new thread 500
                // ms later; for example, a host that never answers gets the first attempt plus six
                // retries.
                if (tryConnect < 6) {
                    socket?.close()
                    Handler(Looper.getMainLooper()).postDelayed({
                        // The new thread is stored in senderHandShake so onDestroy closes the
                        // socket of the latest attempt.
                        senderHandShake = SendIpAddressThread(hostAddress, bundle)
                        senderHandShake?.start()
                        tryConnect++
                    }, 500)
                }
                e.printStackTrace()
            } finally {
                // On success the streams were already closed, so this mainly closes a socket left
                // connected after a later step threw.
                if (socket != null && socket?.isConnected == true) {
                    try {
                        socket?.close()
                    } catch (e: Exception) {
                        Log.d(TAG, "run: socket Exception $e")
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Closes the socket only when it has been bound. Closing it from another thread makes a
         * blocking connect in run throw, which sends run into its retry path.
         */
        fun closeSocket() {
            if (socket?.isBound == true) {
                try {
                    socket?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        const val GALLERY_IMAGE_REQ_CODE = 102
    }
}
