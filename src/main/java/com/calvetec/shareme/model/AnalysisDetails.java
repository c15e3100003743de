package com.calvetec.shareme.model;

import com.calvetec.shareme.object.FileDetails;

import java.util.ArrayList;

/**
 * One analytics or exception record. Records are queued as Gson JSON in the "AnalysisDetails"
 * and "ExceptionDetails" preferences and uploaded as a list by MainActivity.
 */
public class AnalysisDetails {
    public String sender;
    public String receiver;
    public String mode;
    public String device;
    public String model;
    public String manufacturer;
    public String product;
    public String brand;
    /** Bytes, from AppUtils.getMemorySize. */
    public long totalRam;
    public long availableRam;
    public int osVersion;
    public int appVersion;
    public String appVersionName;
    public String applicationId;
    public String exception;
    public String exceptionAt;
    public String adId;
    public ArrayList<FileDetails> fileDetails;
    public long totalSize;
    public long transferedOn;
    /** MB per second. */
    public float avgTransferSpeed;
}
