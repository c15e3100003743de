/*
 * Renders a transfer list in which each row is either a file transfer with progress, status text
 * and action buttons, or an ad slot. Whether a row is an ad depends on its `type` string. Callers
 * fill `files` through `addSelectedFiles` or `updateList` and set `otherEndpointId` and
 * `showCancel`; `bind` reads all three when it draws a row or handles a click. Each file row takes
 * one branch by `status`, then by comparing `sentSize` to `size`, and the branches decide which
 * buttons show. Cancel clicks go to `receiveFilePayloadCallback` or `ServerActivity`, retry clicks
 * go to `onRetryListener`, and open clicks go to a media player, an installer or a generic opener.
 */
package com.calvetec.shareme.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.calvetec.adsdk.AdSdk
import com.calvetec.shareme.R
import com.calvetec.shareme.activity.MediaPlayActivity
import com.calvetec.shareme.activity.ServerActivity
import com.calvetec.shareme.listeners.OnRetryListener
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.`object`.TYPE
import com.calvetec.shareme.util.MimeIconUtils
import com.calvetec.shareme.util.ReceiveFilePayloadCallback
import com.calvetec.shareme.util.SharableFiles
import com.calvetec.shareme.util.getTransferNativeAdName
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * `receiveFilePayloadCallback` may default to null, but it must be set when the host context's
 * `toString()` contains "QRFileTransfer", because the cancel click dereferences it with `!!`.
 */
