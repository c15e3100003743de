package com.calvetec.shareme.object;

/** One file of a stored transfer (prefs "transferObjects", a JSON list per groupId). */
public class TransferObject {
    public enum Type {INCOMING, OUTGOING}

    public enum Flag {PENDING, DONE}

    public int id;
    public long groupId;
    public String friendlyName;
    public String uriString;
    public String mimeType;
    public long size;
    public Type type;
    public Flag flag = Flag.PENDING;
    public int status;
    public String fileName;
    public long sentSize;
    public int progress;

    public TransferObject(int id, long groupId, String friendlyName, String uriString,
                          String mimeType, long size, Type type) {
        this.id = id;
        this.groupId = groupId;
        this.friendlyName = friendlyName;
        this.uriString = uriString;
        this.mimeType = mimeType;
        this.size = size;
        this.type = type;
    }
}
