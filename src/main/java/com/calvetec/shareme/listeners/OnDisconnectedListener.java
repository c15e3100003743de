/*
 * A single callback, given the id of the endpoint that disconnected.
 */
package com.calvetec.shareme.listeners;

public interface OnDisconnectedListener {
    void OnDisconnected(String endpointId);
}
