package com.calvetec.appupdatemanager

import android.app.Activity
import android.view.View
import com.android.vending.InAppUpdateService
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * In-app update check. It asks the store for the latest version, compares it with the running
 * version code and tells the listener SOFT_UPDATE or HARD_UPDATE (nothing when the app is up to
 * date). An update shows updateView; a hard update starts the store's immediate update flow at
 * once, a soft one when updateView is clicked. The flow reports back to the activity's
 * onActivityResult with MY_REQUEST_CODE.
 */
object VersionControlSdk {
    val MY_REQUEST_CODE = 1101

    /** Store update priorities (0..5) from this value up make the update a hard one. */
    private const val HARD_UPDATE_PRIORITY = 4

    fun initializeSdk(activity: Activity, updateView: View?, versionCode: Int, listener: VersionControlListener) {
        val appUpdateManager = InAppUpdateService.connect(activity)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE || info.availableVersionCode() <= versionCode)
                return@addOnSuccessListener
            val type = if (info.updatePriority() >= HARD_UPDATE_PRIORITY && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                VersionControlConstants.UpdateType.HARD_UPDATE
            else
                VersionControlConstants.UpdateType.SOFT_UPDATE
            updateView?.visibility = View.VISIBLE
            listener.onUpdateDetectionSuccess(type)
            if (type == VersionControlConstants.UpdateType.HARD_UPDATE) {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, MY_REQUEST_CODE)
            } else {
                updateView?.setOnClickListener {
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, MY_REQUEST_CODE)
                }
            }
        }
    }
}
