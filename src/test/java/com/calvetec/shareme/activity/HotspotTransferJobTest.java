package com.calvetec.shareme.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;
import com.calvetec.shareme.fragment.DeviceMedia;
import com.calvetec.shareme.model.PreloadedGroup;
import com.calvetec.shareme.model.Shareable;
import com.calvetec.shareme.util.AppUtils;
import com.calvetec.shareme.util.SharableFiles;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Hotspot: a receiving and a sending HotspotTransferActivity exchange the selection over sockets on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class HotspotTransferJobTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Every screen built by screen() is added here so close can pause, stop and destroy it.
     */
    private final List<ActivityController<HotspotTransferActivity>> open = new ArrayList<>();
    private List<Shareable> files;
    private File folder;

    @Before
    public void select() throws Exception {
        files = TransferFiles.make(app, "hotspot");
        SharableFiles.Companion.getSelectedSharableFiles().clear();
        SharableFiles.Companion.getSelectedSharableFiles().addAll(files);
        folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        // Earlier copies are removed so existence checks and byte comparisons see only what this
        // test received.
        for (Shareable file : files) new File(folder, file.fileName).delete();
    }

    @After
    public void close() throws Exception {
        // Gives background transfer threads 300 ms before the screens are torn down.
        Thread.sleep(300);
        for (ActivityController<HotspotTransferActivity> controller : open) controller.pause().stop().destroy();
        // The selection is static, so clearing it keeps this test's files out of later tests.
        SharableFiles.Companion.getSelectedSharableFiles().clear();
    }

    private HotspotTransferActivity screen(boolean isSender, String peerName) throws Exception {
        // isSender picks the role, hostAddress is loopback for both ends, and details carries the
        // peer's name and avatarId; that name is what each side stores as "other" in its history.
        Intent intent = new Intent(app, HotspotTransferActivity.class).putExtra("isSender", isSender)
                .putExtra("hostAddress", "127.0.0.1").putExtra("details", "{\"name\":\"" + peerName + "\",\"avatarId\":2}");
        ActivityController<HotspotTransferActivity> controller = Robolectric.buildActivity(HotspotTransferActivity.class, intent).setup();
        open.add(controller);
        Thread.sleep(300); // its listening sockets are bound
        return controller.get();
    }

    private static String shown(HotspotTransferActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvDataBytes)).getText().toString();
    }

    private static void cancel(HotspotTransferActivity screen) {
        // Pending main-looper work runs first, then cancel is clicked and the confirm dialog's
        // positive button pressed; idling again lets the cancellation reach the screen's text.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.llCancelTransfer).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The sender reads file pausing millis before each read, and from its middle on until gate opens (then reached is down). */
    private void pace(Shareable file, CountDownLatch reached, CountDownLatch gate, long millis) {
        // Each open of file.uri through the content resolver gets a fresh wrapper. Every read
        // first sleeps millis, and once half the file has been read, each read counts down reached
        // and waits on gate. Example: for a 2048-byte file, the read after 1024 bytes blocks until
        // gate opens. Passing a latch of count 0 as gate gives a slowed stream that never blocks.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(file.uri, () -> {
            try {
                return new FilterInputStream(new FileInputStream(file.path)) {
                    long read;

                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        try {
                            Thread.sleep(millis);
                            if (read >= file.size / 2) {
                                reached.countDown();
                                gate.await();
                            }
                        } catch (InterruptedException e) {
                            // An interrupt while sleeping or waiting surfaces as an I/O error in
                            // the reading thread.
                            throw new InterruptedIOException();
                        }
                        int n = super.read(b, off, len);
                        // Math.max keeps the -1 returned at end of stream from lowering the
                        // running count.
                        read += Math.max(n, 0);
                        return n;
                    }
                };
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private static int progress(HotspotTransferActivity screen, int row) {
        // The holder is null when the row is not laid out; the -1 then fails a "> 0" check, so
        // await keeps polling.
        RecyclerView.ViewHolder holder = ((RecyclerView) screen.findViewById(R.id.transfer_files_list)).findViewHolderForAdapterPosition(row);
        return holder == null ? -1 : ((ProgressBar) holder.itemView.findViewById(R.id.progressBar2)).getProgress();
    }

    /** The phone's MediaStore, noting each uri the app asks it about; it has nothing but the audio rows. */
    public static class AskedMedia extends DeviceMedia {
        /**
         * Static, so tests can read it without a handle on the provider; a copy-on-write list lets
         * background threads add while await reads.
         */
        static final List<Uri> asked = new CopyOnWriteArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            asked.add(uri);
            // Only audio media paths get real rows; any other query, album art included, returns
            // null after being recorded.
            return uri.getPath().startsWith("/external/audio/media") ? super.query(uri, projection, selection, args, sortOrder) : null;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            asked.add(uri);
            // Each file open is recorded and then refused, so an art load fails but its uri is
            // still noted.
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Test
    public void receiverAndSenderMoveTheFilesWholeAndStoreHistory() throws Exception {
        HotspotTransferActivity receiver = screen(false, "Ann");
        // The receiver is built first, and screen() sleeps 300 ms after each setup, so its sockets
        // are bound before the sender starts.
        HotspotTransferActivity sender = screen(true, "Ben");
        String complete = app.getString(R.string.transfer_complete);
        assertTrue(TransferFiles.await(() -> shown(receiver).equals(complete) && shown(sender).equals(complete)));
        for (Shareable file : files) {
            assertArrayEquals(TransferFiles.bytes(file), Files.readAllBytes(new File(folder, file.fileName).toPath()));
        }
        assertEquals(100, ((ProgressBar) receiver.findViewById(R.id.pbFileTransfer)).getProgress());
        assertEquals(100, ((ProgressBar) sender.findViewById(R.id.pbFileTransfer)).getProgress());
        // Two entries, one per side, both written to this process's preferences; await allows for
        // asynchronous writes.
        assertTrue(TransferFiles.await(() -> app.getSharedPreferences("transferDetails", Context.MODE_PRIVATE).getAll().size() == 2));
        for (Object json : app.getSharedPreferences("transferDetails", Context.MODE_PRIVATE).getAll().values()) {
            PreloadedGroup group = new Gson().fromJson(json.toString(), PreloadedGroup.class);
            // Each side stores the name from its own details extra: the sender was built with
            // "Ben" and the receiver with "Ann".
            assertEquals(group.isSender ? "Ben" : "Ann", group.other);
            assertEquals(3, group.totalCountCompleted);
        }
    }

    @Test
    public void aSecondBatchOnTheOpenConnectionAddsOnlyItsOwnFilesToTheReceiversTotals() throws Exception {
        HotspotTransferActivity receiver = screen(false, "Ann");
        screen(true, "Ben");
        String complete = app.getString(R.string.transfer_complete);
        assertTrue(TransferFiles.await(() -> shown(receiver).equals(complete)));
        // all holds the three first-batch files plus two new ones, and the new selection is only
        // the two new ones (indices 3 and 4).
        List<Shareable> all = new ArrayList<>(files);
        all.addAll(TransferFiles.make(app, "again").subList(0, 2));
        SharableFiles.Companion.getSelectedSharableFiles().clear();
        SharableFiles.Companion.getSelectedSharableFiles().addAll(all.subList(3, 5));
        // The sendAgain flag, followed by a pause and resume of the sender's controller
        // (open.get(1)), is how the second batch is started on the same connection.
        AppUtils.getDefaultPreferences(app).edit().putBoolean("sendAgain", true).apply();
        open.get(1).pause().resume();
        // Expected totals: 5 files and the size of all five, so the receiver counts the first
        // batch once and adds only the two new files; sizeExpression formats the byte sum.
        String totals = "5 files, " + SharableFiles.Companion.sizeExpression(all.stream().mapToLong(f -> f.size).sum(), false) + " total ";
        assertTrue(TransferFiles.await(() -> ((TextView) receiver.findViewById(R.id.text2)).getText().toString().equals(totals)));
    }

    @Test
    public void aReceiverThatCancelsTakesNoFiles() throws Exception {
        HotspotTransferActivity receiver = screen(false, "Ann");
        // The receiver cancels before any sender exists, so the sender meets an already cancelled
        // screen.
        cancel(receiver);
        assertEquals("Transfer Cancelled!", shown(receiver));
        screen(true, "Ben");
        TransferFiles.run(3000);
        for (Shareable file : files) assertFalse(new File(folder, file.fileName).exists());
    }

    @Test
    public void aReceiverThatCancelsMidFileTakesNoMoreAndBothEndsStayCancelled() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // The second file has no delay but blocks at its midpoint until gate opens, so the
        // receiver can cancel while that file is half written; its reached latch goes unused.
        pace(files.get(1), new CountDownLatch(1), gate, 0);
        HotspotTransferActivity receiver = screen(false, "Ann");
        HotspotTransferActivity sender = screen(true, "Ben");
        // Waits until some bytes of the second file have landed.
        assertTrue(TransferFiles.await(() -> new File(folder, files.get(1).fileName).length() > 0));
        cancel(receiver);
        // Opening the gate after the cancel lets the sender read on, so the test sees whether
        // anything more arrives.
        gate.countDown();
        TransferFiles.run(3000);
        // The third file must never appear, and both screens must show the cancelled text.
        assertEquals(List.of(false, "Transfer Cancelled!", "Transfer Cancelled!"),
                List.of(new File(folder, files.get(2).fileName).exists(), shown(receiver), shown(sender)));
    }

    /** The sender's batch is announced; its files follow a second later. */
    private HotspotTransferActivity announced() throws Exception {
        screen(false, "Ann");
        HotspotTransferActivity sender = screen(true, "Ben");
        // Advancing the main looper 1100 ms runs tasks scheduled within that span; the 500 ms real
        // sleep gives the socket threads time to act on them.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Thread.sleep(500);
        return sender;
    }

    @Test
    public void aSenderThatCancelsOnceTheBatchIsAnnouncedSendsNoFiles() throws Exception {
        // The sender cancels after its batch was announced but before any file was sent.
        cancel(announced());
        TransferFiles.run(3000);
        for (Shareable file : files) assertFalse(new File(folder, file.fileName).exists());
    }

    @Test
    public void whileTheSecondFileIsSentItsOwnRowShowsItsProgress() throws Exception {
        CountDownLatch reached = new CountDownLatch(1), gate = new CountDownLatch(1);
        // The first file reads at 2 ms per read through an always open gate, so it completes,
        // slowly; the second blocks at its midpoint until gate opens.
        pace(files.get(0), new CountDownLatch(1), new CountDownLatch(0), 2);
        pace(files.get(1), reached, gate, 0);
        HotspotTransferActivity sender = announced();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // the files start; the screen catches up only below, as a busy one would
        assertTrue(reached.await(20, TimeUnit.SECONDS));
        // While the second file is held at half, its own row (1) must show progress and the first
        // row must read 100.
        assertTrue(TransferFiles.await(() -> progress(sender, 1) > 0));
        assertEquals(100, progress(sender, 0));
        // The gate is opened at the end so the held sender thread can finish before teardown.
        gate.countDown();
    }

    @Test
    public void aSlowTransferShowsTheSecondsLeft() throws Exception {
        // 20 ms per read on the third file slows it enough for a seconds-left figure; the regex
        // accepts only a positive integer with no leading zero.
        pace(files.get(2), new CountDownLatch(1), new CountDownLatch(0), 20);
        HotspotTransferActivity receiver = screen(false, "Ann");
        screen(true, "Ben");
        TextView left = receiver.findViewById(R.id.tvTimeLeft);
        assertTrue(TransferFiles.await(() -> left.getText().toString().matches("[1-9][0-9]*")));
    }

    @Test
    public void aSongsRowShowsTheArtOfItsAlbum() throws Exception {
        ContentValues album = new ContentValues();
        album.put("album_id", 7);
        // AskedMedia is registered under authority "media", so the app's MediaStore queries reach
        // it; add inserts the song and returns its uri.
        Uri song = Robolectric.setupContentProvider(AskedMedia.class, "media")
                .add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/sunrise.mp3", "audio/mpeg", 1700000000, album);
        // The selection is replaced by the song alone, so the art lookup can only come from this
        // row.
        SharableFiles.Companion.getSelectedSharableFiles().clear();
        SharableFiles.Companion.getSelectedSharableFiles().add(new Shareable(1, "sunrise", "sunrise.mp3", "audio/mpeg", 1700000000000L, 2048, song));
        screen(true, "Ben");
        // The test passes on the art uri being asked for, even though openFile refuses it.
        boolean shown = TransferFiles.await(() -> AskedMedia.asked.contains(Uri.parse("content://media/external/audio/albumart/7")));
        assertTrue(AskedMedia.asked.toString(), shown);
    }
}
