package com.calvetec.appupdatemanager

object VersionControlConstants {
    /** SOFT_UPDATE: a newer version may be installed later; HARD_UPDATE: it must be installed now. */
    enum class UpdateType {
        SOFT_UPDATE, HARD_UPDATE
    }
}
