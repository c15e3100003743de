package com.calvetec.appupdatemanager

interface VersionControlListener {
    /** Called only when the store has a newer version than the running one. */
    fun onUpdateDetectionSuccess(type: VersionControlConstants.UpdateType)
}
