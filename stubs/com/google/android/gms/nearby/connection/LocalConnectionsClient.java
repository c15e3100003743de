/* Stand-in for Google Nearby Connections (play-services-nearby is not served): the in-process medium.
 * Each application context is one device with one endpoint. An endpoint that advertises and one that
 * discovers under the same service id find each other; after a connection request both sides accept,
 * and then BYTES, FILE and STREAM payloads travel between them, with transfer updates to both sides'
 * payload callbacks. Callbacks are delivered on the main looper; file and stream data are copied on
 * background threads (a received file is written under Download/.nearby, as the real service does). */
package com.google.android.gms.nearby.connection;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Advertising and discovery options are accepted but never read, so the strategy has no effect
 * here, while the real service needs advertiser and discoverer to use the same one. Every failed
 * task here carries the generic CommonStatusCodes.ERROR with a message, where the real client
 * reports a specific ConnectionsStatusCodes value such as STATUS_ALREADY_ADVERTISING.
 */
public final class LocalConnectionsClient implements ConnectionsClient {
    private static final Map<Context, LocalConnectionsClient> CLIENTS = new HashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /** The application the endpoints belong to; a new one (a restarted process) starts afresh. */
    private static Context application;
    private static final int CHUNK = 64 * 1024;

    /** One side of a connection, kept by each of the two endpoints. */
    private static final class Link {
        final LocalConnectionsClient peer;
        final ConnectionLifecycleCallback lifecycle;
        PayloadCallback payloads;
        boolean connected;

        Link(LocalConnectionsClient peer, ConnectionLifecycleCallback lifecycle) {
            this.peer = peer;
            this.lifecycle = lifecycle;
        }
    }

    /** A FILE or STREAM payload in flight; cancelling it or losing the link stops the copy. */
    private static final class Transfer {
        final LocalConnectionsClient sender;
        final LocalConnectionsClient receiver;
        volatile boolean canceled;

        Transfer(LocalConnectionsClient sender, LocalConnectionsClient receiver) {
            this.sender = sender;
            this.receiver = receiver;
        }
    }

    private static final Map<Long, Transfer> TRANSFERS = new ConcurrentHashMap<>();

    private final String endpointId;
    private String advertisedName;
    private String advertisedServiceId;
    private ConnectionLifecycleCallback advertisingCallback;
    private String discoveryServiceId;
    private EndpointDiscoveryCallback discoveryCallback;
    private final Map<String, Link> links = new ConcurrentHashMap<>();

    private LocalConnectionsClient() {
        this.endpointId = String.format("E%03d", NEXT_ID.getAndIncrement());
    }

    /** The client of the device the context belongs to: one per application context. */
    public static LocalConnectionsClient forContext(Context context) {
        Context device = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Context app = device;
        while (!(app instanceof Application) && app instanceof ContextWrapper && ((ContextWrapper) app).getBaseContext() != null)
            app = ((ContextWrapper) app).getBaseContext();
        if (!(app instanceof Application) && app.getApplicationContext() != null) app = app.getApplicationContext();
        synchronized (CLIENTS) {
            if (app != application) {
                CLIENTS.clear();
                application = app;
            }
            LocalConnectionsClient client = CLIENTS.get(device);
            if (client == null) {
                client = new LocalConnectionsClient();
                CLIENTS.put(device, client);
            }
            return client;
        }
    }

