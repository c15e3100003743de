/*
 * Runs one side of a two-device file transfer over plain sockets on the hotspot link, either in
 * the sending role (isSender extra true) or in the receiving role, and records how it went. Each
 * batch goes in two steps: SendFileDataThread writes a JSON description of the new files to the
 * peer's ReceiveFileDataThread, and one second later SenderClass streams the raw bytes back to
 * back to the peer's ReceiverClass on the next port up, which splits them by the announced sizes.
 * The sending role listens on 39957/39958 and sends to 39947/39948, and the receiving role does
 * the reverse, so either side can add a later batch with the send-again button. All worker threads
 * share sharableFiles, fileNumber, index, the byte counters and totalSize with the UI thread.
 * Every content transfer, finished or failed, ends in createHistory, which stores the session in
 * shared preferences.
 */
package com.calvetec.shareme.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.shareme.BuildConfig;
import com.calvetec.shareme.R;
import com.calvetec.shareme.adapter.WiFiFileTransferAdapter;
import com.calvetec.shareme.model.AnalysisDetails;
import com.calvetec.shareme.model.CustomObject;
import com.calvetec.shareme.model.PreloadedGroup;
import com.calvetec.shareme.model.Shareable;
import com.calvetec.shareme.object.FileDetails;
import com.calvetec.shareme.object.TransferObject;
import com.calvetec.shareme.util.AdUtilsKt;
import com.calvetec.shareme.util.AppUtils;
import com.calvetec.qrscanner.utils.EventUtils;
import com.calvetec.shareme.util.Prefs;
import com.calvetec.shareme.util.SharableFiles;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transfer state lives in activity fields rather than in the threads, because each worker thread
 * handles one connection and is replaced by a fresh instance for the next batch or retry; the
 * fields carry the counters and file list across those instances.
 */
public class HotspotTransferActivity extends BasicActivity {
    private final String TAG = "HotspotTransferActivity";
    /**
     * Counts SenderClass retries after failed content connections. It is shared by every retry and
     * batch and only ever incremented, so once it passes 6 any later failure is shown as cancelled
     * at once, with no retry.
     */
    int tryCount;
    /**
     * Set only by the cancel dialog. The worker threads read it in their catch blocks to tell a
     * user cancel from a real failure, and the delayed content start checks it before connecting.
     */
    boolean isCancelled;
    /**
     * Always the newest content listener: after each batch ReceiverClass stores a fresh instance
     * on the same port here, so cancel and onDestroy close the one currently waiting.
     */
    ReceiverClass receiverClass;

    /**
     * Newest content sender; SendFileDataThread sets it after delivering metadata, and a failed
     * attempt replaces it with its retry.
     */
    SenderClass senderClass;
    /**
     * Newest metadata sender; startSharing sets it and each connect retry replaces it.
     */
    SendFileDataThread sendFileDataClass;
    private ProgressBar pbFileTransfer;
    /**
     * Newest metadata listener; it replaces itself after each batch it accepts.
     */
    ReceiveFileDataThread receiveFileDataClass;

    WiFiFileTransferAdapter adapter;
    RecyclerView filesRecyclerView;

    /**
     * Every file of the session in order, in both directions. fileNumber indexes it during a
     * transfer and index marks the announced part, so this class only ever appends to it.
     */
    private ArrayList<Shareable> sharableFiles = new ArrayList<>();
    /**
     * Files queued for sending that have not finished yet. SenderClass removes the head after each
     * file it sends, and startSharing turns what is left into the uri list, so it is empty after a
     * complete batch.
     */
    private ArrayList<Shareable> tempFiles = new ArrayList<>();

    private TextView senderText;
    private CircleImageView otherAvatar;
    TextView receiverText;
    TextView sendLayoutButton;
    private TextView filesCountText;
    private LinearLayout llCancel;

    /**
     * Position in sharableFiles of the file being streamed, in either direction. It keeps counting
     * across batches, which works because each new batch's entries are appended after the earlier
     * ones.
     */
    private int fileNumber = 0;
    /**
     * Running byte totals for the whole session; each speed tick takes their difference to get the
     * bytes moved in that second and then copies the new total into bytesTransferredOld.
     */
    private long bytesTransferred = 0, bytesTransferredOld = 0;
    /**
     * totalSize is the byte size of every file selected or announced so far, currentSize the bytes
     * of files that finished. totalSize is the divisor of the progress bar, so while it is 0 those
     * progress updates throw inside their catch and show nothing.
     */
    private long totalSize = 0, currentSize = 0;
    /**
     * Files fully sent or received; the final progress bar is
     * completedFiles*100/sharableFiles.size(), e.g. 3 of 4 files gives 75.
     */
    int completedFiles = 0;
    private String mPath;
    TextView tvBytesSent, tvTimeLeft, tvBytesUnit, tvTimeUnit;
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    /**
     * First entry of sharableFiles not yet announced to the peer. onResume sets it to the old list
     * size before appending, and SendFileDataThread moves it to the end once the batch is
     * described.
     */
    int index = 0;
    String senderName = "";
    /**
     * Fixed per activity instance. groupId keys the stored history, and senderId and receiverId
     * key the analytics and exception records, so a later write in the same session replaces the
     * earlier one under the same key.
     */
    final long groupId, senderId, receiverId;
    private boolean sendingAgain = false;

    FirebaseAnalytics firebaseAnalytics;
    Context mContext;
    InetAddress nonGroupOwnerAddress;
    WifiP2pInfo wifiP2pInfo;
    NetworkInfo networkInfo;
    String clientName = "";
    int clientAvatar = -1;
    String clientDeviceId = "";
    /**
     * Message of the last failure in any worker; createHistory reports success only while it is
     * still empty.
     */
    String log = "";
    /**
     * Time-left text captured when a transfer ends or is cancelled, sent with the final history
     * event.
     */
    String time = "";
    /**
     * Seconds of active transfer, ticked by whichever secondsTimer is running; the divisor of the
     * average speed in createHistory and addAnalyticsData.
     */
    long timeSeconds = 0;
    /**
     * Metadata connect retries, shared by all batches and only ever incremented.
     */
    int tryFileData;
    /**
     * File count from the latest metadata. ReceiverClass reads exactly this many files from its
     * next connection, so the metadata of a batch has to arrive before its content.
     */
    int noOfFiles = 0;
    Prefs prefs;
    /**
     * Consecutive one-second ticks in which no bytes moved. Sender and receiver speed timers share
     * it, and each timer cancels itself once the count exceeds 5.
     */
    private int zeroCounter = 0;

    /**
     * Finishes the activity when an intent with action finish_activity arrives.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity")) {
                finish();
            }
        }
    };

    /**
     * Draws the three ids once from AppUtils.getUniqueNumber before onCreate runs, so they stay
     * the same for the whole session.
     */
    public HotspotTransferActivity() {
        groupId = AppUtils.getUniqueNumber();
        senderId = AppUtils.getUniqueNumber();
        receiverId = AppUtils.getUniqueNumber();
    }

