/*
 * Shows a "More" screen of storage categories: a four-column grid of eight media tiles, plus fixed
 * rows for images, videos, audio, documents and WhatsApp that each show a total size. onCreate
 * builds the tile list and hands it to MediaTypeAdapter with onMediaItemClickListener. It then
 * asks FileFilter for image, video, audio and document lists, sums each list's sizes inside its
 * callback, and writes a readable size to a TextView. The WhatsApp size comes from dirSize walking
 * that folder inside onCreate. Taps on tiles and rows both go through the two companion helpers,
 * which open picker, media, storage or WhatsApp screens.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.utils.fileexplorerutil.AppConstant
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.adapter.MediaTypeAdapter
import com.calvetec.utils.fileexplorerutil.calback.OnMediaItemClickListener
import com.calvetec.utils.fileexplorerutil.model.MediaType
import com.calvetec.utils.fileexplorerutil.utils.FileFilter
import com.calvetec.utils.fileexplorerutil.utils.FileUtils
import com.calvetec.utils.fileexplorerutil.utils.SpUtil
import com.safedk.android.utils.Logger
import java.io.File
import java.util.Stack

class MoreActivity : AppCompatActivity() {

    private var myToolbar: Toolbar? = null
    private var rvMediaType: RecyclerView? = null
    /**
     * The order of additions in onCreate is the tile order in the grid, and the adapter receives
     * this same list.
     */
    private val mediaList = ArrayList<MediaType>()
    private var textView: TextView? = null

    /**
     * Set only in onCreate when the stored status count differs from the current one, and read
     * once when the WhatsApp tile is built, so it must be computed before that tile is added.
     */
    private var isNew = false

    /**
     * Assigned in onCreate only after mediaList has been filled.
     */
    private lateinit var mediaTypeAdapter: MediaTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_more)
        myToolbar = findViewById(R.id.my_toolbar)
        setSupportActionBar(myToolbar)
        textView = myToolbar?.findViewById(R.id.tv_toolbar_name)
        rvMediaType = findViewById(R.id.rvMediaType)

        setToolbar(textView, "More")

        // init must run before the getInt and putInt calls below. The instance is force-unwrapped,
        // so a null instance throws here, outside the try.
        SpUtil.getSpUtilInstance()!!.init(this)


        // Mark WhatsApp as new when the status count changed since the last visit
        try{
            // With the default of 0, a first visit that finds, say, 5 status entries counts as
            // changed and marks the tile new. Then 5 is stored, so the next visit compares against
            // 5. A folder with 0 entries on a first visit is not marked new.
            val lastFileCount = SpUtil.getSpUtilInstance()!!.getInt(AppConstant.WHATSAPP_FILE_COUNT, 0)
            // list() counts only the entries directly inside .Statuses, not recursively. If the
            // directory is missing or unreadable, the exception is caught, isNew stays false and
            // the stored count is left unchanged.
            val fileCount = File(AppConstant.WHATSAPP_BASE_PATH + "/.Statuses").list().size
            if(lastFileCount != fileCount){
                isNew = true
                SpUtil.getSpUtilInstance()!!.putInt(AppConstant.WHATSAPP_FILE_COUNT, fileCount)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

        // Every tile gets 0 as its third argument. Only the WhatsApp tile takes isNew; images and
        // documents pass false explicitly, and the rest use MediaType's default.
        mediaList.add(
            MediaType(
                R.drawable.downloads, getString(R.string.downloads), 0,
                AppConstant.MediaTypes.DOWNLOADS
            )
        )
        mediaList.add(
            MediaType(
                R.drawable.whatsapp, getString(R.string.whatsapp), 0,
                AppConstant.MediaTypes.WHATSAPP, isNew
            )
        )
        mediaList.add(
            MediaType(
                R.drawable.videos, getString(R.string.videos), 0,
                AppConstant.MediaTypes.VIDEOS
            )
        )
        mediaList.add(
            MediaType(
                R.drawable.music, getString(R.string.music), 0,
                AppConstant.MediaTypes.MUSIC
            )
        )

        mediaList.add(
            MediaType(
                R.drawable.images, getString(R.string.images), 0,
                AppConstant.MediaTypes.IMAGES, false
            )
        )


        mediaList.add(
            MediaType(
                R.drawable.documents, getString(R.string.documents), 0,
                AppConstant.MediaTypes.DOCUMENTS, false
            )
        )
        mediaList.add(
            MediaType(
                R.drawable.arcive, getString(R.string.arcive), 0,
                AppConstant.MediaTypes.ARCHIVES
            )
        )

        mediaList.add(
            MediaType(
                R.drawable.storage, getString(R.string.storage), 0,
                AppConstant.MediaTypes.STORAGE
            )
        )

        // The listener field is initialised when the activity is constructed, before onCreate
        // runs, so it is already set when passed here.
        mediaTypeAdapter = MediaTypeAdapter(mediaList, onMediaItemClickListener)

        rvMediaType?.apply {
            // Four columns with eight tiles gives two full rows.
            layoutManager = GridLayoutManager(this@MoreActivity, 4)
            adapter = mediaTypeAdapter
        }

        // Declared outside the callback so that repeated callbacks share one total. Sizes are
        // added only while the total is still 0, so after the first nonempty list, later calls
        // redisplay the same figure. A call with an empty list shows the readable form of 0, and
        // the next call sums again.
        var imageSize: Long = 0

        FileFilter.getImages(
            this@MoreActivity
        ) { imageList ->
            if (imageSize == 0L) {
                for (image in imageList) {
                    imageSize += image.size
                }
            }
            findViewById<AppCompatTextView>(R.id.tvImageSize).text =
                FileUtils.getReadableFileSize(imageSize)
        }

        var videoSize: Long = 0

        FileFilter.getVideos(
            this@MoreActivity
        ) { videoList ->
            if (videoSize == 0L) {
                for (video in videoList) {
                    videoSize += video.size
                }
            }
            findViewById<AppCompatTextView>(R.id.tvVideoSize).text =
                FileUtils.getReadableFileSize(videoSize)
        }

        var audioSize: Long = 0

        FileFilter.getAudios(
            this@MoreActivity
        ) { list ->
            if (audioSize == 0L) {
                // Audio arrives grouped by directory, so sizes are summed over each directory's
                // files. For example, files of 3 bytes in one folder and 4 and 5 bytes in another
                // give 12.
                for (dir in list) {
                    for (audio in dir.files) {
                        audioSize += audio.size
                    }
                }
            }
            findViewById<AppCompatTextView>(R.id.tvAudioSize).text =
                FileUtils.getReadableFileSize(audioSize)
        }

        // Extensions passed to FileFilter.getFiles for the document total. The same list is
        // repeated in the intents for the Documents row and the Documents tile, so all three must
        // be edited together to keep the displayed size and the picker in step.
        val suffixNormalFile = arrayOf<String>(
            "txt",
            "xlsx",
            "xls",
            "doc",
            "docX",
            "ppt",
            ".pptx",
            "pdf",
            "ODT",
            "apk",
            "CSV",
            "SQL",
            "PSD"
        )

        // Same accumulate-while-zero rule as the media totals above.
        var docSize  = 0L

        FileFilter.getFiles(
            this@MoreActivity,
            { list ->
                if (docSize == 0L) {
                    for (dir in list) {
                        for (data in dir.files) {
                            docSize += data.size
                        }
                    }
                }
                findViewById<AppCompatTextView>(R.id.tvDocumentSize).text =
                    FileUtils.getReadableFileSize(docSize)
            },
            suffixNormalFile
        )


        // dirSize walks the whole WhatsApp folder before onCreate returns. Any exception from it,
        // including one for a missing folder, replaces the size with the text Unknown.
        try {
            findViewById<AppCompatTextView>(R.id.tvWhatsappSize).text =
                FileUtils.getReadableFileSize(dirSize(File(AppConstant.WHATSAPP_BASE_PATH)))
        } catch (e: Exception) {
            e.printStackTrace()
            findViewById<AppCompatTextView>(R.id.tvWhatsappSize).text = "Unknown"
        }

        // These rows repeat the tile actions. Audio uses request code 768, documents use 1024, and
        // images and videos share 256. Videos differ from images only by the type extra set to 1.
        findViewById<RelativeLayout>(R.id.rlAudios).setOnClickListener {
            safedk_MoreActivity_startActivityForResult_d547f19353c0067be732a3f1c76a3f0e(
                this@MoreActivity,
                Intent(
                    this@MoreActivity,
                    AudioPickActivity::class.java
                ),
                768
            )
        }

        findViewById<RelativeLayout>(R.id.rlDocuments).setOnClickListener {
            val intent = Intent(
                this@MoreActivity,
                NormalFilePickActivity::class.java
            )
            intent.putExtra(
                "Suffix",
                arrayOf<String>(
                    "txt",
                    "xlsx",
                    "xls",
                    "doc",
                    "docX",
                    "ppt",
                    ".pptx",
                    "pdf",
                    "ODT",
                    "apk",
                    "CSV",
                    "SQL",
                    "PSD"
                )
            )
            safedk_MoreActivity_startActivityForResult_d547f19353c0067be732a3f1c76a3f0e(this@MoreActivity, intent, 1024)
        }

        findViewById<RelativeLayout>(R.id.rlImages).setOnClickListener {

            safedk_MoreActivity_startActivityForResult_d547f19353c0067be732a3f1c76a3f0e(
                this@MoreActivity,
                Intent(
                    this@MoreActivity,
                    MediaActivity::class.java
                ),
                256
            )
        }

        findViewById<RelativeLayout>(R.id.rlVideos).setOnClickListener {

            val intent = Intent(
                this@MoreActivity, MediaActivity::class.java)
            intent.putExtra("type", 1)

            safedk_MoreActivity_startActivityForResult_d547f19353c0067be732a3f1c76a3f0e(
                this@MoreActivity,
                intent,
                256
            )
        }

        findViewById<RelativeLayout>(R.id.rlWhatsapp).setOnClickListener {

            // WhatsApp is started without a request code, so no result comes back from it.
            safedk_MoreActivity_startActivity_021635c91fc27b81b5e992e6ac397bf2(
                this@MoreActivity,
                Intent(
                    this@MoreActivity,
                    WhatsappActivity::class.java
                )
            )
        }

    }

    /**
     * Dispatches on the tile's mediaTypes value. Any value without a branch does nothing.
     */
    private val onMediaItemClickListener = object : OnMediaItemClickListener {
        override fun onMediaItemClicked(mediaType: MediaType) {

            when (mediaType.mediaTypes) {
                AppConstant.MediaTypes.VIDEOS -> {
                    val intent = Intent(
                        this@MoreActivity, MediaActivity::class.java)
                    intent.putExtra("type", 1)
                    safedk_MoreActivity_startActivityForResult_d547f19353c0067be732a3f1c76a3f0e(
                        this@MoreActivity,
                        intent,
                        256
                    )
                }
                AppConstant.MediaTypes.WHATSAPP -> {
                    safedk_MoreActivity_startActivity_021635c91fc27b81b5e992e6ac397bf2(this@MoreActivity,
                        Intent(this@MoreActivity,
                        WhatsappActivity::class.java))
                }

                AppConstant.MediaTypes.DOWNLOADS -> {
                    val intent = Intent(this@MoreActivity, StorageActivity::class.java)
                    // Opens the same StorageActivity as the Storage tile; the two differ only by
                    // the downloads flag.
                    intent.putExtra("downloads", true)
                    safedk_MoreActivity_startActivity_021635c91fc27b81b5e992e6ac397bf2(this@MoreActivity, intent)
                }

                AppConstant.MediaTypes.MUSIC -> safedk_MoreActivity_startActivityForResult_d547f19353c0067be732a3f1c76a3f0e(
                    this@MoreActivity,
                    Intent(
                        this@MoreActivity,
                        AudioPickActivity::class.java
                    ),
                    768
                )
                AppConstant.MediaTypes.IMAGES -> safedk_MoreActivity_startActivityForResult_d547f19353c0067be732a3f1c76a3f0e(
                    this@MoreActivity,
                    Intent(
                        this@MoreActivity,
                        MediaActivity::class.java
                    ),
                    256
                )
                AppConstant.MediaTypes.STORAGE -> {
                    safedk_MoreActivity_startActivity_021635c91fc27b81b5e992e6ac397bf2(
                        this@MoreActivity,
                        Intent(
                            this@MoreActivity,
                            StorageActivity::class.java
                        )
                    )
                }
                AppConstant.MediaTypes.DOCUMENTS -> {
                    val intent = Intent(
                        this@MoreActivity,
                        NormalFilePickActivity::class.java
                    )
                    intent.putExtra(
                        "Suffix",
                        arrayOf<String>(
                            "txt",
                            "xlsx",
                            "xls",
                            "doc",
                            "docX",
                            "ppt",
                            ".pptx",
                            "pdf",
                            "ODT",
                            "apk",
                            "CSV",
                            "SQL",
                            "PSD"
                        )
                    )
                    safedk_MoreActivity_startActivityForResult_d547f19353c0067be732a3f1c76a3f0e(this@MoreActivity, intent, 1024)
                }
                AppConstant.MediaTypes.ARCHIVES -> {
                    val intent = Intent(
                        this@MoreActivity, NormalFilePickActivity::class.java
                    )
                    // Archives reuse the document picker narrowed to the zip extension and add a
                    // title extra, which the Documents branch does not send.
                    intent.putExtra("Suffix", arrayOf("zip"))
                    intent.putExtra("title", "Archives")
                    safedk_MoreActivity_startActivityForResult_d547f19353c0067be732a3f1c76a3f0e(this@MoreActivity, intent, 1024)
                }
                else -> {
                }

            }
        }

    }

    // Sums the sizes of all files below the given directory
    private fun dirSize(dir: File): Long {
        // Iterative depth-first walk using an explicit stack instead of recursion. Each popped
        // directory adds the lengths of its files and pushes its subdirectories for later. For
        // example, a folder with a 10-byte file and a subfolder holding a 5-byte file returns 15.
        val stack: Stack<File> = Stack<File>()
        stack.clear()
        stack.push(dir)
        var result: Long = 0
        while (!stack.isEmpty()) {
            val child: File = stack.pop()
            // The result is declared non-null, so a directory that cannot be listed raises an
            // exception here. In onCreate, that exception is caught and the size is shown as
            // Unknown.
            val fileList: Array<File> = child.listFiles()
            for (file in fileList) {
                if (file.isDirectory()) {
                    stack.push(file)
                } else
                result += file.length()
            }
        }
        return result
    }

    /**
     * Handles the toolbar's up arrow by going back, and still returns the superclass result for
     * every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Puts the title in the toolbar's own TextView and sets the ActionBar title to empty so only
     * that view shows text. A title of "0" is replaced by the storage string. Nothing is changed
     * when there is no support action bar, and onCreate ignores the returned value.
     */
    private fun setToolbar(textView: TextView?, title: String?): ActionBar? {
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setBackgroundDrawable(ColorDrawable(bgColor))
            actionBar.setHomeAsUpIndicator(R.drawable.picker_ic_arrow_back)
            actionBar.setTitle("")
            if ("0" == title) {
                textView!!.text = getString(R.string.storage)
            } else {
                textView!!.text = title
            }
            textView.setTextColor(fontColor)
        }
        return actionBar
    }

    /**
     * Looked up from resources on every access, not cached.
     */
    private val bgColor: Int
        private get() = resources.getColor(R.color.picker_primary_color)

    /**
     * Text colour applied to the toolbar title view in setToolbar.
     */
    private val fontColor: Int
        private get() = resources.getColor(R.color.tb_text_color)

    companion object {
        // Logs a fixed message, then returns without doing anything for a null intent. Otherwise
        // it starts the activity for a result with the given request code, which the caller
        // chooses per screen.
        @JvmStatic
        fun safedk_MoreActivity_startActivityForResult_d547f19353c0067be732a3f1c76a3f0e(
            activity: MoreActivity,
            intent: Intent?,
            requestCode: Int
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/calvetec/utils/fileexplorerutil/activity/MoreActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }

        // Same null check and logging as the helper above, but starts the activity without a
        // request code.
        @JvmStatic
        fun safedk_MoreActivity_startActivity_021635c91fc27b81b5e992e6ac397bf2(
            activity: MoreActivity,
            intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/calvetec/utils/fileexplorerutil/activity/MoreActivity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

}
