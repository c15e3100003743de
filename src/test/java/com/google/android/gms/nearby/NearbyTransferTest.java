package com.google.android.gms.nearby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.ConnectionsClient;
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.gms.nearby.connection.Strategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Two devices in one process: one advertises, the other discovers, connects and sends a file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearbyTransferTest {
    private static final String SERVICE = "share.service";

    /** A second "device": a context that is its own application context. */
    private static Context device(Context base) {
        return new ContextWrapper(base) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
    }

    private static class Side extends PayloadCallback {
        final ConnectionsClient client;
        final List<Integer> results = new ArrayList<>();
        final List<PayloadTransferUpdate> updates = new ArrayList<>();
        Payload received;
        final ConnectionLifecycleCallback lifecycle = new ConnectionLifecycleCallback() {
            @Override
            public void onConnectionInitiated(String endpointId, ConnectionInfo info) {
                client.acceptConnection(endpointId, Side.this);
            }

            @Override
            public void onConnectionResult(String endpointId, ConnectionResolution resolution) {
                results.add(resolution.getStatus().getStatusCode());
            }

            @Override
            public void onDisconnected(String endpointId) {
            }
        };

        Side(ConnectionsClient client) {
            this.client = client;
        }

        @Override
        public void onPayloadReceived(String endpointId, Payload payload) {
            received = payload;
        }

        @Override
        public void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update) {
            updates.add(update);
        }

        int lastStatus() {
            return updates.isEmpty() ? 0 : updates.get(updates.size() - 1).getStatus();
        }
    }

    @Test
    public void advertiserAndDiscovererConnectAndTransferAFile() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        Side receiver = new Side(Nearby.getConnectionsClient(device(app)));
        Side sender = new Side(Nearby.getConnectionsClient(device(app)));
        receiver.client.startAdvertising("receiver", SERVICE, receiver.lifecycle,
                new AdvertisingOptions.Builder().setStrategy(Strategy.P2P_POINT_TO_POINT).build());
        List<String> found = new ArrayList<>();
        sender.client.startDiscovery(SERVICE, new EndpointDiscoveryCallback() {
            @Override
            public void onEndpointFound(String endpointId, DiscoveredEndpointInfo info) {
                assertEquals("receiver", info.getEndpointName());
                found.add(endpointId);
            }

            @Override
            public void onEndpointLost(String endpointId) {
            }
        }, new DiscoveryOptions.Builder().setStrategy(Strategy.P2P_POINT_TO_POINT).build());
        ShadowLooper.idleMainLooper();
        assertEquals(1, found.size());

        sender.client.requestConnection("sender", found.get(0), sender.lifecycle);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(ConnectionsStatusCodes.STATUS_OK), sender.results);
        assertEquals(List.of(ConnectionsStatusCodes.STATUS_OK), receiver.results);

        byte[] data = new byte[300_000];
        new Random(7).nextBytes(data);
        File file = new File(app.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), data);
        Payload payload = Payload.fromFile(file);
        sender.client.sendPayload(found.get(0), payload);
        for (int i = 0; i < 100 && receiver.lastStatus() != PayloadTransferUpdate.Status.SUCCESS; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(PayloadTransferUpdate.Status.SUCCESS, receiver.lastStatus());
        assertEquals(PayloadTransferUpdate.Status.SUCCESS, sender.lastStatus());
        assertTrue(receiver.updates.get(0).getStatus() == PayloadTransferUpdate.Status.IN_PROGRESS);
        assertEquals(payload.getId(), receiver.received.getId());
        assertEquals(Payload.Type.FILE, receiver.received.getType());
        assertArrayEquals(data, Files.readAllBytes(receiver.received.asFile().asJavaFile().toPath()));
    }
}
