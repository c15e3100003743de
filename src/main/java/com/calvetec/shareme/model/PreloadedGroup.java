package com.calvetec.shareme.model;

/**
 * One transfer session in the history (prefs "transferDetails", keyed by groupId), or a date
 * header row of the history list (type 1, count = rows under it; type 0 = a row).
 */
public class PreloadedGroup {
    public int type;
    public int count;
    public String dateString;
    /** The name of the other device. */
    public String other;
    public boolean isSender;
    public int totalCount;
    public int totalCountCompleted;
    public long totalBytes;
    public long totalBytesCompleted;
    /** Completed files / all files, 0..1. */
    public double totalPercent;
    public boolean isRunning;
    public int avatarId;
    public long dateCreated;
    public long groupId;
    public boolean isp2p;

    public PreloadedGroup() {
    }

    public PreloadedGroup(int type, int count, String dateString, String other, boolean isSender,
                          int totalCount, int totalCountCompleted, long totalBytes,
                          long totalBytesCompleted, double totalPercent, boolean isRunning,
                          int avatarId, long dateCreated, long groupId, boolean isp2p) {
        this.type = type;
        this.count = count;
        this.dateString = dateString;
        this.other = other;
        this.isSender = isSender;
        this.totalCount = totalCount;
        this.totalCountCompleted = totalCountCompleted;
        this.totalBytes = totalBytes;
        this.totalBytesCompleted = totalBytesCompleted;
        this.totalPercent = totalPercent;
        this.isRunning = isRunning;
        this.avatarId = avatarId;
        this.dateCreated = dateCreated;
        this.groupId = groupId;
        this.isp2p = isp2p;
    }
}
