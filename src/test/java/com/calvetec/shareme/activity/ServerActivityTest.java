package com.calvetec.shareme.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;
import com.calvetec.shareme.model.Shareable;
import com.calvetec.shareme.util.SharableFiles;
import com.calvetec.stubs.webshare.WebShareRelay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Share to PC: each mode hands the selected files whole to the other side on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class ServerActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The files made for the current test. Index i in this list is the number the server uses in
     * /file/i.
     */
    private List<Shareable> files;

    @Before
    public void select() throws Exception {
        // TransferFiles.make writes new files into a temporary folder each run. The selection is
        // static and outlives a test, so it is cleared before filling here and cleared again in
        // clear().
        files = TransferFiles.make(app, "pc");
        SharableFiles.Companion.getSelectedSharableFiles().clear();
        SharableFiles.Companion.getSelectedSharableFiles().addAll(files);
    }

    @After
    public void clear() {
        SharableFiles.Companion.getSelectedSharableFiles().clear();
    }

    /**
     * Modes 0 and 1 serve over HTTP and mode 2 uses the web relay. An id is only passed for mode
     * 2. The returned controller lets each test destroy the activity when it is done.
     */
    private ActivityController<ServerActivity> open(int mode, String id) {
        Intent intent = new Intent(app, ServerActivity.class).putExtra("mode", mode).putExtra("shareType", "myPC");
        if (id != null) intent.putExtra("id", id);
        return Robolectric.buildActivity(ServerActivity.class, intent).setup();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so only rows
     * on screen can be read this way.
     */
    private static String rowStatus(ServerActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.server_files_list);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.text2)).getText().toString();
    }

    @Test
    public void aBrowserDownloadsTheSelectionInHotspotAndWifiModes() throws Exception {
        // Each mode gets its own activity, which is destroyed before the next mode is opened.
        for (int mode : new int[]{0, 1}) {
            ActivityController<ServerActivity> controller = open(mode, null);
            ServerActivity activity = controller.get();
            String address = ((TextView) activity.findViewById(R.id.infoip)).getText().toString();
            String base = "http://127.0.0.1:" + address.substring(address.lastIndexOf(':') + 1);
            String page = new String(TransferFiles.get(base + "/"), StandardCharsets.UTF_8);
            for (int i = 0; i < files.size(); i++) {
                assertTrue(page.contains(files.get(i).fileName));
                assertArrayEquals(TransferFiles.bytes(files.get(i)), TransferFiles.get(base + "/file/" + i));
            }
            // Row progress is updated from the transfer threads. TransferFiles.await keeps the
            // main looper running until every file reaches 100, or gives up after about 20 s.
            assertTrue(TransferFiles.await(() -> files.stream().allMatch(f -> f.progress == 100)));
            // Row 2 is the last of the three files.
            assertEquals("File Sent", rowStatus(activity, 2));
            controller.destroy();
        }
    }

    @Test
    public void aCancelledFileIsNoLongerOffered() throws Exception {
        ActivityController<ServerActivity> controller = open(1, null);
        ServerActivity activity = controller.get();
        String address = ((TextView) activity.findViewById(R.id.infoip)).getText().toString();
        String base = "http://127.0.0.1:" + address.substring(address.lastIndexOf(':') + 1);
        RecyclerView list = activity.findViewById(R.id.server_files_list);
        // Cancels the second row, the one for notes.pdf.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_cancel_file).performClick();
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cancel_file_text).getVisibility());
        // After the cancel, the index page must omit that name. TransferFiles.get returns null for
        // an error status, so /file/1 must now fail while /file/0 still serves its bytes
        // unchanged.
        assertTrue(!new String(TransferFiles.get(base + "/"), StandardCharsets.UTF_8).contains("notes.pdf"));
        assertNull(TransferFiles.get(base + "/file/1"));
        assertArrayEquals(TransferFiles.bytes(files.get(0)), TransferFiles.get(base + "/file/0"));
        controller.destroy();
    }

    @Test
    public void theViewOfACancelledRowShowsNoCancelWhenItServesAnotherFile() {
        SharableFiles.Companion.getSelectedSharableFiles().clear();
        for (int i = 0; i < 30; i++) {
            // Thirty rows that share one file's content, which is enough for the list to scroll
            // and reuse row views.
            SharableFiles.Companion.getSelectedSharableFiles().add(new Shareable(i, "notes" + i, "notes" + i + ".pdf", "application/pdf", 0, 70000, files.get(1).uri));
        }
        ActivityController<ServerActivity> controller = open(1, null);
        RecyclerView list = controller.get().findViewById(R.id.server_files_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancel_file).performClick();
        // Lets the cancel's posted UI work run before scrolling starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int step = 0; step < 30; step++) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Every position after 0 may be drawn in a view that once showed the cancelled
                // row, and each must have its cancel label hidden.
                if (list.getChildAdapterPosition(row) > 0) assertEquals(View.GONE, row.findViewById(R.id.cancel_file_text).getVisibility());
            }
        }
        controller.destroy();
    }

    @Test
    public void theWebRelayGetsTheFilesUnderTheScannedCode() throws Exception {
        // The relay reports the port it listens on through port(), which all URLs below use.
        WebShareRelay relay = WebShareRelay.start(0);
        try {
            String relayUrl = "http://127.0.0.1:" + relay.port() + "/";
            // The relay's start page shows a code inside the element with id "code". The regex
            // captures the text up to the next '<', and that code becomes the activity's id extra.
            Matcher code = Pattern.compile("id=\"code\">([^<]+)<").matcher(new String(TransferFiles.get(relayUrl), StandardCharsets.UTF_8));
            assertTrue(code.find());
            ActivityController<ServerActivity> controller = open(2, code.group(1));
            String listUrl = relayUrl + "s/" + code.group(1);
            // The listing at s/<code> has one line per file once all have been pushed. A failed
            // fetch counts as not yet and the wait goes on.
            assertTrue(TransferFiles.await(() -> {
                try {
                    return new String(TransferFiles.get(listUrl), StandardCharsets.UTF_8).split("\n").length == files.size();
                } catch (Exception e) {
                    return false;
                }
            }));
            for (Shareable file : files) {
                assertArrayEquals(TransferFiles.bytes(file), TransferFiles.get(listUrl + "/" + file.fileName));
            }
            // Bytes can arrive at the relay before the row's status text changes, so this waits
            // for the status too.
            assertTrue(TransferFiles.await(() -> rowStatus(controller.get(), 0).equals("File Sent")));
            controller.destroy();
        } finally {
            relay.stop();
        }
    }

    @Test
    public void withNothingSelectedTheFilePickerOpensFirst() {
        SharableFiles.Companion.getSelectedSharableFiles().clear();
        // With nothing selected, create() alone must start SelectFilesActivity with isSharePC and
        // the same mode, and finish this screen.
        ServerActivity activity = Robolectric.buildActivity(ServerActivity.class,
                new Intent(app, ServerActivity.class).putExtra("mode", 1).putExtra("shareType", "myPC")).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectFilesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSharePC", false));
        assertEquals(1, next.getIntExtra("mode", -1));
        assertTrue(activity.isFinishing());
    }
}