    private static List<LocalConnectionsClient> clients() {
        synchronized (CLIENTS) {
            return new ArrayList<>(CLIENTS.values());
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static Task<Void> done() {
        return Tasks.forResult(null);
    }

    private static Task<Void> failed(String message) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, message)));
    }

    @Override
    public synchronized Task<Void> startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback,
                                                    AdvertisingOptions options) {
        if (advertisedServiceId != null) return failed("already advertising");
        advertisedName = name;
        advertisedServiceId = serviceId;
        advertisingCallback = callback;
        for (LocalConnectionsClient other : clients()) {
            if (other != this) other.reportFound(this);
        }
        return done();
    }

    @Override
    public synchronized Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback callback,
                                                  DiscoveryOptions options) {
        if (discoveryServiceId != null) return failed("already discovering");
        discoveryServiceId = serviceId;
        discoveryCallback = callback;
        for (LocalConnectionsClient other : clients()) {
            if (other != this) reportFound(other);
        }
        return done();
    }

    /** Tells this endpoint's discovery about the advertiser, if they share the service id. */
    private void reportFound(LocalConnectionsClient advertiser) {
        EndpointDiscoveryCallback callback = discoveryCallback;
        String serviceId = advertiser.advertisedServiceId;
        if (callback == null || serviceId == null || !serviceId.equals(discoveryServiceId)) return;
        DiscoveredEndpointInfo info = new DiscoveredEndpointInfo(serviceId, advertiser.advertisedName);
        post(() -> callback.onEndpointFound(advertiser.endpointId, info));
    }

    @Override
    public void stopAdvertising() {
        String serviceId;
        synchronized (this) {
            serviceId = advertisedServiceId;
            advertisedServiceId = null;
            advertisedName = null;
            advertisingCallback = null;
        }
        if (serviceId == null) return;
        for (LocalConnectionsClient other : clients()) {
            EndpointDiscoveryCallback callback = other.discoveryCallback;
            if (other != this && callback != null && serviceId.equals(other.discoveryServiceId))
                post(() -> callback.onEndpointLost(endpointId));
        }
    }

    @Override
    public synchronized void stopDiscovery() {
        discoveryServiceId = null;
        discoveryCallback = null;
    }

    @Override
    public Task<Void> requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback) {
        LocalConnectionsClient advertiser = null;
        for (LocalConnectionsClient other : clients()) {
            if (other != this && other.endpointId.equals(endpointId)) advertiser = other;
        }
        ConnectionLifecycleCallback advertiserCallback = advertiser == null ? null : advertiser.advertisingCallback;
        if (advertiserCallback == null) return failed("endpoint " + endpointId + " is not advertising");
        if (links.containsKey(endpointId)) return failed("already connected to " + endpointId);
        links.put(endpointId, new Link(advertiser, callback));
        advertiser.links.put(this.endpointId, new Link(this, advertiserCallback));
        ConnectionInfo toRequester = new ConnectionInfo(advertiser.advertisedName);
        ConnectionInfo toAdvertiser = new ConnectionInfo(name);
        post(() -> {
            callback.onConnectionInitiated(endpointId, toRequester);
            advertiserCallback.onConnectionInitiated(this.endpointId, toAdvertiser);
        });
        return done();
    }

    @Override
    public Task<Void> acceptConnection(String endpointId, PayloadCallback callback) {
        Link link = links.get(endpointId);
        if (link == null) return failed("no connection request from " + endpointId);
        Link peerLink = link.peer.links.get(this.endpointId);
        if (peerLink == null) return failed("connection to " + endpointId + " was closed");
        synchronized (LocalConnectionsClient.class) {
            link.payloads = callback;
            if (peerLink.payloads != null && !link.connected) {
                link.connected = true;
                peerLink.connected = true;
                ConnectionResolution ok = new ConnectionResolution(new Status(ConnectionsStatusCodes.STATUS_OK));
                post(() -> {
                    link.lifecycle.onConnectionResult(endpointId, ok);
                    peerLink.lifecycle.onConnectionResult(this.endpointId, ok);
                });
            }
        }
        return done();
    }

    @Override
    public Task<Void> sendPayload(String endpointId, Payload payload) {
        Link link = links.get(endpointId);
        Link peerLink = link == null ? null : link.peer.links.get(this.endpointId);
        if (link == null || !link.connected || peerLink == null) return failed("not connected to " + endpointId);
        long id = payload.getId();
        // BYTES payloads of any size are delivered whole here, with no check against
        // ConnectionsClient.MAX_BYTES_DATA_SIZE, which the real client enforces.
        if (payload.getType() == Payload.Type.BYTES) {
            byte[] bytes = payload.asBytes();
            Payload received = Payload.received(id, Payload.Type.BYTES, bytes, null, 0, null);
            post(() -> {
                peerLink.payloads.onPayloadReceived(this.endpointId, received);
                update(peerLink, this.endpointId, id, PayloadTransferUpdate.Status.SUCCESS, bytes.length, bytes.length);
                update(link, endpointId, id, PayloadTransferUpdate.Status.SUCCESS, bytes.length, bytes.length);
            });
            return done();
        }
        InputStream in;
        OutputStream out;
        Payload received;
        long total;
        try {
            if (payload.getType() == Payload.Type.FILE) {
                File source = payload.asFile().asJavaFile();
                total = source.length();
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".nearby");
                folder.mkdirs();
                File target = new File(folder, Long.toString(id));
                in = new FileInputStream(source);
                out = new FileOutputStream(target);
                received = Payload.received(id, Payload.Type.FILE, null, target, total, null);
            } else {
                total = -1;
                in = payload.asStream().asInputStream();
                PipedInputStream pipe = new PipedInputStream(CHUNK);
                out = new PipedOutputStream(pipe);
                received = Payload.received(id, Payload.Type.STREAM, null, null, 0, pipe);
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Transfer transfer = new Transfer(this, link.peer);
        TRANSFERS.put(id, transfer);
        post(() -> peerLink.payloads.onPayloadReceived(this.endpointId, received));
        Thread copier = new Thread(() -> copy(transfer, link, peerLink, endpointId, id, in, out, total),
                "nearby-payload-" + id);
        copier.setDaemon(true);
        copier.start();
        return done();
    }

    private void copy(Transfer transfer, Link link, Link peerLink, String peerId, long id,
                      InputStream in, OutputStream out, long total) {
        long sent = 0;
        int status = PayloadTransferUpdate.Status.SUCCESS;
        try {
            byte[] buffer = new byte[CHUNK];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (transfer.canceled) {
                    status = PayloadTransferUpdate.Status.CANCELED;
                    break;
                }
                if (!link.connected) {
                    status = PayloadTransferUpdate.Status.FAILURE;
                    break;
                }
                out.write(buffer, 0, read);
                sent += read;
                long now = sent;
                post(() -> {
                    update(peerLink, endpointId, id, PayloadTransferUpdate.Status.IN_PROGRESS, total, now);
                    update(link, peerId, id, PayloadTransferUpdate.Status.IN_PROGRESS, total, now);
                });
            }
        } catch (IOException e) {
            status = PayloadTransferUpdate.Status.FAILURE;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
            TRANSFERS.remove(id);
        }
        int end = status;
        long done = sent;
        post(() -> {
            update(peerLink, endpointId, id, end, total, done);
            update(link, peerId, id, end, total, done);
        });
    }

    private static void update(Link link, String fromEndpointId, long id, int status, long total, long transferred) {
        if (link.payloads != null)
            link.payloads.onPayloadTransferUpdate(fromEndpointId, new PayloadTransferUpdate(id, status, total, transferred));
    }

    @Override
    public Task<Void> cancelPayload(long payloadId) {
        Transfer transfer = TRANSFERS.get(payloadId);
        if (transfer == null || (transfer.sender != this && transfer.receiver != this))
            return failed("payload " + payloadId + " is not being transferred");
        transfer.canceled = true;
        return done();
    }

    @Override
    public void disconnectFromEndpoint(String endpointId) {
        Link link = links.remove(endpointId);
        if (link == null) return;
        link.connected = false;
        Link peerLink = link.peer.links.remove(this.endpointId);
        if (peerLink != null) {
            peerLink.connected = false;
            post(() -> peerLink.lifecycle.onDisconnected(this.endpointId));
        }
    }

    @Override
    public void stopAllEndpoints() {
        stopAdvertising();
        stopDiscovery();
        for (String id : new ArrayList<>(links.keySet())) disconnectFromEndpoint(id);
    }
}
