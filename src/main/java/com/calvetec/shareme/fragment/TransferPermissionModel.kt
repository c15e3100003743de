package com.calvetec.shareme.fragment

/**
 * What the permission dialog shows and updates: storage, Bluetooth, the location service, the
 * location permission pair and Wi-Fi, each granted or not.
 */
class TransferPermissionModel(
    storage: ItemTransferPermissionModel = ItemTransferPermissionModel(),
    bluetooth: ItemTransferPermissionModel = ItemTransferPermissionModel(),
    location: ItemTransferPermissionModel = ItemTransferPermissionModel(),
    coarseLocation: ItemTransferPermissionModel = ItemTransferPermissionModel(),
    wifi: ItemTransferPermissionModel = ItemTransferPermissionModel()
) {
    var isStorageEnabled = storage
    var isBluetoothEnabled = bluetooth
    var isLocationAvailable = location
    var isCoarseLocationEnabled = coarseLocation
    var isWifiEnabled = wifi
}

/** One row of the permission dialog: whether that need is met now. */
class ItemTransferPermissionModel(var presentStatus: Boolean = false)
