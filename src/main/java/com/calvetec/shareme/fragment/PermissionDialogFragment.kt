/*
 * Walks the user through the device states a file transfer needs: location permission and location
 * services, Bluetooth, storage access, and Wi-Fi for the sending side only. Tapping a row asks the
 * system through a permission prompt, a settings screen or a location-resolution dialog, and sets
 * a matching ask flag. When the fragment resumes, each set*State method reads the real state into
 * the shared TransferPermissionModel, logs an allow or deny event if its ask flag was set, rebinds
 * the layout and calls checkDoneStatus. That check reports to the listener and dismisses as soon
 * as every required flag holds, while closing with one missing finishes the host activity. The
 * three result launchers are registered in onCreate, before the fragment starts, because
 * registration is not allowed later.
 */
package com.calvetec.shareme.fragment

import android.Manifest
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.DialogFragment

import com.calvetec.shareme.databinding.LayoutDialogPermissionsBinding
import com.calvetec.qrscanner.utils.EventUtils
import com.calvetec.shareme.util.Prefs
import com.calvetec.shareme.util.SharableFiles
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.safedk.android.utils.Logger

/**
 * Serves as the layout's click listener for the four rows. Build it with newInstance, which sets
 * the model, the listener and the role before onCreate reads them.
 */
class PermissionDialogFragment : DialogFragment(), PermissionsAllowClickListener {

    /**
     * newInstance assigns the caller's object here by reference, so the caller sees every
     * presentStatus change. Every set*State method writes into it and rebinds it, so the layout
     * and checkDoneStatus read the same flags.
     */
    private var permissionModel = TransferPermissionModel()
    /**
     * Computed only on Android 11 and above, from all-files access.
     */
    private var isFileStorageEnabled: Boolean = false
    /**
     * Below Android 11 these two are only ever set to true in this class, never back to false;
     * storage counts as held when both are true.
     */
    private var isReadStorageEnabled: Boolean = false
    private var isWriteStorageEnabled: Boolean = false
    private var isBluetoothEnabled: Boolean = false
    /**
     * True for the sending side, which also needs Wi-Fi. For the receiving side every Wi-Fi read,
     * the receiver registration and the Wi-Fi term of the done test are skipped.
     */
    private var isSender = true
    /**
     * Each ask flag is set by a row click and cleared by the matching set*State method when it
     * runs with events on. This yields one allow or deny event per request, logged at the next
     * onResume or at close.
     */
    private var askWifi = false
    private var askBluetooth = false
    private var askLocation = false
    private var askStorage = false
    /**
     * Called with onGiven once every required state holds. It stays null in an instance the system
     * recreates, because newInstance sets it outside the arguments Bundle.
     */
    var listener: PermissionSetClickListener? = null
    private var binding: LayoutDialogPermissionsBinding? =null

    /**
     * All three launchers are assigned in onCreate. Using any of them before that throws, because
     * the properties are lateinit.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    lateinit var startResolutionForResult: ActivityResultLauncher<IntentSenderRequest>
    lateinit var startActivityForResult: ActivityResultLauncher<Intent>
    /**
     * Registered in onStart and unregistered in onStop, and only for the sending side.
     */
    private var wifiBroadcastReceiver: BroadcastReceiver? = null
    private var bluetoothAdapter: BluetoothAdapter? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system rebuilds (rotation, process restore) has no listener to report to,
        // so it closes; its caller shows a new one.
        if (listener == null) dismiss()
        // Null on a device with no Bluetooth adapter; every use goes through a safe call.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // First read of every state, with events off so nothing is logged before the user asks.
        // This runs before onCreateView, so binding is still null and only the model changes. If
        // everything is already held, checkDoneStatus can call onGiven and dismiss here.
        if(isSender) {
            setWifiState(false)
        }
        setBluetoothState(false)
        setStorageState(false)
        setLocationState(false)

        val prefs = Prefs(requireContext())

        // Carries the location-settings resolution dialog. Its result is only logged; the new
        // state is read by setLocationState at the next onResume.
        startResolutionForResult = registerForActivityResult(StartIntentSenderForResult()) { result: ActivityResult ->
            result.data?.let {
                Log.d(
                    "PermissionDialog",
                    it.extras.toString()
                )
            }
            result.resultCode
        }

