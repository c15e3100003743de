package com.calvetec.shareme.model;

import android.net.Uri;

/**
 * The fields of {@link Shareable}. They are declared in Java so that Kotlin sees them with
 * platform types: callers test path and mimeType for null and also pass them on as non-null.
 */
public class ShareableFields {
    public long id;
    public String friendlyName;
    public String fileName;
    public String mimeType;
    public long date;
    public long size;
    public Uri uri;
    public String path;
    public boolean isDirectory;
    public int progress;
    public long sentSize;
    /** -4 cancelled, -5 feature card, -10 unsent (can be retried), 0 none. */
    public int status;
    /** True for a file this device sends, false for one it receives. */
    public boolean isSent = true;
    public String packageName;
    public boolean isSelected;
    public long payloadId;
    /** Name of a {@link com.calvetec.shareme.object.TYPE}: an ad row or a file row. */
    public String type;
    public String pictureFacer;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
