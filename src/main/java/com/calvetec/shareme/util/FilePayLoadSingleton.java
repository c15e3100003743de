/*
 * Keeps one FilePayLoadListener and one ReceiveFilePayloadCallback in static fields, so that
 * whichever screen sets them and whichever screen reads them later see the same objects for the
 * life of the process. Both getters return null until the matching setter has run.
 */
package com.calvetec.shareme.util;

/** Holds the Nearby payload callback and the screen that follows it, across screens. */
public class FilePayLoadSingleton {
    /**
     * Public as well as settable through setFilePayLoadListener, so a direct assignment and the
     * setter replace the same value.
     */
    public static FilePayLoadListener filePayLoadListener;
    private static ReceiveFilePayloadCallback receiveFilePayloadCallback;

    public static FilePayLoadListener getFilePayLoadListener() {
        return filePayLoadListener;
    }

    public static void setFilePayLoadListener(FilePayLoadListener listener) {
        filePayLoadListener = listener;
    }

    public static ReceiveFilePayloadCallback getReceiveFilePayloadCallback() {
        return receiveFilePayloadCallback;
    }

    public static void setReceiveFilePayloadCallback(ReceiveFilePayloadCallback callback) {
        receiveFilePayloadCallback = callback;
    }
}
