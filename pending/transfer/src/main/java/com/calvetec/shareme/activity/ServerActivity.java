package com.calvetec.shareme.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.shareme.R;
import com.calvetec.shareme.adapter.WiFiFileTransferAdapter;
import com.calvetec.shareme.databinding.LayoutShareHotspotBinding;
import com.calvetec.shareme.databinding.LayoutSharepcBinding;
import com.calvetec.shareme.model.Shareable;
import com.calvetec.qrscanner.utils.EventUtils;
import com.calvetec.shareme.util.SharableFiles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Share to PC, iOS or Jio: makes the selected files available to the other side and lists them with
 * their progress. Mode 0 (hotspot) and mode 1 (same Wi-Fi) serve them over HTTP to a browser at the
 * address shown; mode 2 sends them to the web-share relay under the code scanned from the
 * computer's page ("id"). With nothing selected it first opens the file picker.
 */
public class ServerActivity extends BasicActivity {
    private final String TAG = "ServerActivity";
    /** The port the browser is told to open; another free one when it is taken. */
    private static final int PORT = 8888;

    int mode;
    WiFiFileTransferAdapter adapter;
    private final ArrayList<Shareable> sharableFiles = new ArrayList<>();
    private ServerSocket serverSocket;
    private Thread uploadThread;
    private TextView infoip;
    private TextView connectText;
    private String address = "";
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("mode", 1);
        if (SharableFiles.Companion.getSelectedSharableFiles().isEmpty()) {
            // The files are chosen first; the picker comes back here with these extras.
            Intent intent = new Intent(this, SelectFilesActivity.class);
            if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
            intent.putExtra("isSharePC", true);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_server);
        FrameLayout container = findViewById(R.id.serverInfo);
        ImageView backBtn, copyBtn;
        TextView openWifiBtn, shareBtn;
        View wifiNotConnected, ipLayout;
        if (mode == 0) {
            LayoutShareHotspotBinding binding = LayoutShareHotspotBinding.inflate(getLayoutInflater(), container, true);
            backBtn = binding.backBtn;
            copyBtn = binding.copyBtn;
            openWifiBtn = binding.openWifiBtn;
            shareBtn = binding.shareBtn;
            wifiNotConnected = binding.wifiNotConnected;
            ipLayout = binding.ipLayout;
            infoip = binding.infoip;
            connectText = binding.connectText;
            startHotspot(binding);
        } else {
            LayoutSharepcBinding binding = LayoutSharepcBinding.inflate(getLayoutInflater(), container, true);
            backBtn = binding.backBtn;
            copyBtn = binding.copyBtn;
            openWifiBtn = binding.openWifiBtn;
            shareBtn = binding.shareBtn;
            wifiNotConnected = binding.wifiNotConnected;
            ipLayout = binding.ipLayout;
            infoip = binding.infoip;
            connectText = binding.connectText;
        }
        sharableFiles.addAll(SharableFiles.Companion.getSelectedSharableFiles());
        for (Shareable shareable : sharableFiles) {
            shareable.sentSize = 0;
            shareable.progress = 0;
            shareable.status = 0;
        }
        RecyclerView filesList = findViewById(R.id.server_files_list);
        adapter = new WiFiFileTransferAdapter(this);
        filesList.setAdapter(adapter);
        adapter.addSelectedFiles(sharableFiles);

