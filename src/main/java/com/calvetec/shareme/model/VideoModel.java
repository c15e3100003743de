package com.calvetec.shareme.model;

import android.net.Uri;

/**
 * An image or video row of the pickers. type 0 is an item; other types are headers (a date or an
 * album) whose count is the number of items under them.
 */
public class VideoModel {
    public long id;
    public String friendlyName;
    public String fileName;
    public String albumName;
    public String mimeType;
    public long duration;
    public long date;
    public long size;
    public Uri uri;
    public String dateString = "";
    public int type;
    public int count;

    public VideoModel(long id, String friendlyName, String fileName, String albumName,
                      String mimeType, long duration, long date, long size, Uri uri) {
        this.id = id;
        this.friendlyName = friendlyName;
        this.fileName = fileName;
        this.albumName = albumName;
        this.mimeType = mimeType;
        this.duration = duration;
        this.date = date;
        this.size = size;
        this.uri = uri;
    }
}
