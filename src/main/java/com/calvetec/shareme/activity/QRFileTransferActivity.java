/*
 * Keeps one Shareable row per file in sharableFiles, and each payload callback finds its row by
 * payload id. Sent rows come from the selected files through sendFiles; received rows arrive
 * through addFile. The FilePayLoadListener calls then move each row's sentSize and progress, and
 * add to the byte totals behind the bar, the counter and the time estimate. Finishing, cancelling
 * and disconnecting each write the history under the same groupId.
 */
package com.calvetec.shareme.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.shareme.R;
import com.calvetec.shareme.adapter.NewWiFiFileTransferAdapter;
import com.calvetec.shareme.listeners.OnRetryListener;
import com.calvetec.shareme.model.PreloadedGroup;
import com.calvetec.shareme.model.Shareable;
import com.calvetec.shareme.object.TransferObject;
import com.calvetec.shareme.util.AppUtils;
import com.calvetec.qrscanner.utils.EventUtils;
import com.calvetec.shareme.util.FilePayLoadListener;
import com.calvetec.shareme.util.FilePayLoadSingleton;
import com.calvetec.shareme.util.Prefs;
import com.calvetec.shareme.util.ReceiveFilePayloadCallback;
import com.calvetec.shareme.util.SharableFiles;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.Payload;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Transfer screen of a Nearby connection. The sender announces each selected file as a BYTES
 * "payloadId!json" message and hands the FILE payloads to the ReceiveFilePayloadCallback that the
 * pairing screen accepted the connection with; that callback reports both sides' progress here
 * through FilePayLoadSingleton, and saves received files in the app's folder.
 */
public class QRFileTransferActivity extends BasicActivity implements FilePayLoadListener, OnRetryListener {
    private final String TAG = "QRFileTransferActivity";

    NewWiFiFileTransferAdapter adapter;
    /**
     * Taken from FilePayLoadSingleton in onCreate. When it is null, files are announced but never
     * queued, and a cancel only marks rows on this side.
     */
    ReceiveFilePayloadCallback receiveFilePayloadCallback;
    /**
     * Rows in arrival order. A row's index here is also its adapter position, and position() maps
     * a payload id to that index.
     */
    private final ArrayList<Shareable> sharableFiles = new ArrayList<>();
    /**
     * The Nearby endpoint id from the intent; it stays "" when the intent has none.
     */
    String otherEndPoint = "";
    boolean isSender;
    /**
     * Set by cancelTransfer so that checkFinished stops showing completion after the cancel path
     * has already shown the end.
     */
    boolean isCancelled;
    String clientName = "";
    /**
     * Stays -1 unless the "result" JSON supplies an avatar id; it is stored in history either way.
     */
    int clientAvatar = -1;
    /**
     * One id per screen, so every createHistory call on this screen overwrites the same history
     * entry.
     */
    final long groupId = AppUtils.getUniqueNumber();
    /**
     * totalSize sums every row's size; bytesTransferred counts bytes moved across all rows;
     * currentSize sums completed files only; startTime is 0 until the first file starts.
     */
    private long totalSize = 0, bytesTransferred = 0, currentSize = 0, startTime = 0;
    int completedFiles = 0;
    Prefs prefs;

