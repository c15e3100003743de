package com.calvetec.shareme.fragment

/**
 * What the permission dialog shows and updates: storage, Bluetooth, the location service, the
 * location permission pair and Wi-Fi, each granted or not. The parameter names are the callers'.
 */
class TransferPermissionModel(
    rSLocation: ItemTransferPermissionModel = ItemTransferPermissionModel(),
    bluetooth: ItemTransferPermissionModel = ItemTransferPermissionModel(),
    location: ItemTransferPermissionModel = ItemTransferPermissionModel(),
    fineLocation: ItemTransferPermissionModel = ItemTransferPermissionModel(),
    file: ItemTransferPermissionModel = ItemTransferPermissionModel()
) {
    var isStorageEnabled = rSLocation
    var isBluetoothEnabled = bluetooth
    var isLocationAvailable = location
    var isCoarseLocationEnabled = fineLocation
    var isWifiEnabled = file
}

/** One row of the permission dialog: whether that need is met now. */
class ItemTransferPermissionModel(var presentStatus: Boolean = false)