        backBtn.setOnClickListener(v -> finish());
        openWifiBtn.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        copyBtn.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("ipAddress", infoip.getText()));
                Toast.makeText(this, "Copied!", Toast.LENGTH_SHORT).show();
            }
        });
        shareBtn.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, infoip.getText().toString());
            startActivity(Intent.createChooser(share, getString(R.string.transfer_share_address)));
        });

        EventUtils.Companion.logEvents(this, "ServerScreen", "Share_PC_Mode_" + mode, null);
        if (mode == 2) {
            ipLayout.setVisibility(View.GONE);
            connectText.setText(R.string.transfer_sending_to_computer);
            uploadThread = new Thread(this::sendToRelay, "webshare-upload");
            uploadThread.start();
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (mode == 1 && wifiManager != null && !wifiManager.isWifiEnabled()) {
                wifiNotConnected.setVisibility(View.VISIBLE);
            }
            startServer();
        }
    }

    /** Starts a local-only hotspot and shows its name and password for the computer to join. */
    private void startHotspot(LayoutShareHotspotBinding binding) {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        binding.ssid.setText(reservation.getSoftApConfiguration().getSsid());
                        binding.password.setText(reservation.getSoftApConfiguration().getPassphrase());
                    } else {
                        binding.ssid.setText(reservation.getWifiConfiguration().SSID);
                        binding.password.setText(reservation.getWifiConfiguration().preSharedKey);
                    }
                    showAddress();
                }
            }, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops serving or sending the file at this row; the browser's download of it breaks off. */
    public void cancelTransfer(int position) {
        if (position < 0 || position >= sharableFiles.size()) return;
        sharableFiles.get(position).status = -4;
        EventUtils.Companion.logEvents(this, "ServerScreen", "File_Cancelled", null);
        adapter.notifyItemChanged(position);
    }

    private void startServer() {
        try {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            try {
                serverSocket.bind(new java.net.InetSocketAddress(PORT));
            } catch (IOException e) {
                serverSocket.bind(new java.net.InetSocketAddress(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
            connectText.setText(R.string.transfer_server_failed);
            return;
        }
        showAddress();
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket), "share-pc-client").start();
                } catch (IOException e) {
                    Log.d(TAG, "server stopped: " + e.getMessage());
                }
            }
        }, "share-pc-server");
        accept.start();
    }

    private void showAddress() {
        if (serverSocket == null) return;
        address = "http://" + localAddress() + ":" + serverSocket.getLocalPort();
        infoip.setText(address);
        connectText.setText(R.string.transfer_open_in_browser);
    }

    /** This device's address on its Wi-Fi or hotspot network; the loopback when it has none. */
    private static String localAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                        return inetAddress.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /** Answers one browser request: "/" lists the files, "/file/N" downloads the Nth. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // the request headers are not needed
            }
            OutputStream out = s.getOutputStream();
            String[] request = requestLine == null ? new String[0] : requestLine.split(" ");
            String path = request.length > 1 ? request[1] : "";
            if (path.equals("/")) {
                StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                        .append(getString(R.string.app_name)).append("</title></head><body><ul>");
                for (int i = 0; i < sharableFiles.size(); i++) {
                    Shareable shareable = sharableFiles.get(i);
                    if (shareable.status == -4) continue;
                    page.append("<li><a href=\"/file/").append(i).append("\" download>")
                            .append(android.text.Html.escapeHtml(shareable.fileName)).append("</a> ")
                            .append(SharableFiles.Companion.sizeExpression(shareable.size, false)).append("</li>");
                }
                page.append("</ul></body></html>");
                byte[] body = page.toString().getBytes(StandardCharsets.UTF_8);
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
            } else if (path.startsWith("/file/") && index(path) >= 0 && sharableFiles.get(index(path)).status != -4) {
                int position = index(path);
                Shareable shareable = sharableFiles.get(position);
                String type = shareable.mimeType == null ? "application/octet-stream" : shareable.mimeType;
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + shareable.size
                        + "\r\nContent-Disposition: attachment; filename=\"" + shareable.fileName.replace("\"", "")
                        + "\"\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                try (InputStream in = getContentResolver().openInputStream(shareable.uri)) {
                    copy(in, out, position);
                }
            } else {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.flush();
        } catch (IOException e) {
            Log.d(TAG, "serve: " + e.getMessage());
        }
    }

    private int index(String path) {
        try {
            int position = Integer.parseInt(path.substring("/file/".length()));
            return position < sharableFiles.size() ? position : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Sends every file to the web-share relay under the scanned code, one after another. */
    private void sendToRelay() {
        String relay = System.getProperty("shareme.webshare.url", getString(R.string.transfer_webshare_url));
        String id = getIntent().getStringExtra("id");
        for (int position = 0; position < sharableFiles.size(); position++) {
            Shareable shareable = sharableFiles.get(position);
            if (shareable.status == -4) continue;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(relay + "s/" + URLEncoder.encode(id, "UTF-8") + "/"
                        + URLEncoder.encode(shareable.fileName, "UTF-8").replace("+", "%20")).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(shareable.size);
                connection.setRequestProperty("Content-Type", shareable.mimeType == null ? "application/octet-stream" : shareable.mimeType);
                connection.setRequestProperty("X-File-Size", String.valueOf(shareable.size));
                try (InputStream in = getContentResolver().openInputStream(shareable.uri);
                     OutputStream out = connection.getOutputStream()) {
                    copy(in, out, position);
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("relay answered " + connection.getResponseCode());
            } catch (IOException e) {
                Log.d(TAG, "sendToRelay: " + e.getMessage());
                if (shareable.status != -4) {
                    shareable.status = -4;
                    handler.post(() -> connectText.setText(R.string.transfer_relay_failed));
                }
            } finally {
                if (connection != null) connection.disconnect();
            }
            int row = position;
            handler.post(() -> adapter.notifyItemChanged(row));
        }
        handler.post(() -> {
            if (!isFinishing()) connectText.setText(R.string.transfer_complete);
        });
    }

    /** Copies one file, keeping its row's progress; a cancel of the row stops it part way. */
    private void copy(InputStream in, OutputStream out, int position) throws IOException {
        Shareable shareable = sharableFiles.get(position);
        shareable.sentSize = 0;
        byte[] buffer = new byte[8192];
        int read;
        long lastShown = 0;
        while ((read = in.read(buffer)) != -1) {
            if (shareable.status == -4) throw new IOException("cancelled");
            out.write(buffer, 0, read);
            shareable.sentSize += read;
            shareable.progress = shareable.size > 0 ? (int) (shareable.sentSize * 100 / shareable.size) : 100;
            if (System.currentTimeMillis() - lastShown > 500) {
                lastShown = System.currentTimeMillis();
                handler.post(() -> adapter.notifyItemChanged(position));
            }
        }
        out.flush();
        shareable.sentSize = shareable.size;
        shareable.progress = 100;
        handler.post(() -> adapter.notifyItemChanged(position));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (Shareable shareable : sharableFiles) {
            if (shareable.sentSize < shareable.size) shareable.status = -4;
        }
    }
}
