/* Stand-in for Google Nearby Connections (play-services-nearby is not served): part of the in-process
 * replacement in which endpoints of one process find each other, connect and exchange payloads. */
package com.google.android.gms.nearby.connection;

public final class DiscoveredEndpointInfo {
    private final String serviceId;
    private final String endpointName;

    DiscoveredEndpointInfo(String serviceId, String endpointName) {
        this.serviceId = serviceId;
        this.endpointName = endpointName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
