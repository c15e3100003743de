/*
 * Feeds synthetic camera frames to the scanner screens through Robolectric's camera shadow.
 * addBackCamera registers a back camera and grants the permission. startCamera fires the preview
 * surface's callbacks and pulls the opened camera out of the screen's cameraSource field. frame
 * builds an NV21 image with an optional QR code, and feed delivers one frame and waits for its
 * buffer to come back. The tests check that the sender fragment passes on only codes with the
 * receiver's hotspot fields, that web share shows an address to copy and send, and that a hotspot
 * code joins the network and sends a JSON greeting over a socket to the Wi-Fi gateway.
 * ResultScreensTest reuses these helpers.
 */
package com.calvetec.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.calvetec.qrscanner.fragments.SenderQRFragment;
import com.calvetec.qrscanner.listeners.QRScannedListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Scanning: the device's camera (Robolectric's) is fed NV21 frames, with or without a QR code in them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanTest {
    /**
     * The frame size; frame() centres a 320×320 code in it.
     */
    static final int W = 640, H = 480;

    @Before
    public void setUp() {
        addBackCamera();
    }

    /** The device's part: a back camera, and the user's leave to use it. */
    static void addBackCamera() {
        // Granted on the application shadow, so the permission check passes without a prompt.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void senderQrHandsOnOnlyTheReceiversHotspotCode() throws Exception {
        List<JSONObject> scanned = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SenderQRFragment.Companion.setScanQR(true);
        Fragment fragment = SenderQRFragment.Companion.newInstance(new QRScannedListener() {
            // The listener only collects results; the other two callbacks are not under test.
            public void onScanned(JSONObject result) { scanned.add(result); }
            public void onPermissionAsked() { }
            public void onAvatarClick() { }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Camera camera = startCamera(fragment.requireView(), fragment);

        // Neither the blank frame nor a code without the receiver's fields reaches the listener,
        // and the last toast shown is the rejection.
        feed(camera, frame(null));
        feed(camera, frame("just some text"));
        assertTrue(scanned.isEmpty());
        assertEquals("This QR code is not a receiver's code", ShadowToast.getTextOfLatestToast());

        // A JSON object with ssid, password and the QRCodeHotspot connect value is accepted and
        // passed on whole, so the password can be read back from the listener's copy.
        feed(camera, frame("{\"ssid\":\"DIRECT-ab\",\"password\":\"pass1234\",\"connect\":\"QRCodeHotspot\"}"));
        assertEquals(1, scanned.size());
        assertEquals("pass1234", scanned.get(0).getString("password"));
    }


    @Test
    public void webShareShowsTheAddressToOpenOnTheComputerForCopyAndShare() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent open = new Intent(app, MainActivity.class).putExtra("mode", "webshare").putExtra("shareType", "myPC");
        MainActivity host = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals("Web Share", ((TextView) host.findViewById(R.id.qrTitle)).getText().toString());

        host.findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Copy puts the web share URL string resource on the clipboard as it is.
        assertEquals(app.getString(R.string.transfer_webshare_url), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        host.findViewById(R.id.ivWhatsapp).performClick();
        Intent share = shadowOf(host).getNextStartedActivity();
        // The share intent names a fixed package, and its text begins with the same URL.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.transfer_webshare_url)));
    }
    @Test
    public void webShareHotspotCodeJoinsTheHotspotAndGreetsTheReceiverAtItsGateway() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // isOnlyQRCodeHotspot opens the scan fragment as the host's first fragment. The name and
        // avatarId extras are expected again in the greeting.
        Intent open = new Intent(app, MainActivity.class).putExtra("mode", "webshare").putExtra("isOnlyQRCodeHotspot", true)
                .putExtra("name", "Ann").putExtra("avatarId", 3).putExtra("userId", "u-1");
        MainActivity host = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Fragment scan = host.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Scan QR", ((TextView) scan.requireView().findViewById(R.id.qrTitle)).getText().toString());
        Camera camera = startCamera(scan.requireView(), scan);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);

        feed(camera, frame(null));
        // A blank frame must not request a network, so no network callback is registered.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());

        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // the receiver's hotspot gateway: this machine
        // ShadowWifiManager's dhcpInfo field is set by reflection, so the app reads this gateway.
        ReflectionHelpers.setField(shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)), "dhcpInfo", dhcp);
        // Listens on loopback at the port the app is expected to connect to, with a backlog of 1.
        // The 10-second timeout makes accept throw if no connection comes, so the test fails and
        // does not hang.
        try (ServerSocket receiver = new ServerSocket(39946, 1, InetAddress.getByName("127.0.0.1"))) {
            receiver.setSoTimeout(10000);
            feed(camera, frame("{\"ssid\":\"DIRECT-ab\",\"password\":\"pass1234\"}"));
            // The hotspot code registers a network callback. Calling onAvailable by hand with a
            // network from ShadowNetwork lets the app go on to connect.
            shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(7));
            try (Socket peer = receiver.accept(); ObjectInputStream in = new ObjectInputStream(peer.getInputStream())) {
                // The greeting arrives as a Java-serialized String that holds a JSON object.
                JSONObject hello = new JSONObject((String) in.readObject());
                assertEquals("qr", hello.getString("connection"));
                assertEquals("Ann", hello.getString("name"));
                assertEquals(3, hello.getInt("avatarId"));
                assertTrue(hello.getBoolean("isQr"));
            }
        }
    }

    /** The surface of the camera preview comes up, so the screen's camera source opens the camera. */
    static Camera startCamera(View root, Object screen) {
        // The view tree must contain a SurfaceView; otherwise findSurface returns null and the
        // next call fails.
        SurfaceView surfaceView = findSurface(root);
        // The holder from Robolectric does not create a surface on its own, so each registered
        // callback is called by hand; this is what makes the screen open its camera.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
        // Reads private fields by name, first the screen's cameraSource and then its camera, so
        // renaming either field breaks these helpers.
        Object cameraSource = ReflectionHelpers.getField(screen, "cameraSource");
        return ReflectionHelpers.getField(cameraSource, "camera");
    }

    static SurfaceView findSurface(View view) {
        // A depth-first search that returns the first SurfaceView in child order.
        if (view instanceof SurfaceView) return (SurfaceView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = findSurface(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Delivers one preview frame and waits until the camera has its buffer back, i.e. the frame was decoded. */
    static void feed(Camera camera, byte[] frame) throws InterruptedException {
        ShadowCamera shadow = shadowOf(camera);
        int returned = shadow.getAddedCallbackBuffers().size();
        shadow.invokePreviewCallback(frame);
        // Waits at most 500 × 10 ms = 5 s. On timeout it goes on without failing, and the caller's
        // assertions decide the result.
        for (int i = 0; i < 500 && shadow.getAddedCallbackBuffers().size() == returned; i++) Thread.sleep(10);
        // Idling the main looper then runs what decoding posted, such as the listener call, a
        // toast or a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 640x480 NV21 frame: white, with the QR code of the text (if any) in the middle. */
    static byte[] frame(String text) throws Exception {
        // NV21 is a full-size Y plane followed by interleaved chroma at a quarter of the
        // resolution: 640×480 = 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
        byte[] nv21 = new byte[W * H * 3 / 2];
        // Luma 255 is white and chroma 128 is neutral, so the image has no colour.
        Arrays.fill(nv21, (byte) 255);
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        if (text != null) {
            // The code is drawn at 320×320 pixels, and each dark module sets luma to 0.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 320, 320);
            for (int y = 0; y < 320; y++)
                for (int x = 0; x < 320; x++)
                    if (matrix.get(x, y)) nv21[(y + 80) * W + x + 160] = 0;
        }
        return nv21;
    }
}
