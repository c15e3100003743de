package com.calvetec.shareme.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Hotspot: a receiving and a sending HotspotTransferActivity exchange the selection over sockets on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class HotspotTransferJobTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<ActivityController<HotspotTransferActivity>> open = new ArrayList<>();
    private List<Shareable> files;
    private File folder;

    @Before
    public void select() throws Exception {
        files = TransferFiles.make(app, "hotspot");
        SharableFiles.Companion.getSelectedSharableFiles().clear();
        SharableFiles.Companion.getSelectedSharableFiles().addAll(files);
        folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        for (Shareable file : files) new File(folder, file.fileName).delete();
    }

    @After
    public void close() throws Exception {
        Thread.sleep(300);
        for (ActivityController<HotspotTransferActivity> controller : open) controller.pause().stop().destroy();
        SharableFiles.Companion.getSelectedSharableFiles().clear();
    }

    private HotspotTransferActivity screen(boolean isSender, String peerName) throws Exception {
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

    @Test
    public void receiverAndSenderMoveTheFilesWholeAndStoreHistory() throws Exception {
        HotspotTransferActivity receiver = screen(false, "Ann");
        HotspotTransferActivity sender = screen(true, "Ben");
        String complete = app.getString(R.string.transfer_complete);
        assertTrue(TransferFiles.await(() -> shown(receiver).equals(complete) && shown(sender).equals(complete)));
        for (Shareable file : files) {
            assertArrayEquals(TransferFiles.bytes(file), Files.readAllBytes(new File(folder, file.fileName).toPath()));
        }
        assertEquals(100, ((ProgressBar) receiver.findViewById(R.id.pbFileTransfer)).getProgress());
        assertEquals(100, ((ProgressBar) sender.findViewById(R.id.pbFileTransfer)).getProgress());
        assertTrue(TransferFiles.await(() -> app.getSharedPreferences("transferDetails", Context.MODE_PRIVATE).getAll().size() == 2));
        for (Object json : app.getSharedPreferences("transferDetails", Context.MODE_PRIVATE).getAll().values()) {
            PreloadedGroup group = new Gson().fromJson(json.toString(), PreloadedGroup.class);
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
        List<Shareable> all = new ArrayList<>(files);
        all.addAll(TransferFiles.make(app, "again").subList(0, 2));
        SharableFiles.Companion.getSelectedSharableFiles().clear();
        SharableFiles.Companion.getSelectedSharableFiles().addAll(all.subList(3, 5));
        AppUtils.getDefaultPreferences(app).edit().putBoolean("sendAgain", true).apply();
        open.get(1).pause().resume();
        String totals = "5 files, " + SharableFiles.Companion.sizeExpression(all.stream().mapToLong(f -> f.size).sum(), false) + " total ";
        assertTrue(TransferFiles.await(() -> ((TextView) receiver.findViewById(R.id.text2)).getText().toString().equals(totals)));
    }

    @Test
    public void aReceiverThatCancelsTakesNoFiles() throws Exception {
        HotspotTransferActivity receiver = screen(false, "Ann");
        receiver.findViewById(R.id.llCancelTransfer).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Transfer Cancelled!", shown(receiver));
        screen(true, "Ben");
        TransferFiles.run(3000);
        for (Shareable file : files) assertFalse(new File(folder, file.fileName).exists());
    }
}
