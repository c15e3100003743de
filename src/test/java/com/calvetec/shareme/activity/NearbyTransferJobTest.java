/*
 * Runs two phones in one Robolectric process. Each phone is a ContextWrapper that returns itself
 * as its application context, and the activity subclasses return the matching one. A
 * NearbyConnectionFragment hosted on each phone pairs when the first person in the sender's list
 * is clicked. The two started intents are then rebuilt as per-phone QRFileTransferActivity
 * subclasses whose onCreate records the screen in a static field and installs PairListener. Tests
 * poll for files in the app-named folder, row texts, completed counts and stored history.
 */
package com.calvetec.shareme.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;
import com.calvetec.shareme.fragment.DeviceMedia;
import com.calvetec.shareme.fragment.NearbyConnectionFragment;
import com.calvetec.shareme.model.PreloadedGroup;
import com.calvetec.shareme.model.Shareable;
import com.calvetec.shareme.util.FilePayLoadListener;
import com.calvetec.shareme.util.FilePayLoadSingleton;
import com.calvetec.shareme.util.Prefs;
import com.calvetec.shareme.util.SharableFiles;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Nearby: a receiving and a sending phone, in one process through the Nearby stand-in, pair on
 * their connection screens and move the selected files. Each phone's screens see their own
 * application context (one device each); the phones' shared FilePayLoadSingleton, one per device
 * in the app, is split between the two transfer screens by PairListener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NearbyTransferJobTest {
    static Context receiverDevice, senderDevice;
    /**
     * Set in each transfer screen's onCreate and read by PairListener; a report that arrives
     * before a screen exists finds null.
     */
    static QRFileTransferActivity receiverScreen, senderScreen;

    private static Context device(Context base) {
        // Returning this means anything obtained through getApplicationContext differs per phone,
        // while other calls still delegate to the one real application.
        return new ContextWrapper(base) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
    }

    public static class ReceiverPhone extends AppCompatActivity {
        @Override
        public Context getApplicationContext() {
            return receiverDevice;
        }
    }

    public static class SenderPhone extends AppCompatActivity {
        @Override
        public Context getApplicationContext() {
            return senderDevice;
        }
    }

    public static class ReceiverQRFileTransfer extends QRFileTransferActivity {
        @Override
        public Context getApplicationContext() {
            return receiverDevice;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            receiverScreen = this;
            // Each onCreate replaces the shared listener with a new PairListener; it holds no
            // state and routes by the static screens, so whichever one was installed last serves
            // both phones.
            FilePayLoadSingleton.filePayLoadListener = new PairListener();
        }
    }

    public static class SenderQRFileTransfer extends QRFileTransferActivity {
        @Override
        public Context getApplicationContext() {
            return senderDevice;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            senderScreen = this;
            FilePayLoadSingleton.filePayLoadListener = new PairListener();
        }
    }

    /** Hands each report to the screen of the phone it is about: received files to the receiver, sent ones to the sender. */
    static class PairListener implements FilePayLoadListener {
        /**
         * Cancel and disconnect reports are dropped; only completion, progress and new-file
         * reports reach the screens.
         */
        public void cancelFile(int index) {
        }

        public void cancelFile(long payloadId) {
        }

        public void updateCompleteProgress(long payloadId, String uri, boolean isSent) {
            // isSent picks the screen the report is about; nothing happens if that screen is not
            // yet created.
            QRFileTransferActivity screen = isSent ? senderScreen : receiverScreen;
            if (screen != null) screen.updateCompleteProgress(payloadId, uri, isSent);
        }

        public void updateProgress(long payloadId, long bytes, int percent) {
            // Progress carries no direction, so every screen that exists gets it.
            if (receiverScreen != null) receiverScreen.updateProgress(payloadId, bytes, percent);
            if (senderScreen != null) senderScreen.updateProgress(payloadId, bytes, percent);
        }

        public void addFile(JSONObject details, long payloadId) {
            // New incoming files are announced only to the receiver's screen.
            receiverScreen.addFile(details, payloadId);
        }

        public void disconnect() {
        }
    }

    private static ActivityController<? extends AppCompatActivity> phone(Class<? extends AppCompatActivity> type, boolean isSender) {
        // setup runs the host through resume, and commitNow adds the connection fragment at once,
        // so its views exist when this returns.
        ActivityController<? extends AppCompatActivity> phone = Robolectric.buildActivity(type).setup();
        phone.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NearbyConnectionFragment.newInstance(isSender, false)).commitNow();
        return phone;
    }

    private static String rowText(QRFileTransferActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.transfer_files_list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // makes this throw.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.text2)).getText().toString();
    }

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void twoPhonesWithAllGranted() {
        // Gives getExternalStorageDirectory a folder for the received files.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        receiverDevice = device(app);
        senderDevice = device(app);
        // The permissions go to the real application, which both wrappers delegate to.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Mapping the uid to the package lets the AppOps mode set next apply to this app.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // Both wrappers read the real application's preferences, so each phone sees "Sam" as the
        // peer; that is why stored history says "Sam" on both sides.
        new Prefs(app).setString("Key-User-Name", "Sam");
        new Prefs(app).setInt("Key-User-Avatar", R.drawable.ic_myavatar_3);
    }

    /** The sender picks the files, the phones pair on their connection screens and open their transfer screens; returns the receiver's folder. */
    private File send(List<Shareable> files) throws Exception {
        SharableFiles.Companion.getSelectedSharableFiles().clear();
        SharableFiles.Companion.getSelectedSharableFiles().addAll(files);

        AppCompatActivity receiver = phone(ReceiverPhone.class, false).get();
        AppCompatActivity sender = phone(SenderPhone.class, true).get();
        RecyclerView people = sender.findViewById(R.id.rvPeople);
        // Waits until the receiver appears as the first row in the sender's people list, then taps
        // it.
        assertTrue(TransferFiles.await(() -> people.findViewHolderForAdapterPosition(0) != null));
        people.findViewHolderForAdapterPosition(0).itemView.performClick();

        // An array lets the lambda keep an intent once found; each poll takes at most one intent
        // per phone until both are filled.
        Intent[] started = new Intent[2];
        assertTrue(TransferFiles.await(() -> {
            if (started[0] == null) started[0] = shadowOf(receiver).getNextStartedActivity();
            if (started[1] == null) started[1] = shadowOf(sender).getNextStartedActivity();
            return started[0] != null && started[1] != null;
        }));
        assertEquals(QRFileTransferActivity.class.getName(), started[1].getComponent().getClassName());
        // setClass swaps in the per-phone subclass but keeps the intent's extras, so each screen
        // starts with the data its phone sent; the receiver's screen is created first.
        Robolectric.buildActivity(ReceiverQRFileTransfer.class, started[0].setClass(app, ReceiverQRFileTransfer.class)).setup();
        Robolectric.buildActivity(SenderQRFileTransfer.class, started[1].setClass(app, SenderQRFileTransfer.class)).setup();
        // Both phones save into this one app-named folder under external storage.
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
    }

    @Test
    public void aReceiverAndASenderPairAndTheFilesArriveWhole() throws Exception {
        List<Shareable> files = TransferFiles.make(app, "nearby");
        // a picture the phone's MediaStore lists, as the Image tab's tile selects it: by its content uri
        Uri picture = DeviceMedia.install().add(Uri.parse("content://media/external/images/media"), "DCIM/beach.jpg",
                "image/jpeg", 1700000000, new ContentValues());
        // The picture is added as the fourth file after the three made ones.
        files.add(new Shareable(4, "beach", "beach.jpg", "image/jpeg", 1700000000000L, 2048, picture));
        File folder = send(files);
        // Waits until every file has reached its full size and both screens count four
        // completions.
        assertTrue(TransferFiles.await(() -> files.stream().allMatch(f -> new File(folder, f.fileName).length() == f.size)
                && receiverScreen.completedFiles == 4 && senderScreen.completedFiles == 4));
        for (int i = 0; i < files.size(); i++) {
            // The first three are compared with TransferFiles.bytes, and the picture with the file
            // its MediaStore row points at under DCIM.
            byte[] sent = i < 3 ? TransferFiles.bytes(files.get(i)) : Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg").toPath());
            assertArrayEquals(sent, Files.readAllBytes(new File(folder, files.get(i).fileName).toPath()));
            assertEquals("File Received", rowText(receiverScreen, i));
            assertEquals("File Sent", rowText(senderScreen, i));
        }
        String complete = app.getString(R.string.transfer_complete);
        assertEquals(complete, ((TextView) receiverScreen.findViewById(R.id.tvDataBytes)).getText().toString());
        assertEquals(complete, ((TextView) senderScreen.findViewById(R.id.tvDataBytes)).getText().toString());

        // Each phone stored the transfer: who it was with and how many files went through.
        int stored = 0;
        // Both phones write to the same real preferences, so exactly two groups are stored, each
        // naming "Sam" and counting 4 files.
        for (Object json : app.getSharedPreferences("transferDetails", Context.MODE_PRIVATE).getAll().values()) {
            PreloadedGroup group = new Gson().fromJson(json.toString(), PreloadedGroup.class);
            assertEquals("Sam", group.other);
            assertEquals(4, group.totalCountCompleted);
            stored++;
        }
        assertEquals(2, stored);
        // The sender also keeps an entry under its groupId in transferObjects.
        assertNotNull(app.getSharedPreferences("transferObjects", Context.MODE_PRIVATE).getString("" + senderScreen.groupId, null));
    }

    @Test
    public void aFileWhoseNameHasAnExclamationMarkArrivesUnderThatName() throws Exception {
        // A temp file with "!" in its name, sent by file uri with its absolute path.
        File note = new File(Files.createTempDirectory("nearby").toFile(), "Hi! there.txt");
        Files.write(note.toPath(), "hello".getBytes());
        File folder = send(List.of(new Shareable(1, "Hi! there", note.getName(), "text/plain",
                note.lastModified(), note.length(), Uri.fromFile(note), note.getAbsolutePath(), false)));
        assertTrue(TransferFiles.await(() -> receiverScreen.completedFiles == 1));
        // Reading by the exact original name shows the name arrived unchanged.
        assertEquals("hello", new String(Files.readAllBytes(new File(folder, note.getName()).toPath())));
    }

    /** On the connecting overlay only back closes the screen; a sender that leaves before its hand-over opens nothing. */
    @Test
    public void otherKeysKeepTheOverlayAndASenderThatLeavesBeforeTheHandOverOpensNothing() throws Exception {
        AppCompatActivity receiver = phone(ReceiverPhone.class, false).get();
        ActivityController<? extends AppCompatActivity> sender = phone(SenderPhone.class, true);
        RecyclerView people = sender.get().findViewById(R.id.rvPeople);
        assertTrue(TransferFiles.await(() -> people.findViewHolderForAdapterPosition(0) != null));
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A volume-down key on the latest dialog, the connecting overlay, must leave the sender's
        // screen open.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(sender.get().isFinishing());

        // The receiver opens its transfer screen at once, the sender two seconds later: it leaves first.
        assertTrue(TransferFiles.await(() -> shadowOf(receiver).peekNextStartedActivity() != null));
        shadowOf(receiver).getNextStartedActivity(); // the started screens are listed for the whole process
        sender.pause().stop().destroy();
        // Advancing three seconds passes the sender's two-second delay; since the sender was
        // destroyed first, no start is recorded on it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(sender.get()).getNextStartedActivity());
    }
}