        // Used for the Wi-Fi settings screen and the Bluetooth discoverable request. Returning
        // from either resumes the fragment, which re-reads the states.
        startActivityForResult  = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            result.data?.let {
                Log.d(
                    "PermissionDialog",
                    it.getStringExtra("input").toString()
                )
            }
            result.resultCode
        }

        // Shared by the location, Bluetooth and storage requests, so one result map can hold
        // permissions from any of them.
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()){ permissions ->
            for (entries in permissions.entries) {
                Log.d("PermissionDialog", "${entries.key} = ${entries.value}")
                // The count for each permission is stored under "Permission" plus its name and
                // only ever grows. Once a permission has been denied before, a later denial of it
                // opens the app's settings screen; a grant opens nothing. The loop stops at the
                // first such entry, so at most one settings screen opens per result.
                var permissionCount = prefs.getInt("Permission${entries.key}")
                if (!entries.value) {
                    permissionCount++
                }
                prefs.setInt("Permission${entries.key}", permissionCount)
                if (!entries.value && permissionCount > 0) {
                    //Once a permission has been denied, go to the app's permission setting screen
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uri = Uri.fromParts("package", requireContext().packageName, null)
                    intent.data = uri
                    // Finding an entry ends the loop, so entries after the first denied one are
                    // neither counted nor stored in this result.
                    safedk_PermissionDialogFragment_startActivity_f3b5094dacfd4f7b923890b3bd37dcce(this, intent)
                    break
                }
            }
        }
    }

    /**
     * Coming back from any prompt or settings screen resumes the fragment, so each state is
     * re-read here. The ask flags decide which of these calls log an event.
     */
    override fun onResume() {
        super.onResume()
        if(isSender) {
            setWifiState(askWifi)
        }
        setBluetoothState(askBluetooth)
        setStorageState(askStorage)
        setLocationState(askLocation)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutDialogPermissionsBinding.inflate(
            layoutInflater,
            container,
            false
        ).apply {
            // Lets the binding observe LiveData using the view's lifecycle rather than the
            // fragment's.
            lifecycleOwner = viewLifecycleOwner
            isSender = this@PermissionDialogFragment.isSender
            // Touching outside does not close the dialog, so the close icon and onCloseClick are
            // the only user path out.
            dialog?.setCanceledOnTouchOutside(false)

            permission = permissionModel
            // Hands this fragment to the layout as its row click listener, routing taps to
            // onWifiClick, onBluetoothClick, onLocationClick and onStorageClick.
            listener = this@PermissionDialogFragment

            ivClose.setOnClickListener {
                onCloseClick()
            }
        }
        return binding?.root
    }

    /**
     * Re-reads every state, logging any pending ask, then applies the same test as
     * checkDoneStatus. The sender needs five flags: coarse location, Wi-Fi, location available,
     * Bluetooth and storage; the receiver needs the same minus Wi-Fi. With any flag false, or if
     * anything throws, the host activity is finished instead of dismissing.
     */
    private fun onCloseClick() {
        try {
            if (isSender) {
                setWifiState(askWifi)
            }
            setBluetoothState(askBluetooth)
            setStorageState(askStorage)
            setLocationState(askLocation)
            if (isSender) {
                if (permissionModel.isCoarseLocationEnabled.presentStatus && permissionModel.isWifiEnabled.presentStatus && permissionModel.isLocationAvailable.presentStatus
                    && permissionModel.isBluetoothEnabled.presentStatus && permissionModel.isStorageEnabled.presentStatus
                ) {
                    listener?.onGiven()
                    dismiss()
                } else {
                    requireActivity().finish()
                }
            } else {
                if (permissionModel.isCoarseLocationEnabled.presentStatus && permissionModel.isLocationAvailable.presentStatus && permissionModel.isBluetoothEnabled.presentStatus
                    && permissionModel.isStorageEnabled.presentStatus
                ) {
                    listener?.onGiven()
                    dismiss()
                } else {
                    requireActivity().finish()
                }
            }
        } catch (e: Exception) {
            requireActivity().finish()
        }
    }

    override fun onWifiClick() {
        // Cleared before a system screen opens; the same happens in every row click handler.
        SharableFiles.showAppOpenAd = false
        askWifi = true
        enableWifi()
    }

    override fun onBluetoothClick() {
        SharableFiles.showAppOpenAd = false
        askBluetooth = true
        enableBluetooth()
    }

    override fun onLocationClick() {
        askLocation = true
        SharableFiles.showAppOpenAd = false
        // The branch depends on which location parts are missing. With both missing, the
        // permission prompt and the settings check start together. With only the permission
        // missing, only the prompt starts. Otherwise the permission is held, so only the
        // location-settings check runs.
        if (!permissionModel.isCoarseLocationEnabled.presentStatus && !permissionModel.isLocationAvailable.presentStatus) {
            enableCoarseLocation()
            enableLocation()
        } else if (!permissionModel.isCoarseLocationEnabled.presentStatus) {
            enableCoarseLocation()
        } else {
            enableLocation()
        }
    }

    override fun onStorageClick() {
        askStorage = true
        SharableFiles.showAppOpenAd = false
        // On Android 11 and above, storage means all-files access through the settings screen.
        // Below that, the first matching branch decides: with read missing, mode 0 asks for read;
        // with read held, mode 1 asks for write. For example, read granted and write denied leads
        // to mode 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            enableStorage(3)
        } else if (!isReadStorageEnabled) {
            enableStorage(0)
        } else if (!isReadStorageEnabled && !isWriteStorageEnabled) {
            enableStorage(2)
        } else if (!isReadStorageEnabled) {
            enableStorage(0)
        } else {
            enableStorage(1)
        }
    }

    private fun enableWifi() {
        // From Android 10 an ordinary app cannot switch Wi-Fi on itself, so the settings screen
        // opens. The change is then picked up by the WIFI_STATE_CHANGED receiver and by onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val intent = Intent("android.settings.WIFI_SETTINGS")
            startActivityForResult.launch(intent)
        } else {
            val wifiManager = requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiManager.isWifiEnabled = true
            // Logged as soon as the request is made, before any broadcast confirms the change.
            EventUtils.logEvents(requireContext(), "PermissionDialog", "Enable_wifi_allow", null)
        }
    }

    private fun enableBluetooth() {
        // Above Android 11 Bluetooth use needs the runtime permissions ADVERTISE, SCAN and
        // CONNECT, and only the missing ones are requested. Below that, a discoverable request is
        // made when the adapter is off, and also when there is no adapter, since null is not true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            val permissionAdvertise = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_ADVERTISE
            ) == PackageManager.PERMISSION_GRANTED
            val permissionScan = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
            val permissionConnect = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED

            val permissions = ArrayList<String>()
            if (!permissionAdvertise) {
                permissions.add(Manifest.permission.BLUETOOTH_ADVERTISE)
            }
            if (!permissionConnect) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            if (!permissionScan) {
                permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            }
            requestPermissionLauncher.launch(permissions.toTypedArray())
        } else if (bluetoothAdapter?.isEnabled != true) {
            ensureDiscoverable()
        }
    }

    private fun ensureDiscoverable() {
        Log.d("BluetoothD", "Discoverable")
        if (bluetoothAdapter?.scanMode != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Log.d("BluetoothD", "making Discoverable")
            val discoverableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
            // Asks for discoverability lasting 3600 seconds, which is one hour.
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 3600)
            startActivityForResult.launch(discoverableIntent)
        }
    }

    /**
     * Both permissions are requested together because isCoarseLocationEnabled counts location as
     * granted only when coarse and fine are both held.
     */
    private fun enableCoarseLocation() {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        )
        requestPermissionLauncher.launch(permissions)
    }

    /**
     * Asks Play services whether the device settings meet a high-accuracy location request. On
     * success nothing is done here, because the state is read at the next onResume. A resolvable
     * failure opens the system dialog through startResolutionForResult; any other failure leaves
     * the states as they are.
     */
    private fun enableLocation() {
        val activity = requireActivity()
        activity.let {
            val locationRequest: LocationRequest = LocationRequest.create()
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)

            val client: SettingsClient = LocationServices.getSettingsClient(activity)
            val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

            task.addOnSuccessListener { locationSettingsResponse: LocationSettingsResponse ->
                // All location settings are satisfied. The client can initialize
                // location requests here.
                val locationSettingsStates: LocationSettingsStates? =
                    locationSettingsResponse.locationSettingsStates
                if (locationSettingsStates != null) {
                    if (locationSettingsStates.isLocationPresent) {
                        // Available
                    }
                }
            }

            task.addOnFailureListener { e: Exception ->
                if (e is ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog through the startResolutionForResult launcher.
                        val intentSenderRequest: IntentSenderRequest =
                            IntentSenderRequest.Builder(e.getResolution()).build()
                        startResolutionForResult.launch(intentSenderRequest)

                    } catch (sendEx: Exception) {
                        // Ignore the error.
                    }
                }
            }
        }
    }

    /**
     * Mode 0 asks for read, mode 1 for write and mode 2 for both as runtime permissions. Mode 3
     * opens the all-files access screen. Any other value does nothing.
     */
    private fun enableStorage(mode: Int) {
        when (mode) {
            0 -> {
                requestPermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
            }
            1 -> {
                requestPermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }
            2 -> {
                requestPermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }
            3 -> {
                try {
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.data = Uri.parse(
                        String.format(
                            "package:%s",
                            requireContext().packageName
                        )
                    )
                    // Opens the all-files access screen for this package. If starting it throws,
                    // the general all-files access list opens instead.
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(requireContext(), intent)
                } catch (e: Exception) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(requireContext(), intent)
                }
            }
        }
    }
    /**
     * Called at the end of every set*State method, so whichever state change completes the set
     * triggers onGiven and dismissal. Unlike onCloseClick, it does nothing when a flag is missing,
     * leaving the dialog open. Each call logs the model as JSON.
     */
    private fun checkDoneStatus(permissionModel: TransferPermissionModel, from: String) {
        Log.e("checkDoneStatus","from $from")
        Log.e("checkDoneStatus",Gson().toJson(permissionModel))
        if (isSender) {
            if (permissionModel.isCoarseLocationEnabled.presentStatus && permissionModel.isWifiEnabled.presentStatus && permissionModel.isLocationAvailable.presentStatus
                && permissionModel.isBluetoothEnabled.presentStatus && permissionModel.isStorageEnabled.presentStatus
            ) {
                listener?.onGiven()
                dismiss()
            }
        } else {
            if (permissionModel.isCoarseLocationEnabled.presentStatus && permissionModel.isLocationAvailable.presentStatus && permissionModel.isBluetoothEnabled.presentStatus
                && permissionModel.isStorageEnabled.presentStatus
            ) {
                listener?.onGiven()
                dismiss()
            }
        }
    }

    /**
     * On Android 11 and above, all-files access alone decides storage. Below that, read and write
     * must both be granted. For example, read granted and write denied sets the flag false and,
     * with events on, logs Access_Storage_Deny.
     */
    private fun setStorageState(addEvents: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isFileStorageEnabled = Environment.isExternalStorageManager()
            permissionModel.isStorageEnabled.presentStatus = isFileStorageEnabled
            if(addEvents) {
                askStorage = false
                EventUtils.logEvents(requireContext(), "PermissionDialog",
                    if (isFileStorageEnabled) "File_Access_allow" else "File_Access_deny", null
                )
            }
            binding?.permission = permissionModel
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
            permissionModel.isStorageEnabled.presentStatus = isReadStorageEnabled && isWriteStorageEnabled
            if(addEvents) {
                askStorage = false
                EventUtils.logEvents(
                    requireContext(),
                    "PermissionDialog",
                    "Access_Storage_${if (isReadStorageEnabled && isWriteStorageEnabled) "Allow" else "Deny"}",
                    null
                )
            }
            binding?.permission = permissionModel
        }
        Log.e("checkDoneStatus Storage",Gson().toJson(permissionModel))
        checkDoneStatus(permissionModel ,"Storage")
    }

    /**
     * Above Android 11 the flag needs all three Bluetooth runtime permissions. Below that, the
     * sender counts as ready without checking the adapter, while the receiver needs the adapter
     * switched on. A missing adapter gives false for the receiver.
     */
    private fun setBluetoothState(addEvents: Boolean) {
        permissionModel.isBluetoothEnabled.presentStatus = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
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
            if(isSender) {
                true
            }else {
                bluetoothAdapter?.isEnabled == true
            }
        }
        binding?.permission = permissionModel
        if(addEvents) {
            askBluetooth = false
            EventUtils.logEvents(requireContext(), "PermissionDialog",
                if (permissionModel.isBluetoothEnabled.presentStatus) "Bluetooth_Access_allow" else "Bluetooth_Access_deny",
                null
            )
        }
        Log.e("checkDoneStatus bluetooth", Gson().toJson(permissionModel))
        checkDoneStatus(permissionModel, "bluetooth")
    }

    /**
     * These branches only ever raise the two flags to true and never lower them, so a flag that
     * starts true in the model stays true. The logged event follows the permission flag alone, not
     * whether location services are on.
     */
    private fun setLocationState(addEvents: Boolean) {
        if (isLocationEnabled() && isCoarseLocationEnabled()) {
            permissionModel.isLocationAvailable.presentStatus = true
            permissionModel.isCoarseLocationEnabled.presentStatus = true
        } else if (isLocationEnabled()) {
            permissionModel.isLocationAvailable.presentStatus = true
        } else if (isCoarseLocationEnabled()) {
            permissionModel.isCoarseLocationEnabled.presentStatus = true
        }
        if(addEvents) {
            askLocation = false
            EventUtils.logEvents(requireContext(), "PermissionDialog",
                if (permissionModel.isCoarseLocationEnabled.presentStatus) "Location_Allow" else "Location_Deny",
                null
            )
        }
        binding?.permission = permissionModel
        Log.e("checkDoneStatus location", Gson().toJson(permissionModel))
        checkDoneStatus(permissionModel, "location")
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The compat call also answers on releases that lack LocationManager.isLocationEnabled.
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    private fun isCoarseLocationEnabled(): Boolean {
        // True only when coarse and fine location are both granted.
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun isWifiEnabled(): Boolean {
        val wifiManager = requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    /**
     * Public, and called with events off by the Wi-Fi receiver, so broadcast-driven updates never
     * log an event or clear askWifi. Both branches clear askWifi when events are on, so at most
     * one event follows each Wi-Fi request.
     */
    fun setWifiState(isEvent: Boolean) {
        if (isWifiEnabled()) {
            permissionModel.isWifiEnabled.presentStatus = true
            if(isEvent) {
                askWifi = false
                EventUtils.logEvents(requireContext(), "PermissionDialog", "Enable_wifi_allow", null)
            }
        } else {
            permissionModel.isWifiEnabled.presentStatus = false
            if(isEvent) {
                askWifi = false
                EventUtils.logEvents(requireContext(), "PermissionDialog", "Enable_wifi_deny", null)
            }
        }
        binding?.permission = permissionModel
        Log.e("checkDoneStatus wifi", Gson().toJson(permissionModel))
        checkDoneStatus(permissionModel, "wifi")
    }

    private fun registerBroadcastListenerForWifi() {
        wifiBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (action != null) {
                    when (action) {
                        WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                            // Each Wi-Fi state change re-reads the state, and if it completes the
                            // set, the dialog dismisses while the user is still on it.
                            setWifiState(false)
                        }
                    }
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        requireContext().registerReceiver(wifiBroadcastReceiver, intentFilter)
    }

    override fun onStart() {
        super.onStart()
        if (isSender) {
            registerBroadcastListenerForWifi()
        }
    }


    override fun onStop() {
        super.onStop()
        if (isSender) {
            try {
                // Any exception from unregistering is printed and swallowed, so stopping the
                // fragment always continues.
                requireContext().unregisterReceiver(wifiBroadcastReceiver);
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        /**
         * The fields are set directly rather than through an arguments Bundle, so a
         * system-recreated instance keeps the defaults: a fresh model, sender role and a null
         * listener. onCreate then dismisses that instance.
         */
        fun newInstance(
            isSender: Boolean,
            permissionModel: TransferPermissionModel,
            listener: PermissionSetClickListener,
        ): PermissionDialogFragment {
            val permissionDialogFragment = PermissionDialogFragment()
            permissionDialogFragment.permissionModel = permissionModel
            permissionDialogFragment.listener = listener
            permissionDialogFragment.isSender = isSender
            return permissionDialogFragment
        }

        // Logs the call through SafeDK, then starts the activity if an intent was given
        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        // Logs the call through SafeDK, then starts the activity if an intent was given
        @JvmStatic
        fun safedk_PermissionDialogFragment_startActivity_f3b5094dacfd4f7b923890b3bd37dcce(
            fragment: PermissionDialogFragment,
            intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/calvetec/shareme/fragment/PermissionDialogFragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }

}
