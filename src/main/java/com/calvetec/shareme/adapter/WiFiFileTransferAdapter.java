/*
 * Shows file-transfer rows in a RecyclerView, each bound from a Shareable: name, progress bar,
 * sent/total size while running, and once done a "File Received" or "File Sent" label, an
 * open/play/install button and a thumbnail. A row's state comes from status and from sentSize
 * against size: status -4 shows the cancelled text, sentSize below size shows progress and an
 * optional cancel button, anything else counts as finished. The list is replaced as a whole by
 * addSelectedFiles or updateList and single rows by updateItem. showCancel, cleared by hideCancel
 * or showFeatureCard, hides cancel buttons on later binds; cancel taps go to
 * ServerActivity.cancelTransfer.
 */
package com.calvetec.shareme.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.shareme.R;
import com.calvetec.shareme.activity.MediaPlayActivity;
import com.calvetec.shareme.activity.ServerActivity;
import com.calvetec.shareme.model.Shareable;
import com.calvetec.shareme.util.MimeIconUtils;
import com.calvetec.shareme.util.SharableFiles;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class WiFiFileTransferAdapter extends RecyclerView.Adapter<WiFiFileTransferAdapter.TransferViewHolder> {

    /**
     * addSelectedFiles copies entries into this list, while updateList replaces the reference with
     * the caller's list.
     */
    ArrayList<Shareable> files = new ArrayList<>();
    Context context;
    /**
     * Starts true and is only ever set to false here, so once hidden the cancel buttons stay
     * hidden for this adapter.
     */
    boolean showCancel = true;
    String otherEndpointId = "";
    final String TAG = "WiFiFileTransferAdapter";

    final int FILE = 0;
    final int RATING = 1;

    public WiFiFileTransferAdapter(Context context) {
        this.context = context;
    }

    public void addEndpointId(String id) {
        this.otherEndpointId = id;
    }

    /**
     * position must already exist, since set replaces rather than adds; an index outside the list
     * throws IndexOutOfBoundsException.
     */
    public void updateItem(int position, Shareable item) {
        files.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public WiFiFileTransferAdapter.TransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.d(TAG, "onCreateViewHolder: " + getItemViewType(viewType) + getItemViewType(viewType));
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transfer_peer, parent, false);
        return new WiFiFileTransferAdapter.TransferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransferViewHolder holder, int position) {

        Shareable shareable = files.get(position);


        holder.titleText.setText(shareable.friendlyName);

        // Tapping cancel switches the row to the cancelled look at once, before the activity is
        // told, and passes the position captured at bind time.
        holder.tv_cancel_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d(TAG, "onClick: cancel Button");
                holder.cancel_file_text.setVisibility(View.VISIBLE);
                holder.tv_cancel_file.setVisibility(View.GONE);
                holder.tvOpenFile.setVisibility(View.GONE);

                // The cast runs only when context.toString() contains the class name, which guards
                // it against other host activities.
                if (context.toString().contains("ServerActivity"))
                    ((ServerActivity) context).cancelTransfer(position);

            }

        });

        // status -4 marks a cancelled transfer
        if (shareable.status == -4) {
            holder.cancel_file_text.setVisibility(View.VISIBLE);
            holder.tv_cancel_file.setVisibility(View.GONE);
            holder.tvOpenFile.setVisibility(View.GONE);

        } else if (shareable.sentSize < shareable.size) {
            holder.tvOpenFile.setVisibility(View.GONE);
            holder.cancel_file_text.setVisibility(View.GONE);

            holder.firstText.setText(SharableFiles.Companion.sizeExpression(shareable.sentSize, false) + "/" + SharableFiles.Companion.sizeExpression(shareable.size, false));
            // The cancel button shows only while showCancel is true and the context's string names
            // one of the two transfer screens.
            if (showCancel && (context.toString().contains("QRFileTransfer") || context.toString().contains("ServerActivity"))) {
                holder.tv_cancel_file.setVisibility(View.VISIBLE);
            } else {
                holder.tv_cancel_file.setVisibility(View.GONE);
            }

        } else {
            holder.tv_cancel_file.setVisibility(View.GONE);
            holder.cancel_file_text.setVisibility(View.GONE);
            holder.tvOpenFile.setVisibility(View.VISIBLE);
            try {
                // A row counts as received when the uri path contains the app name or the package
                // name; a null uri or path throws and the row reads "File Sent".
                if (shareable.uri.getPath().contains(holder.itemView.getContext().getString(R.string.app_name)) || shareable.uri.getPath().contains(holder.itemView.getContext().getPackageName())) {

                    holder.firstText.setText("File Received");

                } else {
                    holder.firstText.setText("File Sent");

                }
            } catch (Exception e) {
                holder.firstText.setText("File Sent");

            }

            // Media types open in MediaPlayActivity with the uri and mime type; an .apk goes to
            // installAPK by fileName; other files need both mimeType and uri to open, otherwise a
            // toast appears. Exceptions are logged and passed to addException.
            holder.tvOpenFile.setOnClickListener(view -> {
                try {
                    if (shareable.mimeType != null &&(shareable.mimeType.contains("video") || shareable.mimeType.contains("audio") || shareable.mimeType.contains("image"))){
                        Intent intent = new Intent(holder.itemView.getContext(), MediaPlayActivity.class);
                        intent.putExtra("uri", shareable.uri.toString());
                        intent.putExtra("type", shareable.mimeType);
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(holder.itemView.getContext(), intent);
                    }
                    else {
                        if (shareable.fileName.endsWith(".apk")) {
                            SharableFiles.Companion.installAPK(holder.itemView.getContext(), shareable.fileName);
                        } else if (shareable.mimeType != null && shareable.uri != null) {
                            SharableFiles.Companion.openUri(holder.itemView.getContext(), shareable.uri);
                        } else {
                            Toast.makeText(holder.itemView.getContext(), "Unable to open file", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    Log.d(TAG, "onBindViewHolder Error: " + e);
                    e.printStackTrace();
                    SharableFiles.Companion.addException(context, e, "Click", TAG);
                }
            });

        }

        holder.progressBar.setProgress(shareable.progress);
        // The button label and thumbnail are refreshed only near the start or at completion, so
        // progress rebinds do not reload images. For example, with size 5000, sentSize 3000 skips
        // this step and sentSize 5000 runs it.
        if (shareable.sentSize < 10 || (shareable.sentSize == shareable.size)) {
            setOpenButton(shareable, holder);
            setThumbnail(shareable, holder);
        }


    }


    /**
     * Acts only with more than one item: it hides cancel buttons and sets the last item's status
     * to -5, then redraws all rows; exceptions are printed.
     */
    public void showFeatureCard() {

        try {
            if (getItemCount() > 1) {
                showCancel = false;
                files.get(getItemCount() - 1).status = -5;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void hideCancel() {
        showCancel = false;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Clears before copying; if selectedApps is null, addAll throws after the clear, the exception
     * is swallowed and the list is left empty. The redraw runs in every case.
     */
    public void addSelectedFiles(List<Shareable> selectedApps) {

        try {
            files.clear();
            files.addAll(selectedApps);
        } catch (Exception ignored) {

        }
        notifyDataSetChanged();
    }


    /**
     * Looks up every row view once, when the holder is created, so binding does not search the
     * layout again.
     */
    public static class TransferViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        ImageView thumbnail;
        ImageView image, sIcon;
        TextView tvOpenFile;
        TextView titleText;
        TextView firstText, thirdText;
        TextView tv_cancel_file;
        TextView cancel_file_text;


        public TransferViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar2);
            thumbnail = view.findViewById(R.id.thumbnail);
            image = view.findViewById(R.id.transferImage);
            sIcon = view.findViewById(R.id.statusIcon);
            tvOpenFile = view.findViewById(R.id.tv_open_file);
            titleText = view.findViewById(R.id.text);
            firstText = view.findViewById(R.id.text2);
            thirdText = view.findViewById(R.id.text4);

            tv_cancel_file = view.findViewById(R.id.tv_cancel_file);
            cancel_file_text = view.findViewById(R.id.cancel_file_text);


        }


    }

    /**
     * Chooses the action label: an .apk under the app's folder gets "install", any other .apk
     * "butn_done", video or audio "play", everything else "open_caps". A null fileName leaves the
     * label as it was.
     */
    public void setOpenButton(Shareable shareable, TransferViewHolder holder) {

        if (shareable.fileName != null) {
            if (shareable.fileName.endsWith(".apk")) {
                try {
                    if (shareable.uri.getPath().contains(holder.itemView.getContext().getString(R.string.app_name)) || shareable.uri.getPath().contains(holder.itemView.getContext().getPackageName()))
                        holder.tvOpenFile.setText(context.getString(R.string.install));
                    else holder.tvOpenFile.setText(context.getString(R.string.butn_done));
                } catch (Exception e) {
                    holder.tvOpenFile.setText(context.getString(R.string.install));
                }
            } else if (shareable.mimeType != null && (shareable.mimeType.contains("video") || shareable.mimeType.contains("audio"))){
                holder.tvOpenFile.setText(context.getString(R.string.play));
            }
            else {
                holder.tvOpenFile.setText(context.getString(R.string.open_caps));
            }
        }
    }

    /**
     * Picks the thumbnail source by mime type; a null mimeType throws, the exception is swallowed
     * and the image keeps what it had, with its color filter already cleared.
     */
    public void setThumbnail(Shareable shareable, TransferViewHolder holder) {
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16));

        // Only the generic-file branch sets a purple tint, so the filter is cleared first or a
        // recycled row would keep it.
        holder.image.clearColorFilter();
        try {
            if (shareable.mimeType.contains("video")) {

                Glide.with(holder.itemView.getContext())
                        .load(shareable.uri)
                        .error(R.drawable.videos)
                        .placeholder(R.drawable.videos)
                        .apply(requestOptions)
                        .into(holder.image);
            } else if (shareable.mimeType.contains("audio")) {

                Uri audioAlbumUri = getAudioAlbumImageContentUri(holder.itemView.getContext(), shareable.uri);

                Glide.with(holder.itemView.getContext())
                        .load(audioAlbumUri)
                        .error(R.drawable.music)
                        .placeholder(R.drawable.music)
                        .apply(requestOptions)
                        .into(holder.image);

            } else if (shareable.mimeType.contains("image")) {
                Glide.with(holder.itemView.getContext())
                        .load(shareable.uri)
                        .error(R.drawable.images)
                        .placeholder(R.drawable.images)
                        .apply(requestOptions)
                        .into(holder.image);
            } else if (shareable.fileName.endsWith(".apk")) {

                Object drawableIcon = null;
                try {
                    // For an .apk outside the app's folder the file path is resolved from the uri
                    // when missing, then the archive's icon is read; otherwise the icon is read
                    // only once the file is complete, from external storage / app name / fileName.
                    if (!shareable.uri.getPath().contains(holder.itemView.getContext().getString(R.string.app_name))) {

                        if (shareable.path == null) shareable.path = SharableFiles.Companion.getPathFromUri(context, shareable.uri);
                        PackageInfo packageInfo = holder.itemView.getContext().getPackageManager().getPackageArchiveInfo(shareable.path, 0);
                        drawableIcon = packageInfo.applicationInfo.loadIcon(holder.itemView.getContext().getPackageManager());


                    } else {
                        if (shareable.sentSize == shareable.size) {
                            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name) + "/" + shareable.fileName);
                            PackageInfo packageInfo = holder.itemView.getContext().getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                            // the icon of an archive only loads once its source paths are set
                            packageInfo.applicationInfo.sourceDir = file.getAbsolutePath();
                            packageInfo.applicationInfo.publicSourceDir = file.getAbsolutePath();
                            drawableIcon = packageInfo.applicationInfo.loadIcon(holder.itemView.getContext().getPackageManager());
                        }
                    }
                } catch (Exception ignored) {
                }
                // Falls back to the Android head drawable when no icon could be read, including
                // when any step above threw.
                Glide.with(holder.itemView.getContext())
                        .load(drawableIcon == null ? R.drawable.ic_android_head_white_24dp : drawableIcon)
                        .error(R.drawable.ic_android_head_white_24dp)
                        .placeholder(R.drawable.ic_android_head_white_24dp)
                        .apply(requestOptions)
                        .into(holder.image);

            } else {

                // Generic files get a purple tint over the mime-type icon that MimeIconUtils
                // returns.
                holder.image.setColorFilter(holder.itemView.getResources().getColor(R.color.purple));
                Glide.with(holder.itemView.getContext())
                        .load(shareable.uri)
                        .error(MimeIconUtils.loadMimeIcon(shareable.mimeType))
                        .placeholder(MimeIconUtils.loadMimeIcon(shareable.mimeType))
                        .apply(requestOptions)
                        .into(holder.image);


            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Swaps the list reference without notifying, so the caller must trigger a redraw itself.
     */
    public void updateList(ArrayList<Shareable> files) {
        this.files = files;
    }

    /**
     * Queries the audio uri and builds an album art uri from its album id; returns null when the
     * query gives no cursor, no row or no album id column.
     */
    public Uri getAudioAlbumImageContentUri(Context context, @NonNull Uri audioURI) {

        Log.d(TAG, "getAudioContentUri: returned " + audioURI);

        Cursor cursor = context.getContentResolver().query(audioURI, null, null, null, null);
        Uri albumArtUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int albumIdIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
            if (albumIdIndex >= 0) albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), cursor.getLong(albumIdIndex));
            cursor.close();
        }

        Log.d(TAG, "getAudioAlbumImageContentUri: returned null");
        return albumArtUri;
    }

    /**
     * Logs a fixed message through Logger.d, then starts the activity; a null intent returns
     * without starting anything.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }


}