@SuppressLint("LongLogTag")
class NewWiFiFileTransferAdapter(
    var context: Context,
    private val lifecycle: Lifecycle,
    private var receiveFilePayloadCallback: ReceiveFilePayloadCallback? = null,
    private var onRetryListener: OnRetryListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val TAG = "NewWiFiAdapter"
    val FILE = 0
    val RATING = 1
    /**
     * Backs every row; positions passed to `bind` and to the cancel handlers index into this list.
     */
    var files: ArrayList<Shareable> = ArrayList()
    /**
     * Read on each bind while a row is still sending; only `hideCancel` changes it, and only to
     * false.
     */
    var showCancel = true
    /**
     * Passed unchanged to `cancelFilePayload`; it stays empty until `addEndpointId` is called.
     */
    var otherEndpointId = ""

    fun addEndpointId(otherEndpointId: String) {
        this.otherEndpointId = otherEndpointId
    }

    /**
     * `viewType` comes from `getItemViewType`, so `FILE_TYPE`'s ordinal inflates a transfer row
     * and any other value inflates the ad layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Log.d(TAG, "onCreateViewHolder: ${getItemViewType(viewType)}${getItemViewType(viewType)}")
        if (viewType == TYPE.FILE_TYPE.ordinal) {
            val contentView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.row_transfer_peer_new, parent, false)
            return TransferViewHolder(contentView)
        } else {
            val contentView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.activity_ad_type, parent, false)
            return AdTypeViewHolder(contentView)
        }
    }

    /**
     * The holder's class, not the item, picks the bind path, which matches because both follow
     * `getItemViewType` for the same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TransferViewHolder) {
            val fileObj: Shareable = files[position]
            holder.bind(fileObj, position)
        } else {
            (holder as AdTypeViewHolder).bind()
        }
    }

    /**
     * Only an exact match with the `AD_TYPE` enum name makes an ad row; any other `type` string
     * falls through to a file row.
     */
    override fun getItemViewType(position: Int): Int {
        return if(files[position].type==TYPE.AD_TYPE.name){
            TYPE.AD_TYPE.ordinal
        } else {
            TYPE.FILE_TYPE.ordinal
        }
    }
    /**
     * Rebinds every row so rows still sending re-check `showCancel` and hide their cancel button.
     */
    public fun hideCancel(){
        showCancel = false
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return files.size
    }

    inner class TransferViewHolder(parentView: View) : RecyclerView.ViewHolder(parentView) {
        var thumbnail: ImageView = parentView.findViewById(R.id.thumbnail)
        var image: ImageView = parentView.findViewById(R.id.transferImage)
        var titleText: TextView = parentView.findViewById(R.id.text)
        var firstText: TextView = parentView.findViewById(R.id.text2)
        var timeAndSize: TextView = parentView.findViewById(R.id.time)
        var tvOpenFile: TextView = parentView.findViewById(R.id.tv_open_file)
        var tv_cancel_file: TextView = parentView.findViewById(R.id.tv_cancel_file)
        var cancel_file_text: TextView = parentView.findViewById(R.id.cancel_file_text)
        var progressBar: ProgressBar = parentView.findViewById(R.id.progressBar2)
        /**
         * Branch order matters: status -4, then status -10, then incomplete size, then complete. A
         * status -10 row with partial progress therefore shows "Try Again" rather than "File
         * Sending".
         */
        fun bind(fileObj: Shareable, position: Int) {
            val date = Calendar.getInstance().time
            val formatter = SimpleDateFormat("hh:mm a")
            val formattedDate: String = formatter.format(date)
            titleText.text = fileObj.friendlyName
            // Recycled views may arrive with the bar hidden by a status -10 bind, so it is made
            // visible first and hidden again only in that branch.
            progressBar.visibility = View.VISIBLE

            // The click captures `position` as it was at bind time, so the index handed to the
            // cancel handlers is the one from the last rebind.
            tv_cancel_file.setOnClickListener {
                Log.d(TAG, "onClick: cancel Button")
                // The host is recognised by its `toString()` text. QR hosts delegate cancellation
                // to the callback; other hosts switch the row to the cancel text locally, and only
                // a `ServerActivity` host is told which position to cancel.
                if(context.toString().contains("QRFileTransfer")){
                    receiveFilePayloadCallback!!.cancelFilePayload(
                        fileObj.payloadId,
                        position,
                        otherEndpointId
                    )
                } else {
                    cancel_file_text.visibility=View.VISIBLE
                    tv_cancel_file.visibility=View.GONE
                    tvOpenFile.visibility=View.GONE
                    if(context.toString().contains("ServerActivity")){
                        (context as ServerActivity).cancelTransfer(position)
                    }
                }
            }
            // If formatting throws, the text left over from the view's previous binding stays on
            // screen.
            try {
                timeAndSize.text =
                    SharableFiles.sizeExpression(fileObj.sentSize, false) + "/" + SharableFiles.sizeExpression(
                        fileObj.size, false
                    )
            } catch (e: Exception) {
            }
            // Restores the default button look, because the status -10 branch restyles this
            // recycled view.
            tvOpenFile.setBackgroundResource(R.drawable.bg_primary_border_rect)
            tvOpenFile.setTextColor(Color.parseColor("#267dee"))
            progressBar.progress = fileObj.progress

            // Rows with status -4 show only the cancel text: no cancel or open button.
            if(fileObj.status==-4){
                cancel_file_text.visibility=View.VISIBLE
                tv_cancel_file.visibility=View.GONE
                tvOpenFile.visibility=View.GONE
            }
            else if(fileObj.status==-10){
                progressBar.visibility=View.GONE
                cancel_file_text.visibility=View.GONE

                tvOpenFile.visibility=View.VISIBLE
                tvOpenFile.setBackgroundResource(R.drawable.bg_round_button)
                tvOpenFile.text = "Try Again"
                tvOpenFile.setTextColor(Color.WHITE)
                firstText.setTextColor(Color.parseColor("#EE2626"))
                firstText.text = "File Unsent"
                // Resetting `status` to 0 before `onRetry` means the next bind of this item no
                // longer takes the status -10 branch.
                tvOpenFile.setOnClickListener{
                    fileObj.status = 0

                    onRetryListener.onRetry(fileObj)
                }

            }
            else if (fileObj.sentSize < fileObj.size) {
                tvOpenFile.visibility = View.GONE
                cancel_file_text.visibility = View.GONE
                firstText.text = "File Sending"

		// The cancel button needs both `showCancel` and a host whose `toString()` names one of the
		// two activities; otherwise it stays hidden.
		if(showCancel && (context.toString().contains("QRFileTransfer") || context.toString().contains("ServerActivity"))){
                    tv_cancel_file.visibility=View.VISIBLE
                } else {
                    tv_cancel_file.visibility=View.GONE
                }

            } else {
                tv_cancel_file.visibility=View.GONE
                cancel_file_text.visibility=View.GONE
                tvOpenFile.visibility = View.VISIBLE
                try {
                    firstText.setTextColor(Color.GREEN)
                    timeAndSize.text =
                        SharableFiles.sizeExpression(fileObj.sentSize, false) + "/" + SharableFiles.sizeExpression(
                            fileObj.size, false
                        )
                    // A row counts as received when its uri path contains the app name or `isSent`
                    // is false. A null path throws at `!!`, and the catch then labels the row
                    // "File Sent".
                    if (fileObj.uri.path!!.contains(itemView.context.getString(R.string.app_name)) || !fileObj.isSent) {
                        firstText.text = "File Received"
                    } else {
                        // Sent files are forced to full progress, because a completed row's stored
                        // progress may not read 100.
                        progressBar.progress = 100
                        firstText.text = "File Sent"
                    }
                } catch (e: Exception) {
                    firstText.text = "File Sent"
                }

                // Media mime types open in `MediaPlayActivity` with the uri as a string. ".apk"
                // names go to the installer by file name, and anything else opens through its uri.
                // Any failure is logged and recorded instead of crashing the click.
                tvOpenFile.setOnClickListener {
                    try {
                        val mimeType = fileObj.mimeType
                        if (mimeType != null && (mimeType.contains("video") || mimeType.contains(
                                "audio"
                            ) || mimeType.contains("image"))
                        ) {
                            val intent = Intent(itemView.context, MediaPlayActivity::class.java)
                            intent.putExtra("uri", fileObj.uri.toString())
                            intent.putExtra("type", fileObj.mimeType)
                            itemView.context.startActivity(intent)
                        } else {
                            if (fileObj.fileName.endsWith(".apk")) {
                                SharableFiles.installAPK(itemView.context, fileObj.fileName)
                            } else {
                                if (fileObj.mimeType != null && fileObj.uri != null) {
                                    SharableFiles.openUri(itemView.context, fileObj.uri!!)
                                } else {
                                    Toast.makeText(
                                        itemView.context, "Unable to open file", Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.d(TAG, "onBindViewHolder Error: $e")
                        e.printStackTrace()
                        SharableFiles.addException(context, e, "Click","WiFiFileTransferAdapter")
                    }

                }
            }


            // Limits label and thumbnail work to the first binds and to completion. With `size`
            // 1000, a `sentSize` of 5 or 1000 reloads them, while 500 skips them and keeps what
            // the view already shows.
            if (fileObj.sentSize < 10 || fileObj.sentSize == fileObj.size){
                setOpenButton(fileObj, this)
                setThumbnail(fileObj, this)
            }

        }

    }

    /**
     * Holds the container that the ad SDK fills for ad rows.
     */
    inner class AdTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var linearLayout: LinearLayout = itemView.findViewById(R.id.transfer_ad)

        /**
         * Requests an ad on every bind. If `context` is not an `Activity`, the safe cast passes
         * null.
         */
        fun bind() {
            AdSdk.loadAd(
                context,
                context as? Activity,
                getTransferNativeAdName(),
                container = linearLayout,
                lifecycle = lifecycle
            )
        }

    }

    /**
     * Returns early for status -10 rows so the "Try Again" label set in `bind` is not overwritten.
     */
    fun setOpenButton(fileObj: Shareable, holder: TransferViewHolder) {
        if (fileObj.fileName == null || fileObj.status==-10)
            return

        // An APK whose uri path lacks the app name gets the done label; otherwise, or when reading
        // the path throws, it gets the install label.
        if (fileObj.fileName.endsWith(".apk")) {
            try {
                if (!fileObj.uri.path!!.contains(holder.itemView.context.getString(R.string.app_name))) {
                    holder.tvOpenFile.text = context.getString(R.string.butn_done)
                } else {
                    holder.tvOpenFile.text = context.getString(R.string.install)
                }
            } catch (e: Exception) {
                holder.tvOpenFile.text = context.getString(R.string.install)
            }
        } else {
            // Video and audio both get the play label and return; every other case, including a
            // null mime type, falls through to the open label.
            fileObj.mimeType?.let {
                if (it.contains("video")) {
                    holder.tvOpenFile.text = context.getString(R.string.play)
                    return
                } else if (it.contains("audio")) {
                    holder.tvOpenFile.text = context.getString(R.string.play)
                    return
                }
            }
            holder.tvOpenFile.text = context.getString(R.string.open_caps)
        }
    }

    /**
     * Picks the row image by mime type, checking video, audio and image first, then the ".apk"
     * extension, then a generic mime icon. An exception anywhere leaves the image as it was.
     */
    fun setThumbnail(fileObj: Shareable, holder: TransferViewHolder) {
        var apkIcon: Drawable? = null
        // Every branch shares this crop with 16-pixel rounded corners.
        val options: RequestOptions = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(16))
        // Clears any tint left on the recycled view before a new image loads.
        holder.image.clearColorFilter()
        try {
            if (fileObj.mimeType.contains("video")) {
                Glide.with(holder.itemView.context)
                    .load(fileObj.uri)
                    .error(R.drawable.video_placeholder_transfer)
                    .apply(options)
                    .into(holder.image)
            } else if (fileObj.mimeType.contains("audio")){
                getAudioAlbumImageContentUri(holder.itemView.context,fileObj.uri!!)
                // Audio rows always end up showing the music placeholder drawable.
                Glide.with(holder.itemView.context)
                    .load(R.drawable.music_placeholder_transfer)
                    .error(R.drawable.music_placeholder_transfer)
                    .apply(options)
                    .into(holder.image)
            } else if (fileObj.mimeType.contains("image")){
                Glide.with(holder.itemView.context)
                    .load(fileObj.uri)
                    .error(R.drawable.image_placeholder_transfer)
                    .apply(options)
                    .into(holder.image)
            } else if (fileObj.fileName.endsWith(".apk")) {
                // An APK outside the app-named folder is read from its resolved file path, which
                // is cached on `fileObj.path`. One inside the folder is read only after the
                // transfer completes, from the external storage app folder.
                try {
                    if (!fileObj.uri.path!!.contains(holder.itemView.context.getString(R.string.app_name))) {
                        if (fileObj.path == null) {
                            fileObj.path = SharableFiles.getPathFromUri(context, fileObj.uri)
                        }
                        apkIcon = holder.itemView.context.packageManager.getPackageArchiveInfo(fileObj.path!!, 0)!!.applicationInfo
                            .loadIcon(holder.itemView.context.packageManager)
                    } else {
                        if (fileObj.sentSize == fileObj.size) {
                            val file = File(
                                (Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name) + "/" + fileObj.fileName)
                            )
                            val pi = holder.itemView.context.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
                            // Both source dirs are set to the archive path so that `loadIcon` can
                            // read the icon resources from the APK file.
                            pi!!.applicationInfo.sourceDir = file.absolutePath
                            pi.applicationInfo.publicSourceDir = file.absolutePath
                            apkIcon = pi.applicationInfo.loadIcon(holder.itemView.context.packageManager)
                        }
                    }
                } catch (ignored: Exception) {
                }
                // Falls back to the Android head drawable whenever no icon could be read.
                Glide.with(holder.itemView.context).load(
                    if(apkIcon==null) R.drawable.ic_android_head_white_24dp else apkIcon
                )
                    .error(R.drawable.ic_android_head_white_24dp)
                    .placeholder(R.drawable.ic_android_head_white_24dp)
                    .apply(options)
                    .into(holder.image)
            } else {
                // Other types try the uri itself and show the mime-specific icon while loading and
                // on error.
                Glide.with(holder.itemView.context)
                    .load(fileObj.uri)
                    .error(MimeIconUtils.loadMimeIcon(fileObj.mimeType))
                    .placeholder(MimeIconUtils.loadMimeIcon(fileObj.mimeType))
                    .apply(options)
                    .into(holder.image)
            }
        } catch (e: Exception) {
        }
    }
    /**
     * Swaps the backing list without notifying, so the caller must trigger a refresh.
     */
    fun updateList(sharableFiles: ArrayList<Shareable>) {
        files = sharableFiles
    }

    /**
     * The list is cleared before the copy. If `selectedFiles` is null, the `!!` throws after the
     * clear, leaving an empty list, and the refresh still runs.
     */
    fun addSelectedFiles(selectedFiles: List<Shareable>?) {
        try {
            files.clear()
            files.addAll(selectedFiles!!)
        }catch (e:Exception){

        }
        notifyDataSetChanged()
    }
    /**
     * Returns null when the query gives no cursor, no first row or no album id column. A non-null
     * cursor is closed after the first-row read.
     */
    fun getAudioAlbumImageContentUri(context: Context, uri: Uri): Uri? {
        // Log the input URI for debugging purposes
        Log.d(TAG, "getAudioContentUri: returned $uri")

        // Query the content resolver for the audio file details
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        var result: Uri? = null

        cursor?.apply {
            // Move to the first item in the cursor
            if (moveToFirst()) {
                // Get the column index for the album id
                val idIndex = getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)

                // Build the album art content URI from the row's album id
                if (idIndex >= 0) result = ContentUris.withAppendedId(
                    Uri.parse("content://media/external/audio/albumart"),
                    getLong(idIndex)
                )
            }
            // Close the cursor to free up resources
            close()
        }

        Log.d(TAG, "getAudioAlbumImageContentUri: returned null")
        return result
    }
}
