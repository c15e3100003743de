package com.calvetec.shareme.model;

/** Byte counters of a running transfer, shared between its worker and UI threads. */
public class CustomObject {
    public long dataIncrement;
    public long totalProgress;
    public long oldProgress;
}
