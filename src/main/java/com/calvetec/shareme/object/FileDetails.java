package com.calvetec.shareme.object;

/** One file of a transfer, as reported in AnalysisDetails.fileDetails. */
public class FileDetails {
    public String mimeType;
    public String fileName;
    public long size;
    /** Only for an APK. */
    public String packageName;
    public boolean complete;

    public FileDetails(String mimeType, String fileName, long size, String packageName, boolean complete) {
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.size = size;
        this.packageName = packageName;
        this.complete = complete;
    }

    public FileDetails(String mimeType, String fileName, long size, boolean complete) {
        this(mimeType, fileName, size, null, complete);
    }
}
