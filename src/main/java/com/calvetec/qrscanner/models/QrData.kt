package com.calvetec.qrscanner.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A scanned or created code as the result screens show it. type: 1 contact, 2 URL, else text;
 * urlType 1..5 names the site of a URL; absent contact fields hold "DISCARD"; filePath is the code's image or "".
 */
class QrData() : Parcelable {
    var type: Int = 0
    var urlType: Int = 0
    var filePath: String = ""
    var name: String = "DISCARD"
    var fullName: String = "DISCARD"
    var phnNumber: String = "DISCARD"
    var emailId: String = "DISCARD"
    var url: String = ""
    var text: String = ""

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        urlType = parcel.readInt()
        filePath = parcel.readString()!!
        name = parcel.readString()!!
        fullName = parcel.readString()!!
        phnNumber = parcel.readString()!!
        emailId = parcel.readString()!!
        url = parcel.readString()!!
        text = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(urlType)
        parcel.writeString(filePath)
        parcel.writeString(name)
        parcel.writeString(fullName)
        parcel.writeString(phnNumber)
        parcel.writeString(emailId)
        parcel.writeString(url)
        parcel.writeString(text)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QrData> {
        override fun createFromParcel(parcel: Parcel): QrData = QrData(parcel)
        override fun newArray(size: Int): Array<QrData?> = arrayOfNulls(size)
    }
}