    /**
     * Binds the views, then picks a role from the isSender extra. The sender loads the selected
     * files, reads the peer from the details JSON, starts sharing and opens its own listeners for
     * files coming back; the receiver shows a native ad, listens on its ports and waits for
     * metadata.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_transfer_peer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only writes when the flag is true, so an unset preference is left untouched.
        if (AppUtils.getDefaultPreferences(HotspotTransferActivity.this).getBoolean("isBluetoothOn", false)) {
            AppUtils.getDefaultPreferences(HotspotTransferActivity.this).edit().putBoolean("isBluetoothOn", false).apply();
        }


        filesRecyclerView = findViewById(R.id.transfer_files_list);
        mContext = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        adapter = new WiFiFileTransferAdapter(this);

        //WIFI P2P CONFIG
        manager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        // The sockets below do not go through this channel; the peer is reached at the hostAddress
        // extra.
        channel = manager.initialize(this, getMainLooper(), null);

        filesRecyclerView.setAdapter(adapter);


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
        prefs = new Prefs(HotspotTransferActivity.this);
        sendLayoutButton.setVisibility(View.GONE);

        Log.d(TAG, "Socket hostAddress: " + getIntent().getStringExtra("hostAddress"));

        // canShowRating is forced off here and again in every onResume while this screen is up.
        AppUtils.getDefaultPreferences(HotspotTransferActivity.this).edit().putBoolean("canShowRating", false).apply();
        LinearLayout ll = findViewById(R.id.transfer_ad);
        ll.removeAllViews();
        if (getIntent().getBooleanExtra("isQr", false)) {
            EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "Scan_Connected", null);
        } else {
            EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "Avatar_Connected", null);
        }
        SharableFiles.Companion.setShowRatingCard(false);
        // Sending role: the selected files go into both lists, so sharableFiles keeps them for
        // display and history while tempFiles is consumed as they are sent.
        if (getIntent().getBooleanExtra("isSender", false)) {
            if (getSelectedFiles() != null) {
                sharableFiles.addAll(getSelectedFiles());
                tempFiles.addAll(getSelectedFiles());
            }
            if (adapter != null) {
                adapter.addSelectedFiles(sharableFiles);
            }
            // details must hold name and avatarId. Bad JSON or a missing key throws at that point,
            // so with name present and avatarId missing the name and clientName are set but the
            // avatar and clientAvatar keep their defaults.
            if (getIntent().hasExtra("details")) {
                try {
                    JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("details"));
                    senderText.setText(prefs.getString("Key-User-Name") + " to ");
                    receiverText.setText(jsonObject.getString("name"));
                    clientName = jsonObject.getString("name");
                    otherAvatar.setImageResource(getAvatar(jsonObject.getInt("avatarId")));
                    clientAvatar = jsonObject.getInt("avatarId");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The metadata goes out one second after this call; the two listeners started next
            // serve batches the peer sends back later.
            startSharing();
            // The sending role listens on 39957 for metadata and 39958 for content, the ports the
            // other role's startSharing targets.
            receiveFileDataClass = new ReceiveFileDataThread(39957);
            receiveFileDataClass.start();

            receiverClass = new ReceiverClass(39958);
            receiverClass.start();

        } else {
            // Receiving role: the native ad fills the transfer_ad container, and the listeners
            // take the 39947/39948 ports the sending role connects to.
            AdUtilsKt.requestNativeAd(getLifecycle(), this, this,
                    AdUtilsKt.getTransferNativeAdName(), ll);

            receiveFileDataClass = new ReceiveFileDataThread(39947);
            receiveFileDataClass.start();

            receiverClass = new ReceiverClass(39948);
            receiverClass.start();

            if (getIntent().hasExtra("details")) {
                try {
                    JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("details"));
                    receiverText.setText(prefs.getString("Key-User-Name"));
                    senderText.setText(jsonObject.getString("name") + " to ");
                    clientName = jsonObject.getString("name");
                    otherAvatar.setImageResource(getAvatar(jsonObject.getInt("avatarId")));
                    clientAvatar = jsonObject.getInt("avatarId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // On the receiving role sharableFiles is still empty here, so totalSize stays 0 and the
        // label reads 0 files until metadata arrives and adds to both.
        for (int i = 0; i < sharableFiles.size(); i++) {
            totalSize += sharableFiles.get(i).size;
        }
        // Exactly one file gives the singular label; 0 or 2 and more use files.
        if (sharableFiles.size() == 1) {
            filesCountText.setText(sharableFiles.size() + " file, " + SharableFiles.Companion.sizeExpression(totalSize, false) + " total ");
        } else {
            filesCountText.setText(sharableFiles.size() + " files, " + SharableFiles.Companion.sizeExpression(totalSize, false) + " total ");
        }

        // Sets the send-again flag both in the intent and in preferences; when the picker returns,
        // onResume reads the preference to append the new picks and send them as a new batch.
        sendLayoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendingAgain = true;
                Intent intent = new Intent(HotspotTransferActivity.this, SelectFilesActivity.class);
                intent.putExtra("sendAgain", true);
                AppUtils.getDefaultPreferences(HotspotTransferActivity.this).edit().putBoolean("sendAgain", true).apply();
                startActivity(intent);
            }
        });

        // clientDeviceId names the peer in analytics and exception records; without this extra it
        // stays empty and addAnalyticsData stores nothing.
        if (getIntent().hasExtra("otherUserId")) {
            clientDeviceId = getIntent().getStringExtra("otherUserId");
        }

        // Asks for confirmation first. On yes, isCancelled is set before any socket is closed, so
        // the catch blocks that the closes trigger in the worker threads already see it and skip
        // retries and failure reporting.
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(HotspotTransferActivity.this)
                        .setTitle(R.string.cancel_file_transfer)
                        .setPositiveButton(R.string.option_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isCancelled = true;
                                llCancel.setVisibility(View.GONE);
                                if (senderClass != null) {
                                    senderClass.closeSocket();
                                }
                                if (sendFileDataClass != null) {
                                    sendFileDataClass.closeSocket();
                                }
                                if (receiverClass != null) {
                                    receiverClass.closeSocket();
                                }
                                if (receiveFileDataClass != null) {
                                    receiveFileDataClass.closeSocket();
                                }
                                // Captures the time-left text for the history record before the
                                // time views are hidden.
                                time = tvTimeLeft.getText() + " " + tvTimeUnit.getText();
                                tvBytesSent.setText("Transfer Cancelled!");
                                tvBytesSent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                                tvBytesUnit.setText("");
                                tvTimeLeft.setVisibility(View.GONE);
                                tvTimeUnit.setVisibility(View.GONE);
                                sendLayoutButton.setVisibility(View.GONE);
                            }
                        })
                        .setNegativeButton(R.string.option_no, null).show();
            }
        });
    }

    /**
     * Sends everything still in tempFiles as one batch: builds the uri list in tempFiles order,
     * then after one second starts SendFileDataThread toward the peer's metadata port. With an
     * empty queue nothing is sent, yet the cancel row is still shown.
     */
    public void startSharing() {
        if (!tempFiles.isEmpty()) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (Shareable shareable : tempFiles) {
                uris.add(shareable.uri);
            }

            // new Handler() binds to the calling thread's looper; both callers, onCreate and
            // onResume, run on the main thread, so the delayed start runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The port follows the role: the sending role targets 39947 where the
                    // receiving role listens, and the receiving role targets 39957 where the
                    // sending role listens.
                    if (getIntent().getBooleanExtra("isSender", false)) {
                        sendFileDataClass = new SendFileDataThread(getIntent().getStringExtra("hostAddress"), uris, 39947);
                        sendFileDataClass.start();
                    } else {
                        sendFileDataClass = new SendFileDataThread(getIntent().getStringExtra("hostAddress"), uris, 39957);
                        sendFileDataClass.start();
                    }
                }
            }, 1000);
        }
        llCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the shared selection from SharableFiles; callers copy its entries into their own lists
     * with addAll.
     */
    public ArrayList<Shareable> getSelectedFiles() {
        return SharableFiles.Companion.getSelectedSharableFiles();
    }

    /**
     * Handles return from the send-again picker. When the sendAgain preference is set it is
     * cleared at once, so the same selection is taken only once, then the new files are appended,
     * added to totalSize and sent as a new batch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.getDefaultPreferences(HotspotTransferActivity.this).edit().putBoolean("canShowRating", false).apply();
        sendingAgain = false;
        if (AppUtils.getDefaultPreferences(HotspotTransferActivity.this).getBoolean("sendAgain", false)) {
            AppUtils.getDefaultPreferences(HotspotTransferActivity.this).edit().putBoolean("sendAgain", false).apply();
            SharableFiles.Companion.setShowRatingCard(false);
            if (adapter != null) {
                if (adapter.getItemCount() > 0) {
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
            }
            ArrayList<Shareable> tempFilesList = getSelectedFiles();
            // index marks where the new files start, so SendFileDataThread announces only them.
            // Example: with 3 earlier files and 2 new picks, index becomes 3 and entries 3 and 4
            // go into the metadata.
            index = sharableFiles.size();
            sharableFiles.addAll(tempFilesList);
            // The new files queue behind any not yet sent, and startSharing builds its uri list
            // from the whole queue.
            tempFiles.addAll(tempFilesList);
            if (adapter != null) {
                adapter.updateList(sharableFiles);
                adapter.notifyDataSetChanged();
                llCancel.setVisibility(View.VISIBLE);
            }
            // Only the new files are added, since totalSize already holds the earlier ones.
            for (Shareable shareable : tempFilesList) {
                totalSize += shareable.size;
                Log.d(TAG, "onResume: " + shareable.fileName);
            }
            if (sharableFiles.size() == 1) {
                filesCountText.setText(sharableFiles.size() + " file, " + SharableFiles.Companion.sizeExpression(totalSize, false) + " total ");
            } else {
                filesCountText.setText(sharableFiles.size() + " files, " + SharableFiles.Companion.sizeExpression(totalSize, false) + " total ");
            }
            startSharing();
        }
    }

    /**
     * Closes every worker socket so blocked accept, connect and read calls end, then clears any
     * process-wide network binding on API 23 and up, so later traffic uses the default network,
     * and broadcasts stopHotspot. Any failure here is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharableFiles.Companion.setShowRatingCard(false);
        try {
            if (receiverClass != null) {
                receiverClass.closeSocket();
            }
            if (senderClass != null) {
                senderClass.closeSocket();
            }
            if (sendFileDataClass != null) {
                sendFileDataClass.closeSocket();
            }
            if (receiveFileDataClass != null) {
                receiveFileDataClass.closeSocket();
            }
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cm.bindProcessToNetwork(null);
                }

            }
            sendBroadcast(new Intent("stopHotspot"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onDestroy: " + e.getMessage());
        }
    }

    /**
     * Shows a duration in milliseconds in its largest non-zero unit among hours, minutes and
     * seconds. Example: 3,900,000 ms is 1 h 5 min and shows 1 hours; 90,000 ms shows 1 mins; 4,000
     * ms shows 4 secs. Hours are taken modulo 24, so 25 hours shows 1.
     */
    void setTimeRemaining(long val) {
        try {
            long seconds = (val / 1000) % 60;
            long minutes = (val / (60 * 1000)) % 60;
            long hours = (val / (60 * 60 * 1000)) % 24;
            if (hours > 0) {
                tvTimeLeft.setText(hours + "");
                tvTimeUnit.setText("hours\n" + getString(R.string.text_left));
            } else if (minutes > 0) {
                tvTimeLeft.setText(minutes + "");
                tvTimeUnit.setText("mins\n" + getString(R.string.text_left));
            } else {
                tvTimeLeft.setText(seconds + "");
                tvTimeUnit.setText(getString(R.string.text_secs) + "\n" + getString(R.string.text_left));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a device and peer record for a failed transfer and stores it as JSON in the
     * ExceptionDetails preferences under senderId. A message containing Socket closed, which
     * closing the sockets on cancel or teardown produces, is not recorded; a null message throws
     * in that check and the outer catch drops the record.
     */
    void addExceptions(Exception e, String exceptionAt) {
        try {
            if (e.getMessage().contains("Socket closed")) {
                return;
            }
            SharedPreferences sharedPreferences = getSharedPreferences("ExceptionDetails", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            AnalysisDetails details = new AnalysisDetails();
            // Sender and receiver ids are filled from this device's userId and the peer's
            // clientDeviceId according to the role.
            if (getIntent().getBooleanExtra("isSender", false)) {
                details.sender = prefs.getString("userId");
                details.receiver = clientDeviceId;
            } else {
                details.receiver = prefs.getString("userId");
                details.sender = clientDeviceId;
            }
            if (getIntent().getBooleanExtra("isQr", false)) {
                details.mode = "hotspotQrFlow";
            } else {
                details.mode = "hotspotAvatarFlow";
            }
            details.device = Build.DEVICE;
            details.model = Build.MODEL;
            details.manufacturer = Build.MANUFACTURER;
            details.product = Build.PRODUCT;
            details.totalRam = AppUtils.getMemorySize(HotspotTransferActivity.this, false);
            details.availableRam = AppUtils.getMemorySize(HotspotTransferActivity.this, true);
            details.osVersion = Build.VERSION.SDK_INT;
            details.brand = Build.BRAND;
            details.appVersion = BuildConfig.VERSION_CODE;
            details.applicationId = BuildConfig.APPLICATION_ID;
            details.exception = e.getMessage();
            details.exceptionAt = exceptionAt;

            // The record is keyed by senderId, so a later failure in the same session overwrites
            // an earlier one.
            if (clientDeviceId.equals("") && prefs.getString("userId").equals("")) {
                String json = gson.toJson(details);
                sharedPreferences.edit().putString("" + senderId, json).apply();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Builds two records, files this device sent and files it received, each with device details,
     * and stores each in the AnalysisDetails preferences under senderId and receiverId. A record
     * is stored only when both ids are known and its file list is not empty; createHistory calls
     * this only in the receiving role.
     */
    void addAnalyticsData() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("AnalysisDetails", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            AnalysisDetails sender = new AnalysisDetails();
            sender.sender = prefs.getString("userId");
            sender.receiver = clientDeviceId;
            if (getIntent().getBooleanExtra("isQr", false)) {
                sender.mode = "hotspotQrFlow";
            } else {
                sender.mode = "hotspotAvatarFlow";
            }
            sender.device = Build.DEVICE;
            sender.model = Build.MODEL;
            sender.manufacturer = Build.MANUFACTURER;
            sender.product = Build.PRODUCT;
            sender.totalRam = AppUtils.getMemorySize(HotspotTransferActivity.this, false);
            sender.availableRam = AppUtils.getMemorySize(HotspotTransferActivity.this, true);
            sender.adId = getString(R.string.transfer_ad_unit);
            sender.osVersion = Build.VERSION.SDK_INT;
            sender.brand = Build.BRAND;
            sender.appVersion = BuildConfig.VERSION_CODE;
            sender.appVersionName = BuildConfig.VERSION_NAME;
            sender.applicationId = BuildConfig.APPLICATION_ID;
            AnalysisDetails receiver = new AnalysisDetails();
            receiver.receiver = prefs.getString("userId");
            receiver.sender = clientDeviceId;
            if (getIntent().getBooleanExtra("isQr", false)) {
                receiver.mode = "hotspotQrFlow";
            } else {
                receiver.mode = "hotspotAvatarFlow";
            }
            receiver.device = Build.DEVICE;
            receiver.model = Build.MODEL;
            receiver.manufacturer = Build.MANUFACTURER;
            receiver.product = Build.PRODUCT;
            receiver.totalRam = AppUtils.getMemorySize(HotspotTransferActivity.this, false);
            receiver.availableRam = AppUtils.getMemorySize(HotspotTransferActivity.this, true);
            receiver.adId = getString(R.string.transfer_ad_unit);
            receiver.osVersion = Build.VERSION.SDK_INT;
            receiver.brand = Build.BRAND;
            receiver.appVersion = BuildConfig.VERSION_CODE;
            receiver.appVersionName = BuildConfig.VERSION_NAME;
            receiver.applicationId = BuildConfig.APPLICATION_ID;

            ArrayList<FileDetails> senderDetails = new ArrayList<>();
            ArrayList<FileDetails> receiverDetails = new ArrayList<>();
            long sendingSize = 0, receivingSize = 0;
            // Splits files on isSent and sums each side's bytes; apk entries also carry their
            // packageName, and a file counts as complete when sentSize equals size.
            for (Shareable shareable : sharableFiles) {
                if (shareable.isSent) {
                    if (shareable.fileName.endsWith(".apk")) {
                        FileDetails fileDetail = new FileDetails(shareable.mimeType, shareable.fileName, shareable.size, shareable.packageName,
                                shareable.sentSize == shareable.size ? true : false);
                        senderDetails.add(fileDetail);
                    } else {
                        FileDetails fileDetail = new FileDetails(shareable.mimeType, shareable.fileName, shareable.size,
                                shareable.sentSize == shareable.size ? true : false);
                        senderDetails.add(fileDetail);
                    }
                    sendingSize += shareable.size;
                } else {
                    if (shareable.fileName.endsWith(".apk")) {
                        FileDetails fileDetail = new FileDetails(shareable.mimeType, shareable.fileName, shareable.size, shareable.packageName,
                                shareable.sentSize == shareable.size ? true : false);
                        receiverDetails.add(fileDetail);
                    } else {
                        FileDetails fileDetail = new FileDetails(shareable.mimeType, shareable.fileName, shareable.size,
                                shareable.sentSize == shareable.size ? true : false);
                        receiverDetails.add(fileDetail);
                    }
                    receivingSize += shareable.size;
                }

            }
            sender.fileDetails = senderDetails;
            receiver.fileDetails = receiverDetails;
            sender.totalSize = sendingSize;
            receiver.totalSize = receivingSize;
            // Both records get the same timestamp.
            receiver.transferedOn = sender.transferedOn = System.currentTimeMillis();
            // Average speed is totalSize over timeSeconds, formatted and then parsed back: a text
            // containing KB has its number divided by 1024, and any other unit is taken as is.
            // Example: a text of 512 KB/s gives 0.5. If timeSeconds is 0 the division throws and
            // the catch stores neither record.
            String timePerMB = SharableFiles.Companion.sizeExpression(totalSize / timeSeconds, false) + "/s";
            String[] splitList = timePerMB.split(" ");
            float avgTransferSpeed = 0;
            if (timePerMB.contains("KB")) {
                avgTransferSpeed = Float.parseFloat(splitList[0]) / 1024;
            } else {
                avgTransferSpeed = Float.parseFloat(splitList[0]);
            }
            Log.d(TAG, "addAnalyticsData: " + timePerMB + "  " + splitList[0] + "  " + avgTransferSpeed);
            sender.avgTransferSpeed = avgTransferSpeed;
            receiver.avgTransferSpeed = avgTransferSpeed;
            // Both ids must be non-empty and the sent list must have entries; the same test guards
            // the received record below.
            if (!clientDeviceId.equals("") && !prefs.getString("userId").equals("") && sender.fileDetails.size() > 0) {
                String json = gson.toJson(sender);
                sharedPreferences.edit().putString("" + senderId, json).apply();
            }
            if (!clientDeviceId.equals("") && !prefs.getString("userId").equals("") && receiver.fileDetails.size() > 0) {
                String json = gson.toJson(receiver);
                sharedPreferences.edit().putString("" + receiverId, json).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a snapshot of the whole session: one TransferObject per file in transferObjects and a
     * PreloadedGroup summary in transferDetails, both under groupId, plus a finalTransferStatus
     * event. Each finished or failed content transfer calls it, and since groupId is fixed, each
     * call replaces the previous snapshot.
     */
    void createHistory() {
        try {


            Log.d(TAG, "createHistory: called");
            // Only the receiving role writes the analytics records.
            if (!getIntent().getBooleanExtra("isSender", false)) {
                addAnalyticsData();
            }
            SharedPreferences sharedPreferences = getSharedPreferences("transferObjects", Context.MODE_PRIVATE);
            SharedPreferences groupPreferences = getSharedPreferences("transferDetails", Context.MODE_PRIVATE);
            List<TransferObject> objectList = new ArrayList<>();
            Gson gson = new Gson();

            StringBuilder mimeTypes = new StringBuilder();
            StringBuilder sharableFileNames = new StringBuilder();
            for (int i = 0; i < sharableFiles.size(); i++) {
                Shareable shareable = sharableFiles.get(i);
                if (shareable != null) {
                    int id = AppUtils.getUniqueNumber();
                    TransferObject transferObject = new TransferObject(id, groupId,
                            shareable.friendlyName, shareable.uri.toString(), shareable.mimeType,
                            shareable.size, TransferObject.Type.OUTGOING);
                    // Direction comes from the activity role for every file: OUTGOING in the
                    // sending role, INCOMING otherwise.
                    if (!getIntent().getBooleanExtra("isSender", false)) {
                        transferObject.type = TransferObject.Type.INCOMING;
                    }
                    // Names and MIME types are joined with a trailing comma after each, e.g.
                    // a.jpg,b.pdf, for the event.
                    sharableFileNames.append(shareable.fileName).append(",");
                    mimeTypes.append(shareable.mimeType).append(",");
                    transferObject.flag = TransferObject.Flag.DONE;
                    transferObject.status = shareable.status;
                    transferObject.fileName = shareable.fileName;
                    transferObject.sentSize = shareable.sentSize;
                    transferObject.progress = shareable.progress;
                    objectList.add(transferObject);
                }
            }
            Bundle params = new Bundle();
            // An empty log means no worker has failed; otherwise the last failure message is
            // reported with status failed.
            if (log.equals("")) {
                params.putString("status", "success");
                params.putString("log", "success");
            } else {
                params.putString("status", "failed");
                params.putString("log", log);
            }
            params.putString("fileTypes", mimeTypes.toString());
            params.putString("fileSize", SharableFiles.Companion.sizeExpression(totalSize, false));
            params.putString("fileNames", sharableFileNames.toString());
            params.putString("time", time);
            // timeSeconds is at least 1 once any seconds timer has started, since its first tick
            // fires at once; if no content connection ever got that far it is 0, this division
            // throws and the catch skips the event and both saves.
            Log.d(TAG, "createHistory: timePerMB "+totalSize+ " "+timeSeconds+"   "+SharableFiles.Companion.sizeExpression(totalSize / timeSeconds, false)+"/s");

            params.putString("timePerMB", SharableFiles.Companion.sizeExpression(totalSize / timeSeconds, false) + "/s");
            params.putString("deviceModel", Build.DEVICE + " " + Build.MODEL);
            params.putInt("OSVersion", Build.VERSION.SDK_INT);
            params.putString("brand",Build.BRAND);
            params.putInt("appversion", BuildConfig.VERSION_CODE);
            EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "finalTransferStatus", params);
            String jsonList = gson.toJson(objectList);
            sharedPreferences.edit().putString("" + groupId, jsonList).apply();
            PreloadedGroup preloadedGroup = new PreloadedGroup();
            preloadedGroup.dateCreated = System.currentTimeMillis();
            preloadedGroup.isSender = getIntent().getBooleanExtra("isSender", false);
            preloadedGroup.other = clientName;
            preloadedGroup.avatarId = clientAvatar;
            // totalCount counts only non-null entries, matching the list being stored.
            preloadedGroup.totalCount = objectList.size();
            preloadedGroup.totalCountCompleted = completedFiles;
            preloadedGroup.totalBytes = totalSize;
            preloadedGroup.totalBytesCompleted = currentSize;
            preloadedGroup.isRunning = false;
            Log.d(TAG, "createHistory: " + currentSize + " " + totalSize + " " + completedFiles);
            // totalPercent counts files, not bytes: 3 completed of 4 gives 0.75. When no bytes
            // were selected or announced it is set to 0.
            if (totalSize != 0) {
                preloadedGroup.totalPercent = ((completedFiles * 1.00) / (objectList.size()));
                Log.d(TAG, "createHistory: " + preloadedGroup.totalPercent + "  " + completedFiles + "  " + objectList.size());
            } else {
                preloadedGroup.totalPercent = 0;
            }
            preloadedGroup.groupId = groupId;
            preloadedGroup.isp2p = true;
            String groupJson = gson.toJson(preloadedGroup);
            groupPreferences.edit().putString("" + groupId, groupJson).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Back returns to MainActivity and finishes this task's activities, which brings this one to
     * onDestroy and its socket teardown.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(HotspotTransferActivity.this, MainActivity.class));
        finishAffinity();
    }

    /**
     * Accepts one content connection on its port and writes the next noOfFiles files from the raw
     * stream into the app folder on external storage, using the names and sizes
     * ReceiveFileDataThread already appended to sharableFiles. After a batch it starts a fresh
     * instance on the same port for the next one.
     */
    public class ReceiverClass extends Thread {
        /**
         * Chunk size for each read and write; a read never asks for more than this.
         */
        byte buffer[] = new byte[1024];
        int length;
        ServerSocket serverSocket;
        Socket socket;
        int port;
        /**
         * Set when a saved file's length differs from its announced size. Nothing in this instance
         * clears it, so later files of the same batch are not marked received either.
         */
        boolean isInterupted = false;
        Timer speedTimer, progressTimer, secondsTimer;
        FileOutputStream outputStream;

        ReceiverClass(int port) {
            this.port = port;
        }

        @Override
        public void run() {
            try {
                // Reuse is set before bind so a new instance can bind this port right after the
                // previous one closes, even while the old connection lingers in TIME_WAIT.
                serverSocket = new ServerSocket();
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(port));
                Log.d(TAG, "Socket : waiting for receiving " + port);
                socket = serverSocket.accept();
                InputStream inputstream = socket.getInputStream();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendLayoutButton.setVisibility(View.GONE);
                    }
                });

                // Every second formats the bytes moved since the last tick and derives the time
                // left from it; the UI work is posted to the main thread.
                speedTimer = new Timer();
                speedTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        final String[] oldVal = {SharableFiles.Companion.sizeExpression(bytesTransferred - bytesTransferredOld, false)};
                        bytesTransferredOld = bytesTransferred;
                        Log.d(TAG, "" + oldVal[0]);
                        // A formatted value of 0 B counts as an idle second; anything else
                        // restarts the count.
                        if (oldVal[0].equals("0 B")) {
                            ++zeroCounter;
                        } else {
                            zeroCounter = 0;
                        }
                        if (zeroCounter > 5) {
                            speedTimer.cancel();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The size text is split off its last two characters and the
                                    // number parsed; a parsed speed of 0 leaves the time-left
                                    // display as it was.
                                    int speed = (int) Float.parseFloat(oldVal[0].substring(0, oldVal[0].length() - 2).trim());
                                    if (speed > 0) {
                                        // Treats the parsed figure as kilobytes per second.
                                        // Example: 2,048,000 bytes left at 500 gives 2,048,000 /
                                        // 512,000 = 4 seconds, passed on as milliseconds.
                                        long secleft = (totalSize - bytesTransferred) / (speed * 1024);
                                        setTimeRemaining(secleft * 1000);
                                    }
                                } catch (Exception e) {
                                    try {
                                        // Retries the parse with commas turned into dots, for a
                                        // size text that uses a decimal comma; a second failure is
                                        // ignored.
                                        oldVal[0] = oldVal[0].replace(",", ".");
                                        int speed = (int) Float.parseFloat(oldVal[0].substring(0, oldVal[0].length() - 2).trim());
                                        if (speed > 0) {
                                            long secleft = (totalSize - bytesTransferred) / (speed * 1024);
                                            setTimeRemaining(secleft * 1000);
                                        }
                                    } catch (Exception ex) {

                                    }

                                }
                            }


                        });
                    }
                }, 0, 1000);
                // Counts the seconds this connection is active into timeSeconds; it is cancelled
                // after the last file or in the catch.
                secondsTimer = new Timer();
                secondsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ++timeSeconds;
                    }
                }, 0, 1000);
                // Reads exactly noOfFiles files, so this batch's metadata must have set it before
                // this connection; fileNumber continues from earlier batches to find each file's
                // entry.
                for (int j = 0; j < noOfFiles; j++) {
                    String filename = sharableFiles.get(fileNumber).fileName;
                    Log.d(TAG, filename);
                    // The destination is the app-named folder at the root of external storage,
                    // with the name the peer announced.
                    File baseDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                    File destFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + filename);
                    // Keep names sent by the peer inside the app folder
                    if (!destFile.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                        destFile = new File(baseDir, new File(filename).getName());
                    }
                    // Creates the folder when missing. createNewFile does nothing for an existing
                    // file, and FileOutputStream then truncates it, so a repeated name overwrites
                    // the earlier file.
                    File tempFile = new File(destFile.getParent());
                    if (!tempFile.exists()) {
                        tempFile.mkdirs();
                        destFile.createNewFile();
                    } else {
                        destFile.createNewFile();
                    }
                    long filesize = sharableFiles.get(fileNumber).size;
                    final long[] totalReadBytes = {0};
                    outputStream = new FileOutputStream(destFile);
                    progressTimer = new Timer();
                    // Refreshes this file's row and the totals once a second. While the adapter
                    // lacks this entry, i.e. its item count equals fileNumber, only the totals
                    // change. The size text is split into the number and its last two characters,
                    // taken as the unit.
                    progressTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> {
                                try {
                                    if (adapter != null && adapter.getItemCount() != fileNumber) {
                                        adapter.notifyItemChanged(fileNumber, sharableFiles.get(fileNumber));
                                    }
                                    String currentValue = SharableFiles.Companion.sizeExpression(bytesTransferred, false);
                                    // Percent of the session's bytes; a zero totalSize throws here
                                    // and the catch skips this tick.
                                    pbFileTransfer.setProgress((int) ((bytesTransferred * 100) / (totalSize)));
                                    tvBytesUnit.setText(currentValue.substring(currentValue.length() - 2) + getResources().getString(R.string.sent));
                                    tvBytesSent.setText(currentValue.substring(0, currentValue.length() - 2));
                                    tvBytesSent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    }, 0, 1000);
                    // The stream carries all files back to back with no separators, so each read
                    // asks for at most the bytes still owed to this file. Example: for 2,500 bytes
                    // the reads ask for 1,024, 1,024 and 452, leaving the next file's bytes in the
                    // stream.
                    while (totalReadBytes[0] < filesize) {
                        length = inputstream.read(buffer, 0, filesize - totalReadBytes[0] > buffer.length ? buffer.length : (int) (filesize - totalReadBytes[0]));
                        // End of stream before the announced size ends this file early; the length
                        // check below then marks the batch interrupted, and each remaining file
                        // ends the same way.
                        if (length == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, length);
                        totalReadBytes[0] += length;

                        bytesTransferred += length;
                        // If the adapter is one entry short, the whole list is pushed to it
                        // instead of tracking this file's progress.
                        if (adapter != null && adapter.getItemCount() == fileNumber) {
                            Log.d(TAG, "new");
                            runOnUiThread(() -> {
                                if (adapter != null) {
                                    adapter.updateList(sharableFiles);
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        } else {
                            // Per-file progress in whole percent, e.g. 512,000 of 1,024,000 bytes
                            // gives 50.
                            sharableFiles.get(fileNumber).progress = (int) (((totalReadBytes[0] * 100) / filesize));
                            sharableFiles.get(fileNumber).sentSize = totalReadBytes[0];
                        }
                    }

                    progressTimer.cancel();
                    Log.d(TAG, "check transfer for file " + fileNumber + " flength " + destFile.length() + " filesize " + filesize + "  total " + totalReadBytes[0] + " current " + sharableFiles.get(fileNumber).sentSize + "  " + sharableFiles.get(fileNumber).size);

                    // The saved file's length on disk is the test of a complete file.
                    if (destFile.length() != filesize) {
                        isInterupted = true;
                        EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "Files_Received_Failed", null);
                    }

                    if (!isInterupted) {
                        EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "Files_Received_Success", null);
                        // On success the uri parsed from the file name is replaced by the saved
                        // file's file uri, and the media scanner is told about the file.
                        sharableFiles.get(fileNumber).uri = Uri.parse(destFile.toURI().toString());
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(destFile.toURI().toString())));
                        sharableFiles.get(fileNumber).progress = 100;
                        sharableFiles.get(fileNumber).sentSize = filesize;
                        runOnUiThread(() -> {
                            if (adapter != null) {
                                adapter.updateList(sharableFiles);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // Counts the file as completed only when sentSize reached size, as the success
                    // branch sets it; a short file is not counted.
                    if (sharableFiles.get(fileNumber).sentSize == sharableFiles.get(fileNumber).size) {
                        currentSize += sharableFiles.get(fileNumber).size;
                        completedFiles++;
                        Bundle params = new Bundle();
                        params.putString("fileTypes", sharableFiles.get(fileNumber).mimeType);
                        params.putString("fileSize", sharableFiles.get(fileNumber).size + "");
                        if (sharableFiles.get(fileNumber).mimeType.contains("apk")) {
                            params.putString("packageName", sharableFiles.get(fileNumber).fileName + "");
                        }
                        params.putString("deviceModel",Build.DEVICE + " "+ Build.MODEL);
                        params.putInt("OSVersion", Build.VERSION.SDK_INT);
                        params.putString("brand", Build.BRAND);
                        firebaseAnalytics.logEvent("receiveFile", params);
                    }
                    // fileNumber moves to the next entry before the stream of this file is closed,
                    // so the next pass writes a new file.
                    fileNumber++;
                    outputStream.close();
                }
                secondsTimer.cancel();
                String currentSizeExp = SharableFiles.Companion.sizeExpression(currentSize, false);
                // The speed timer is cancelled on the main thread once the batch ends, in both
                // outcomes.
                Timer hideTransferTimer = speedTimer;
                runOnUiThread(() -> {
                    try {
                        if (!isInterupted) {
                            time = tvTimeLeft.getText() + " " + tvTimeUnit.getText();
                            hideTransferTimer.cancel();
                            // Percent of files completed, e.g. 2 of 3 gives 66.
                            if (sharableFiles.size() > 0) {
                                pbFileTransfer.setProgress((completedFiles * 100) / sharableFiles.size());
                            }
                            tvBytesSent.setText(getString(R.string.transfer_complete));
                            tvBytesSent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                            tvBytesUnit.setText("");
                            tvTimeLeft.setVisibility(View.GONE);
                            tvTimeUnit.setVisibility(View.GONE);
                            sendLayoutButton.setVisibility(View.VISIBLE);

                        } else {
                            hideTransferTimer.cancel();
                            Bundle params = new Bundle();
                            params.putString("reason", "user interrupted");
                            // Here the presence of the isClone extra alone picks the clone event.
                            if (getIntent().hasExtra("isClone")) {
                                EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "Clone_TransferFailed", params);
                            } else {
                                EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "TransferFailed", params);
                            }

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                // Closing the socket's input stream also closes the accepted socket; the server
                // socket is closed so the new instance below can bind the same port.
                inputstream.close();
                serverSocket.close();
                // The replacement is stored in receiverClass so cancel and onDestroy reach it
                // while it waits for the next batch.
                receiverClass = new ReceiverClass(port);
                receiverClass.start();
                Bundle params = new Bundle();
                params.putString("deviceModel", Build.DEVICE + " " + Build.MODEL);
                params.putInt("OSVersion", Build.VERSION.SDK_INT);
                params.putString("brand", Build.BRAND);


                EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "receiveFile", params);
            } catch (Exception e) {
                // A user cancel closes the sockets and makes this thread throw. In that case the
                // failure event and UI update are skipped, but log and history are still written.
                // Either way both sockets, the file being written and the timers are released.
                closeSocket();
                if (speedTimer != null) speedTimer.cancel();
                if (progressTimer != null) progressTimer.cancel();
                if (secondsTimer != null) secondsTimer.cancel();
                try {
                    if (outputStream != null) outputStream.close();
                } catch (IOException ignored) {
                }
                // Only a failure that is not a user cancel changes the UI and reports
                // TransferFailed.
                if (!isCancelled) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "Exception777 " + e);

                            time = tvTimeLeft.getText() + " " + tvTimeUnit.getText();
                            tvBytesSent.setText("Transfer Cancelled!");
                            tvBytesSent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                            tvBytesUnit.setText("");
                            tvTimeLeft.setText("");
                            tvTimeUnit.setText("");
                        }
                    });
                    Bundle params = new Bundle();
                    params.putString("reason", e.getMessage());
                    // Here isClone must be present and true to pick the clone event.
                    if (getIntent().hasExtra("isClone") && getIntent().getBooleanExtra("isClone", false)) {
                        EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "Clone_TransferFailed", params);
                    } else {
                        EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "TransferFailed", params);
                    }
                    addExceptions(e, TAG);
                }
                log = e.getMessage();
                e.printStackTrace();
            } finally {
                createHistory();
            }

        }

        void closeSocket() {
            // Closing makes a blocked accept or read throw SocketException with "Socket closed",
            // which addExceptions ignores. The accepted connection is closed too, so a receive in
            // progress stops.
            if (serverSocket != null && serverSocket.isBound()) {
                try {
                    serverSocket.close();
                    if (socket != null) socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Connects to the peer's content port and writes the bytes of each uri in order with no
     * framing, matching the sizes the metadata already announced. It updates per-file progress,
     * removes the head of tempFiles as each file ends and shows completion when the queue is
     * empty; a failure starts a retry with a new instance.
     */
    public class SenderClass extends Thread {
        byte buf[] = new byte[1024];
        /**
         * Bytes read across all files of this attempt; used only in the per-file log line.
         */
        long total = 0;
        ArrayList<Uri> uris;
        String hostAddress;
        Socket socket;
        int len, port;
        Timer progressTimer, secondsTimer;
        InputStream inputStream;

        public SenderClass(String hostAddress, ArrayList<Uri> uris, int port) {
            this.hostAddress = hostAddress;
            this.uris = uris;
            this.port = port;
        }

        @Override
        public void run() {
            try {
                socket = new Socket();
                socket.setReuseAddress(true);
                Log.d(TAG, "Socket : waiting for sending " + port);
                // Two-second connect timeout; a refused or timed-out connect goes to the retry
                // path in the catch.
                socket.connect(new InetSocketAddress(hostAddress, port), 2000);
                OutputStream outputStream = socket.getOutputStream();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendLayoutButton.setVisibility(View.GONE);
                    }
                });

                // Adds this connection's active seconds to timeSeconds; cancelled after the last
                // file or in the catch.
                secondsTimer = new Timer();
                secondsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ++timeSeconds;
                    }
                }, 0, 1000);
                // The loop takes fileNumber as the sharableFiles entry of each uri in turn, since
                // uris follow tempFiles, which lists unsent files in the order their entries were
                // appended.
                for (Uri uri : uris) {
                    Log.d(TAG, "run: transferCancel " + sharableFiles.size() + "  " + fileNumber + " " + sharableFiles.get(fileNumber).status);
                    inputStream = getContentResolver().openInputStream(uri);
                    long fileSize = sharableFiles.get(fileNumber).size;
                    final CustomObject temp = new CustomObject();
                    temp.dataIncrement = 0;
                    temp.totalProgress = 0;
                    temp.oldProgress = 0;
                    // A new speed timer per file; the main-thread runnable after the file cancels
                    // it, and so does a long idle count.
                    Timer speedTimer = new Timer();
                    speedTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            // Speed uses half of totalProgress, matching how the loop below scales
                            // it, and remembers that half for the next tick.
                            final String oldVal = SharableFiles.Companion.sizeExpression((temp.totalProgress / 2) - temp.oldProgress, false);
                            temp.oldProgress = temp.totalProgress / 2;

                            Log.d(TAG, oldVal);
                            if (oldVal.equals("0 B")) {
                                ++zeroCounter;
                            } else {
                                zeroCounter = 0;
                            }
                            if (zeroCounter > 5) {

                                speedTimer.cancel();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int speed = (int) Float.parseFloat(oldVal.substring(0, oldVal.length() - 2).trim());
                                        if (speed > 0) {
                                            long secleft = (totalSize - bytesTransferred) / (speed * 1024);
                                            setTimeRemaining(secleft * 1000);
                                        }
                                    } catch (Exception e) {
                                        try {
                                            String newVal = oldVal.replace(",", ".");
                                            int speed = (int) Float.parseFloat(newVal.substring(0, newVal.length() - 2).trim());
                                            if (speed > 0) {
                                                long secleft = (totalSize - bytesTransferred) / (speed * 1024);
                                                setTimeRemaining(secleft * 1000);
                                            }
                                        } catch (Exception ex) {

                                        }
                                    }
                                }
                            });
                        }
                    }, 0, 1000);

                    // Refreshes the current row and the session totals once a second; a zero
                    // totalSize throws inside the catch and skips the tick.
                    progressTimer = new Timer();
                    progressTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> {
                                try {
                                    if (adapter != null) {
                                        adapter.notifyItemChanged(fileNumber, sharableFiles.get(fileNumber));
                                    }
                                    String currentValue = SharableFiles.Companion.sizeExpression(bytesTransferred, false);
                                    pbFileTransfer.setProgress((int) ((bytesTransferred * 100) / (totalSize)));
                                    tvBytesUnit.setText(currentValue.substring(currentValue.length() - 2) + getResources().getString(R.string.sent));
                                    tvBytesSent.setText(currentValue.substring(0, currentValue.length() - 2));
                                    tvBytesSent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    }, 0, 1000);
                    Log.d(TAG, "File Start");
                    // Each chunk is written even if the bookkeeping in the inner try fails, for
                    // example a zero fileSize throwing in the percent test.
                    while ((len = inputStream.read(buf)) != -1) {
                        try {
                            total += len;
                            temp.dataIncrement = len;
                            // totalProgress gains twice len when the chunk leaves the whole-number
                            // percent unchanged and len when it crosses a percent step, and half
                            // of it is what sentSize and progress show. Example: fileSize 100,000,
                            // totalProgress 0, len 1,024: 0% becomes 1%, so totalProgress is 1,024
                            // and sentSize 512.
                            if ((int) ((temp.totalProgress * 100) / fileSize) == (int) (((temp.totalProgress + temp.dataIncrement) * 100) / fileSize)) {
                                temp.totalProgress = temp.totalProgress + temp.dataIncrement;
                            }
                            temp.totalProgress = temp.totalProgress + temp.dataIncrement;
                            bytesTransferred += temp.dataIncrement;
                            sharableFiles.get(fileNumber).progress = (int) (((temp.totalProgress / 2) * 100) / fileSize);
                            sharableFiles.get(fileNumber).sentSize = temp.totalProgress / 2;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        outputStream.write(buf, 0, len);
                    }
                    progressTimer.cancel();
                    Log.d(TAG, "check transfer for file " + fileNumber + "  total " + total + " current " + sharableFiles.get(fileNumber).sentSize + "  " + sharableFiles.get(fileNumber).size);
                    // The file counts as completed once its stream reached end of input.
                    currentSize += sharableFiles.get(fileNumber).size;
                    completedFiles++;
                    // fileNumber moves on here, before the next file is read, so it always names
                    // the list slot of the file being sent; sent names the one just finished.
                    final int sent = fileNumber++;
                    // Runs on the main thread, which also removes the head of tempFiles; when the
                    // queue is then empty the batch is done and the completion view and the
                    // send-again button appear.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            speedTimer.cancel();
                            sharableFiles.get(sent).progress = 100;
                            sharableFiles.get(sent).sentSize = sharableFiles.get(sent).size;
                            Log.d(TAG, (sent + 1) + "- File sent size " + sharableFiles.get(sent).sentSize + "  " + sharableFiles.get(sent).size);
                            // Removes the head entry, which is the file just sent since uris
                            // follow tempFiles order.
                            tempFiles.remove(0);
                            if (!tempFiles.isEmpty()) {
                                if (adapter != null) {
                                    adapter.notifyItemChanged(sent, sharableFiles.get(sent));
                                    adapter.updateItem(sent, sharableFiles.get(sent));
                                }
                            } else {
                                if (adapter != null) {
                                    adapter.notifyItemChanged(sent, sharableFiles.get(sent));
                                    adapter.notifyDataSetChanged();
                                }
                                // Percent of files completed, e.g. 4 of 4 gives 100.
                                pbFileTransfer.setProgress((completedFiles * 100) / sharableFiles.size());
                                sendLayoutButton.setVisibility(View.VISIBLE);
                                String currentSizeExp = SharableFiles.Companion.sizeExpression(currentSize, false);
                                time = tvTimeLeft.getText() + " " + tvTimeUnit.getText();
                                tvBytesSent.setText(getString(R.string.transfer_complete));
                                tvBytesSent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                                tvBytesUnit.setText("");
                                tvTimeLeft.setVisibility(View.GONE);
                                tvTimeUnit.setVisibility(View.GONE);
                                // Presence of the isClone extra alone picks the clone success
                                // event.
                                if (getIntent().hasExtra("isClone")) {
                                    EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "Clone_TransferSuccess", null);
                                } else {
                                    EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "Files_Sent_Success", null);
                                }
                            }
                        }
                    });
                    inputStream.close();
                }
                // All uris are written; the cancel row is hidden on the main thread and closing
                // the output stream ends the connection.
                secondsTimer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llCancel.setVisibility(View.GONE);
                    }
                });
                outputStream.close();
            } catch (Exception e) {
                // The failed attempt's content stream and timers are released.
                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException ignored) {
                }
                if (progressTimer != null) progressTimer.cancel();
                if (secondsTimer != null) secondsTimer.cancel();
                // Without a cancel, a failure while tryCount is 0 to 6 closes the socket and
                // starts a new SenderClass on the same port, seven retries in all; each retry gets
                // the same uri list and starts again from its first uri.
                if (!isCancelled) {
                    // Retries are used up, so the UI shows the transfer as cancelled instead.
                    if(tryCount > 6) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        time = tvTimeLeft.getText() + " " + tvTimeUnit.getText();
                                        tvBytesSent.setText("Transfer Cancelled!");
                                        tvBytesSent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                                        tvBytesUnit.setText("");
                                        tvTimeLeft.setText("");
                                        tvTimeUnit.setText("");
                                    }
                                });

                            }
                        });
                    }  else {
                        closeSocket();
                        tryCount++;
                        senderClass = new SenderClass(hostAddress, uris, port);
                        senderClass.start();
                    }

                    Log.d(TAG, "Exception " + e);

                    e.printStackTrace();
                    addExceptions(e, TAG);
                } else {
                    // i runs from 0 through tempFiles.size(), so with two files left the event is
                    // logged three times.
                    for (int i = 0; i <= tempFiles.size(); i++) {
                        EventUtils.Companion.logEvents(HotspotTransferActivity.this, "HotspotTransferScreen", "Files_Sent_Failed", null);
                    }
                }
                // Recorded for createHistory in both the cancel and the failure case.
                log = e.getMessage();


            } finally {
                // The socket is closed here in every outcome, and createHistory then stores the
                // session as it stands.
                if (socket != null && socket.isConnected()) {
                    try {
                        socket.close();
                    } catch (Exception e) {
                        Log.d(TAG, "Exception " + e);
                        e.printStackTrace();
                    }
                }
                createHistory();
            }
        }

        /**
         * Closing the socket makes a write in progress on the worker thread throw, which lands in
         * the catch above.
         */
        void closeSocket() {
            if (socket != null && socket.isBound()) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends one batch's metadata as a single JSON string through an ObjectOutputStream, then,
     * after the delay in run, hands the content over to SenderClass on port plus one.
     */
    public class SendFileDataThread extends Thread {
        Socket socket;
        ArrayList<Uri> uris;
        String hostAddress;
        int port;

        public SendFileDataThread(String hostAddress, ArrayList<Uri> uris, int port) {
            this.hostAddress = hostAddress;
            this.port = port;
            this.uris = uris;
        }

        @Override
        public void run() {
            try {
                socket = new Socket();
                socket.setReuseAddress(true);
                Log.d(TAG, "fileData trying to connect : " + port);
                // Five-second connect timeout; failures go to the retry path in the catch.
                socket.connect(new InetSocketAddress(hostAddress, port), 5000);
                OutputStream outputStream = socket.getOutputStream();
                ObjectOutputStream objectOS = new ObjectOutputStream(outputStream);
                JSONObject mainObject = new JSONObject();
                // totalFiles is the uri count; the receiver uses it both to read filesData and to
                // count the files on the content connection.
                mainObject.put("totalFiles", uris.size());
                JSONArray filesData = new JSONArray();
                // The size of the files this batch announces, which the receiver adds to its own
                // totalSize.
                long batchSize = 0;
                // i and index advance together, so each pass reads entry i, starting at the first
                // entry not yet announced; afterwards index equals the list size.
                for (int i = index; i < sharableFiles.size(); i++) {
                    JSONObject value = new JSONObject();
                    value.put("fileSize", sharableFiles.get(index).size);
                    value.put("id", sharableFiles.get(index).id);
                    value.put("friendlyName", sharableFiles.get(index).friendlyName);
                    value.put("fileName", sharableFiles.get(index).fileName);
                    value.put("mimeType", sharableFiles.get(index).mimeType);
                    value.put("date", sharableFiles.get(index).date);
                    value.put("size", sharableFiles.get(index).size);
                    value.put("packageName",sharableFiles.get(index).packageName);
                    filesData.put(value);
                    batchSize += sharableFiles.get(index).size;
                    ++index;
                }
                index = sharableFiles.size();
                mainObject.put("totalSize", batchSize);
                // filesData is nested as a string, and the receiver parses it again with its own
                // JSONArray.
                mainObject.put("filesData", filesData.toString());
                Log.d(TAG, "fileData: " + mainObject.toString());

                // Writing the JSON as one String matches the single readObject on the receiving
                // side.
                objectOS.writeObject(mainObject.toString());
                objectOS.close();
                outputStream.close();
                // File contents follow on the next port once the metadata is delivered
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The content port is the metadata port plus one: 39947 becomes 39948 and
                        // 39957 becomes 39958. A cancel in the meantime sends no content.
                        if (isCancelled) return;
                        senderClass = new SenderClass(hostAddress, uris, port + 1);
                        senderClass.start();
                    }
                }, 1000);
            } catch (Exception e) {
                Log.d(TAG, "Exception " + e);
                addExceptions(e, TAG);
                e.printStackTrace();
                closeSocket();
                // Up to six immediate retries on the same port, seven attempts in all, each with a
                // 5-second connect timeout, none after a cancel. tryFileData is shared across
                // batches and never reset.
                if (!isCancelled && tryFileData < 6) {
                    sendFileDataClass = new SendFileDataThread(hostAddress, uris, port);
                    sendFileDataClass.start();
                    tryFileData++;
                }
            } finally {
                if (socket != null && socket.isConnected()) {
                    try {
                        socket.close();
                    } catch (Exception e) {
                        Log.d(TAG, "Exception " + e);
                        e.printStackTrace();
                    }
                }
            }
        }

        void closeSocket() {
            if (socket != null && socket.isBound()) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts one metadata connection, appends a Shareable for each announced file to
     * sharableFiles, adds the batch size to totalSize and sets noOfFiles for ReceiverClass, then
     * restarts itself on the same port. After an exception it records it and does not restart, so
     * that port accepts no later batch.
     */
    public class ReceiveFileDataThread extends Thread {
        ServerSocket serverSocket;
        int port;

        ReceiveFileDataThread(int port) {
            this.port = port;
        }

        @Override
        public void run() {
            try {
                serverSocket = new ServerSocket();
                // Reuse is set before bind so the restarted instance can bind this port right
                // after the previous one closes.
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(port));
                Log.d(TAG, "fileData trying to connect : ");
                Socket socket = serverSocket.accept();
                // The file data arrives as a single serialized String, which needs no class lookup
                ObjectInputStream objectInputStream = new ObjectInputStream(socket.getInputStream()) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in file data");
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        throw new InvalidClassException("Unexpected proxy class in file data");
                    }
                };
                // readObject returns the String, whose text is parsed as the metadata JSON.
                JSONObject mainObject = new JSONObject(objectInputStream.readObject().toString());
                Log.d(TAG, "fileData: " + mainObject.toString());
                // noOfFiles is set before the sender opens the content connection one second
                // later, so ReceiverClass reads this batch's count.
                noOfFiles = mainObject.getInt("totalFiles");
                long receiveTotalSize = mainObject.getLong("totalSize");
                // The batch size is added, not assigned, so totalSize covers every batch of the
                // session.
                totalSize += receiveTotalSize;
                JSONArray jsonArray = new JSONArray(mainObject.getString("filesData"));
                // jsonArray needs at least noOfFiles entries; fewer makes get throw, and the catch
                // drops the rest of the batch while the entries already appended stay in the list.
                for (int j = 0; j < noOfFiles; j++) {
                    Log.d(TAG, "run: receiving " + noOfFiles);
                    JSONObject jsonObject = (JSONObject) jsonArray.get(j);
                    Log.d(TAG, "transfer json " + mainObject.toString());
                    // The uri starts as the parsed file name; ReceiverClass replaces it with the
                    // saved file's uri once that file is received whole.
                    Shareable shareable = new Shareable(
                            jsonObject.getLong("id"),
                            jsonObject.getString("friendlyName"),
                            jsonObject.getString("fileName"),
                            jsonObject.getString("mimeType"),
                            jsonObject.getLong("date"),
                            jsonObject.getLong("size"),
                            Uri.parse(jsonObject.getString("fileName")),
                            false
                    );
                    // packageName is optional in the metadata.
                    if(jsonObject.has("packageName")) {
                        shareable.packageName = jsonObject.getString("packageName");
                    }
                    sharableFiles.add(shareable);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // sharableFiles holds the earlier batches and the entries added so
                            // far. One or fewer reads "file".
                            if (adapter != null && sharableFiles.size() > 1) {
                                filesCountText.setText(sharableFiles.size() + " files, " + SharableFiles.Companion.sizeExpression(totalSize, false) + " total ");
                            } else {
                                filesCountText.setText(sharableFiles.size() + " file, " + SharableFiles.Companion.sizeExpression(totalSize, false) + " total ");
                            }
                        }
                    });
                }
                // After all entries are appended the adapter gets the full list once on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SharableFiles.Companion.setShowRatingCard(false);
                        if (adapter != null) {
                            if (adapter.getItemCount() > 0) {
                                adapter.notifyItemChanged(adapter.getItemCount() - 1);
                            }
                            adapter.updateList(sharableFiles);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                // The server socket is closed first so the new instance can bind the same port for
                // the next batch.
                serverSocket.close();
                // The replacement is stored in receiveFileDataClass so cancel and onDestroy reach
                // it.
                receiveFileDataClass = new ReceiveFileDataThread(port);
                receiveFileDataClass.start();
            } catch (Exception e) {
                Log.d(TAG, "Exception " + e);
                e.printStackTrace();
                addExceptions(e, TAG);
            }
        }

        void closeSocket() {
            if (serverSocket != null && serverSocket.isBound()) {
                try {
                    serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps avatar ids 1 to 7 to their drawables; any other id, including 8, 0 or a negative value,
     * gets ic_myavatar_8.
     */
    private int getAvatar(int avatarId) {
        switch (avatarId) {
            case 1:
                return R.drawable.ic_myavatar;
            case 2:
                return R.drawable.ic_myavatar_2;
            case 3:
                return R.drawable.ic_myavatar_3;
            case 4:
                return R.drawable.ic_myavatar_4;
            case 5:
                return R.drawable.ic_myavatar_5;
            case 6:
                return R.drawable.ic_myavatar_6;
            case 7:
                return R.drawable.ic_myavatar_7;
            default:
                return R.drawable.ic_myavatar_8;
        }
    }

    /**
     * Reverses getAvatar: the seven numbered drawables map back to 1 to 7, and any other resource
     * id maps to 8.
     */
    private int getAvatarId(int icon) {
        switch (icon) {
            case R.drawable.ic_myavatar:
                return 1;
            case R.drawable.ic_myavatar_2:
                return 2;
            case R.drawable.ic_myavatar_3:
                return 3;
            case R.drawable.ic_myavatar_4:
                return 4;
            case R.drawable.ic_myavatar_5:
                return 5;
            case R.drawable.ic_myavatar_6:
                return 6;
            case R.drawable.ic_myavatar_7:
                return 7;
            default:
                return 8;
        }
    }
}
