package com.calvetec.shareme.fragment

/** Told by the permission dialog once everything the transfer needs is given. */
interface PermissionSetClickListener {
    fun onGiven()
}

/** The "Allow" taps of the permission dialog's rows. */
interface PermissionsAllowClickListener {
    fun onWifiClick()
    fun onBluetoothClick()
    fun onLocationClick()
    fun onStorageClick()
}
