/* Stand-in for Google Nearby Connections (play-services-nearby is not served): part of the in-process
 * replacement in which endpoints of one process find each other, connect and exchange payloads. */
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {
    private final String endpointName;

    ConnectionInfo(String endpointName) {
        this.endpointName = endpointName;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
