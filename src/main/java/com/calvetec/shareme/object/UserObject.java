package com.calvetec.shareme.object;

/** Body of the user registration request. */
public class UserObject {
    public String deviceId;
    public int isSender;
    public int isReceiver;

    public UserObject(String deviceId, int isSender, int isReceiver) {
        this.deviceId = deviceId;
        this.isSender = isSender;
        this.isReceiver = isReceiver;
    }
}
