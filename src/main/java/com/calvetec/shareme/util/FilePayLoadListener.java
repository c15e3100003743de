package com.calvetec.shareme.util;

import org.json.JSONObject;

/** The transfer screen, told by ReceiveFilePayloadCallback how the Nearby payloads go. */
public interface FilePayLoadListener {
    /** The file at this index of the queue was cancelled. */
    void cancelFile(int index);

    /** The payload with this id was cancelled by the other side. */
    void cancelFile(long payloadId);

    void updateCompleteProgress(long payloadId, String uri, boolean isSent);

    void updateProgress(long payloadId, long bytes, int percent);

    /** The other side announced a file (its JSON details) under this payload id. */
    void addFile(JSONObject details, long payloadId);

    void disconnect();
}