    private ProgressBar pbFileTransfer;
    TextView tvBytesSent, tvTimeLeft, tvBytesUnit, tvTimeUnit;
    private TextView senderText, receiverText, filesCountText;
    TextView sendLayoutButton;
    private CircleImageView otherAvatar;
    private LinearLayout llCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_transfer_peer);
        // Keeps the display awake so the screen stays up while payloads move.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        RecyclerView filesRecyclerView = findViewById(R.id.transfer_files_list);
        tvBytesSent = findViewById(R.id.tvDataBytes);
        tvBytesUnit = findViewById(R.id.tvBytesUnit);
        tvTimeLeft = findViewById(R.id.tvTimeLeft);
        tvTimeUnit = findViewById(R.id.tvTimeUnit);
        pbFileTransfer = findViewById(R.id.pbFileTransfer);
        senderText = findViewById(R.id.text);
        llCancel = findViewById(R.id.llCancelTransfer);
        receiverText = findViewById(R.id.receive_name);
        otherAvatar = findViewById(R.id.image);
        sendLayoutButton = findViewById(R.id.sendLayoutButton);
        filesCountText = findViewById(R.id.text2);
        prefs = new Prefs(this);
        // Hidden until checkFinished shows it, and then only on the sender's side.
        sendLayoutButton.setVisibility(View.GONE);

        isSender = getIntent().getBooleanExtra("isSender", false);
        if (getIntent().getStringExtra("otherEndPoint") != null) {
            otherEndPoint = getIntent().getStringExtra("otherEndPoint");
        }
        // Registering as the listener routes the callback's progress events to this screen.
        // onDestroy clears the registration only if it still points here.
        receiveFilePayloadCallback = FilePayLoadSingleton.getReceiveFilePayloadCallback();
        FilePayLoadSingleton.filePayLoadListener = this;

        adapter = new NewWiFiFileTransferAdapter(this, getLifecycle(), receiveFilePayloadCallback, this);
        adapter.addEndpointId(otherEndPoint);
        adapter.updateList(sharableFiles);
        filesRecyclerView.setAdapter(adapter);

        if (getIntent().hasExtra("result")) {
            try {
                // "result" carries the other side's name and avatarId. A missing key throws and
                // skips the rest of this block, leaving the labels unset.
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("result"));
                clientName = jsonObject.getString("name");
                clientAvatar = jsonObject.getInt("avatarId");
                otherAvatar.setImageResource(SharableFiles.Companion.getAvatar(clientAvatar));
                // The labels always read "sender to receiver", so which name comes first depends
                // on isSender.
                if (isSender) {
                    senderText.setText(prefs.getString("Key-User-Name") + " to ");
                    receiverText.setText(clientName);
                } else {
                    senderText.setText(clientName + " to ");
                    receiverText.setText(prefs.getString("Key-User-Name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        EventUtils.Companion.logEvents(this, "NearbyTransferScreen", isSender ? "Sender_Transfer_Start" : "Receiver_Transfer_Start", null);
        if (isSender) {
            // Sends a copy of the current selection list. Each row's progress fields are reset in
            // sendFiles.
            sendFiles(new ArrayList<>(SharableFiles.Companion.getSelectedSharableFiles()), true);
        }
        showCount();

        // The flag goes into default preferences as well as the intent. onResume reads it when
        // this screen returns from the picker, then sends the newly picked files.
        sendLayoutButton.setOnClickListener(view -> {
            Intent intent = new Intent(QRFileTransferActivity.this, SelectFilesActivity.class);
            intent.putExtra("sendAgain", true);
            AppUtils.getDefaultPreferences(QRFileTransferActivity.this).edit().putBoolean("sendAgain", true).apply();
            startActivity(intent);
        });
        // Asks for confirmation first; only "yes" reaches cancelTransfer.
        llCancel.setOnClickListener(v -> new AlertDialog.Builder(QRFileTransferActivity.this)
                .setTitle(R.string.cancel_file_transfer)
                .setPositiveButton(R.string.option_yes, (dialog, which) -> cancelTransfer())
                .setNegativeButton(R.string.option_no, null).show());
    }

    /**
     * Announces each file by a "payloadId!json" BYTES message, then queues the FILE payloads; the
     * callback sends them one at a time. addRows is false for a retry of rows already listed.
     */
    void sendFiles(List<Shareable> files, boolean addRows) {
        ArrayList<Long> payloadIds = new ArrayList<>();
        SimpleArrayMap<Long, Payload> payloadFiles = new SimpleArrayMap<>();
        for (Shareable shareable : files) {
            try {
                // Falls back to resolving the content uri to a file path, because Payload.fromFile
                // is given a File here.
                String path = shareable.path != null ? shareable.path : SharableFiles.Companion.getPathFromUri(this, shareable.uri);
                Payload payload = Payload.fromFile(new File(path));
                // The FILE payload's id becomes the row's key. The other side learns it from the
                // announcement, and every later progress call finds the row by it.
                shareable.payloadId = payload.getId();
                // Resets the row, which a retry needs because the row may hold values from the
                // failed attempt.
                shareable.isSent = true;
                shareable.sentSize = 0;
                shareable.progress = 0;
                shareable.status = 0;
                JSONObject details = new JSONObject();
                details.put("id", shareable.id);
                details.put("friendlyName", shareable.friendlyName);
                details.put("fileName", shareable.fileName);
                details.put("mimeType", shareable.mimeType);
                details.put("date", shareable.date);
                details.put("size", shareable.size);
                details.put("packageName", shareable.packageName);
                // The announcement goes out before the FILE payloads are queued. For example,
                // "1234!{...}" lets the receiver's addFile create the row for payload 1234.
                Nearby.getConnectionsClient(this).sendPayload(otherEndPoint,
                        Payload.fromBytes((payload.getId() + "!" + details).getBytes(StandardCharsets.UTF_8)));
                payloadIds.add(payload.getId());
                payloadFiles.put(payload.getId(), payload);
                // A retry passes false, because its row is already listed and its size is already
                // counted in totalSize.
                if (addRows) {
                    sharableFiles.add(shareable);
                    totalSize += shareable.size;
                }
            } catch (Exception e) {
                e.printStackTrace();
                SharableFiles.Companion.addException(this, e, "sendFiles", TAG);
            }
        }
        adapter.notifyDataSetChanged();
        // Nothing is queued when every file failed or there is no callback; the timer and the
        // cancel button stay as they were.
        if (!payloadIds.isEmpty() && receiveFilePayloadCallback != null) {
            startTime = System.currentTimeMillis();
            llCancel.setVisibility(View.VISIBLE);
            sendLayoutButton.setVisibility(View.GONE);
            receiveFilePayloadCallback.sendFilePayload(payloadIds, payloadFiles, otherEndPoint);
        }
    }

    /**
     * Linear search. It returns -1 when no row has the id, and callers then ignore the event.
     */
    private int position(long payloadId) {
        for (int i = 0; i < sharableFiles.size(); i++) {
            if (sharableFiles.get(i).payloadId == payloadId) return i;
        }
        return -1;
    }

    private void showCount() {
        // For example, one row gives "1 file, " followed by the size text of totalSize and " total
        // ".
        filesCountText.setText(sharableFiles.size() + (sharableFiles.size() == 1 ? " file, " : " files, ")
                + SharableFiles.Companion.sizeExpression(totalSize, false) + " total ");
    }

    @Override
    public void addFile(JSONObject details, long payloadId) {
        // Runs for each announcement from the sender. fileName is required: a missing one throws
        // and the row is dropped. The other fields default through opt*.
        try {
            // The uri is parsed from the file name only as a placeholder; updateCompleteProgress
            // replaces it with the saved file's uri.
            Shareable shareable = new Shareable(details.optLong("id"), details.optString("friendlyName"),
                    details.getString("fileName"), details.optString("mimeType"), details.optLong("date"),
                    details.optLong("size"), Uri.parse(details.getString("fileName")), false);
            if (details.has("packageName")) shareable.packageName = details.getString("packageName");
            shareable.payloadId = payloadId;
            sharableFiles.add(shareable);
            totalSize += shareable.size;
            // The first announced file starts the clock used by the time estimate.
            if (startTime == 0) startTime = System.currentTimeMillis();
            llCancel.setVisibility(View.VISIBLE);
            adapter.notifyItemInserted(sharableFiles.size() - 1);
            showCount();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateProgress(long payloadId, long bytes, int percent) {
        // Events for unknown payloads, or for rows that cancelFile marked -4, are ignored so they
        // can't move the totals.
        int position = position(payloadId);
        if (position < 0 || sharableFiles.get(position).status == -4) return;
        Shareable shareable = sharableFiles.get(position);
        // bytes is the payload's running total, so only the growth since the last call is added.
        // For example, sentSize 300 and bytes 500 adds 200.
        bytesTransferred += bytes - shareable.sentSize;
        shareable.sentSize = bytes;
        shareable.progress = percent;
        adapter.notifyItemChanged(position);
        showProgress();
    }

    @Override
    public void updateCompleteProgress(long payloadId, String uri, boolean isSent) {
        int position = position(payloadId);
        if (position < 0) return;
        Shareable shareable = sharableFiles.get(position);
        // Adds whatever the last progress call didn't report. For example, size 1000 and sentSize
        // 800 adds 200, so bytesTransferred ends at the full size.
        bytesTransferred += shareable.size - shareable.sentSize;
        shareable.sentSize = shareable.size;
        shareable.progress = 100;
        // Only a received file has a new uri, namely where the callback saved it.
        if (!isSent && uri != null && !uri.isEmpty()) shareable.uri = Uri.parse(uri);
        currentSize += shareable.size;
        completedFiles++;
        EventUtils.Companion.logEvents(this, "NearbyTransferScreen", isSent ? "File_Sent" : "File_Received", null);
        adapter.notifyItemChanged(position);
        showProgress();
        // This row may have been the last one pending.
        checkFinished();
    }

    @Override
    public void cancelFile(int index) {
        // Out-of-range indexes are ignored, including the -1 that position() returns for an
        // unknown payload.
        if (index < 0 || index >= sharableFiles.size()) return;
        sharableFiles.get(index).status = -4;
        adapter.notifyItemChanged(index);
        // A cancel can leave no row pending, which ends the transfer.
        checkFinished();
    }

    @Override
    public void cancelFile(long payloadId) {
        cancelFile(position(payloadId));
    }

    @Override
    public void disconnect() {
        // Files still on their way can be tried again (sent ones) once connected; the rest are lost.
        for (Shareable shareable : sharableFiles) {
            // Rows that are complete or already marked -4 keep their status.
            if (shareable.sentSize < shareable.size && shareable.status != -4) {
                shareable.status = shareable.isSent ? -10 : -4;
            }
        }
        adapter.notifyDataSetChanged();
        showEnded(R.string.transfer_disconnected);
    }

    @Override
    public void onRetry(Shareable shareable) {
        // false keeps the existing row and its share of totalSize. sendFiles resets the row's
        // progress and queues it again.
        sendFiles(Collections.singletonList(shareable), false);
        adapter.notifyItemChanged(sharableFiles.indexOf(shareable));
    }

    /** Cancels every file still on its way, on both sides. */
    void cancelTransfer() {
        // Set before any cancel is issued, so a checkFinished triggered by these cancels doesn't
        // show completion.
        isCancelled = true;
        for (int i = 0; i < sharableFiles.size(); i++) {
            Shareable shareable = sharableFiles.get(i);
            if (shareable.sentSize < shareable.size && shareable.status != -4) {
                // With a callback, the cancel is passed on by payload id and row index. Without
                // one, only this side's row is marked.
                if (receiveFilePayloadCallback != null) {
                    receiveFilePayloadCallback.cancelFilePayload(shareable.payloadId, i, otherEndPoint);
                } else {
                    cancelFile(i);
                }
            }
        }
        // Shows the end and writes history once, whatever happens to the pending cancels.
        showEnded(R.string.transfer_cancelled);
    }

    /** The transfer is over without finishing: the big counter says why, and the history is written. */
    private void showEnded(int reason) {
        llCancel.setVisibility(View.GONE);
        // The byte counter is reused for the reason text, in a larger size.
        tvBytesSent.setText(reason);
        tvBytesSent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        tvBytesUnit.setText("");
        tvTimeLeft.setVisibility(View.GONE);
        tvTimeUnit.setVisibility(View.GONE);
        createHistory();
    }

    private void showProgress() {
        // Without a total there is no percentage to form, and dividing by zero is avoided.
        if (totalSize <= 0) return;
        // For example, 250 of 1000 bytes gives 25.
        pbFileTransfer.setProgress((int) ((bytesTransferred * 100) / totalSize));
        String currentValue = SharableFiles.Companion.sizeExpression(bytesTransferred, false);
        // The last two characters of the size text go to the unit label, and everything before
        // them becomes the number.
        tvBytesUnit.setText(currentValue.substring(currentValue.length() - 2) + getResources().getString(R.string.sent));
        tvBytesSent.setText(currentValue.substring(0, currentValue.length() - 2));
        long elapsed = System.currentTimeMillis() - startTime;
        if (bytesTransferred > 0 && elapsed > 0) {
            // Remaining bytes at the average rate so far. For example, 600 left with 400 done in
            // 2000 ms gives 600*2000/400/1000 = 3 seconds.
            long secondsLeft = (totalSize - bytesTransferred) * elapsed / bytesTransferred / 1000;
            tvTimeLeft.setText(String.valueOf(secondsLeft));
            tvTimeUnit.setText(getString(R.string.text_secs) + "\n" + getString(R.string.text_left));
        }
    }

    /** When no file is still on its way: shows the end of the transfer and stores it in history. */
    private void checkFinished() {
        // Any row short of its size and not marked -4 means the transfer is still running.
        for (Shareable shareable : sharableFiles) {
            if (shareable.sentSize < shareable.size && shareable.status != -4) return;
        }
        // After a cancel, showEnded has already shown the end and written history.
        if (isCancelled) return;
        adapter.hideCancel();
        llCancel.setVisibility(View.GONE);
        // The bar switches to the share of files completed: 3 of 4 gives 75.
        if (!sharableFiles.isEmpty()) pbFileTransfer.setProgress((completedFiles * 100) / sharableFiles.size());
        tvBytesSent.setText(getString(R.string.transfer_complete));
        tvBytesSent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        tvBytesUnit.setText("");
        tvTimeLeft.setVisibility(View.GONE);
        tvTimeUnit.setVisibility(View.GONE);
        // Only the sender can start another round of files from here.
        if (isSender) sendLayoutButton.setVisibility(View.VISIBLE);
        createHistory();
    }

    /** Writes this transfer to the history stores, as HotspotTransferActivity does; repeated calls replace it. */
    void createHistory() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("transferObjects", Context.MODE_PRIVATE);
            SharedPreferences groupPreferences = getSharedPreferences("transferDetails", Context.MODE_PRIVATE);
            List<TransferObject> objectList = new ArrayList<>();
            Gson gson = new Gson();
            for (Shareable shareable : sharableFiles) {
                // Each file gets a fresh id but shares groupId, which ties it to its group record.
                TransferObject transferObject = new TransferObject(AppUtils.getUniqueNumber(), groupId,
                        shareable.friendlyName, shareable.uri.toString(), shareable.mimeType, shareable.size,
                        shareable.isSent ? TransferObject.Type.OUTGOING : TransferObject.Type.INCOMING);
                transferObject.flag = TransferObject.Flag.DONE;
                transferObject.status = shareable.status;
                transferObject.fileName = shareable.fileName;
                transferObject.sentSize = shareable.sentSize;
                transferObject.progress = shareable.progress;
                objectList.add(transferObject);
            }
            // Both stores use groupId as the key; ReceiveHistoryActivity pairs a group with its
            // file list by that key.
            sharedPreferences.edit().putString("" + groupId, gson.toJson(objectList)).apply();
            PreloadedGroup preloadedGroup = new PreloadedGroup();
            preloadedGroup.dateCreated = System.currentTimeMillis();
            preloadedGroup.isSender = isSender;
            preloadedGroup.other = clientName;
            preloadedGroup.avatarId = clientAvatar;
            preloadedGroup.totalCount = objectList.size();
            preloadedGroup.totalCountCompleted = completedFiles;
            preloadedGroup.totalBytes = totalSize;
            preloadedGroup.totalBytesCompleted = currentSize;
            preloadedGroup.isRunning = false;
            // A fraction from 0 to 1, not a percent: 3 of 4 gives 0.75.
            preloadedGroup.totalPercent = objectList.isEmpty() ? 0 : (completedFiles * 1.00) / objectList.size();
            preloadedGroup.groupId = groupId;
            preloadedGroup.isp2p = false;
            groupPreferences.edit().putString("" + groupId, gson.toJson(preloadedGroup)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by "Send again" before the file picker opened; the picked files follow the first ones.
        if (AppUtils.getDefaultPreferences(this).getBoolean("sendAgain", false)) {
            // Cleared before sending so that a later resume doesn't send the same selection again.
            AppUtils.getDefaultPreferences(this).edit().putBoolean("sendAgain", false).apply();
            sendFiles(new ArrayList<>(SharableFiles.Companion.getSelectedSharableFiles()), true);
            showCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points here, so a newer screen's registration is kept.
        if (FilePayLoadSingleton.filePayLoadListener == this) FilePayLoadSingleton.filePayLoadListener = null;
        try {
            // Errors while disconnecting are only logged, so closing the screen never fails on
            // them.
            Nearby.getConnectionsClient(this).disconnectFromEndpoint(otherEndPoint);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: " + e.getMessage());
        }
    }
}
