/*
 * Lets the user draw, type text and place emoji over the image named by the "imagePath" extra,
 * using a PhotoEditor bound to the layout's PhotoEditorView. Toolbar taps open the
 * brush-properties sheet, the emoji sheet or the text dialog, and these report back through the
 * Properties, EmojiListener and text-editor callbacks, which pass colour, opacity, size, emoji and
 * text on to the editor. Save first byte-copies the source file into the public Downloads
 * directory. A second later, if write-storage permission is granted, it writes the edited image
 * there as another timestamped JPEG and then offers sharing. The isSaved flag decides whether back
 * reports RESULT_OK.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.photoEditor.EmojiBSFragment
import com.calvetec.utils.fileexplorerutil.photoEditor.PropertiesBSFragment
import com.calvetec.utils.fileexplorerutil.photoEditor.TextEditorDialogFragment
import com.safedk.android.utils.Logger
import com.google.android.material.snackbar.Snackbar
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditorView
import ja.burhanrashid52.photoeditor.SaveSettings
import ja.burhanrashid52.photoeditor.ViewType
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class ImageEditActivity : AppCompatActivity(), OnPhotoEditorListener, PropertiesBSFragment.Properties,
    EmojiBSFragment.EmojiListener {

    private var imgUndo: AppCompatImageView? = null
    private var imgRedo: AppCompatImageView? = null
    private var imgText: AppCompatImageView? = null
    private var imgEdit: AppCompatImageView? = null
    private var imgCrop: AppCompatImageView? = null
    private var imgEmoji: AppCompatImageView? = null
    private var imgSend: AppCompatImageView? = null
    var ivShare: AppCompatImageView? = null
    private var tvSave: AppCompatTextView? = null
    private var ivBack: AppCompatImageView? = null
    /**
     * Built in onCreate and null before that, so every use goes through a null-safe call.
     */
    private var mPhotoEditor: PhotoEditor? = null
    private var mPropertiesBSFragment: PropertiesBSFragment? = null
    private var mEmojiBSFragment: EmojiBSFragment? = null
    var mPhotoEditorView: PhotoEditorView? = null
    private var llUndoRedo: LinearLayout? = null
    var llEdit: LinearLayout? = null
    /**
     * Path fragment placed after the Downloads directory and before a dash and the current millis,
     * giving for example "<Downloads>/IMG_-1234.jpg".
     */
    private var name = "/IMG_"

    /**
     * Read only by onBackPressed to choose between RESULT_OK and the default back behaviour.
     */
    private var isSaved = false
    /**
     * Falls back to an empty string when the extra is missing; a path that cannot be opened is
     * only logged by copyFile.
     */
    private var path = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_edit)

        imgUndo = findViewById(R.id.ivUndo)
        imgRedo = findViewById(R.id.ivRedo)
        imgText = findViewById(R.id.ivText)
        imgEdit = findViewById(R.id.ivEdit)
        imgEmoji = findViewById(R.id.ivEmoji)
        ivShare = findViewById(R.id.ivShare)
        llUndoRedo = findViewById(R.id.llUndoRedo)
        llEdit = findViewById(R.id.llEdit)
        tvSave = findViewById(R.id.tvSave)
        ivBack = findViewById(R.id.ivBack)
        mPhotoEditorView = findViewById(R.id.photoEditorView)
        path = intent.getStringExtra("imagePath") ?: ""
        // The string is parsed as a URI and handed to the editor's source image view.
        mPhotoEditorView?.source?.setImageURI(Uri.parse(path))

        mPropertiesBSFragment = PropertiesBSFragment()
        mEmojiBSFragment = EmojiBSFragment()
        // Both bottom sheets call back into this activity, which forwards their choices to
        // mPhotoEditor.
        mEmojiBSFragment?.setEmojiListener(this)
        mPropertiesBSFragment?.setPropertiesChangeListener(this)

        // The non-null assertion requires photoEditorView to exist in activity_image_edit; pinch
        // scaling lets added text be resized by pinching.
        mPhotoEditor = PhotoEditor.Builder(this, mPhotoEditorView!!)
            .setPinchTextScalable(true)
            .build()
        mPhotoEditor?.setOnPhotoEditorListener(this)

        imgUndo?.setOnClickListener {
            mPhotoEditor?.undo()
        }

        ivBack?.setOnClickListener {
            onBackPressed()
        }

        imgRedo?.setOnClickListener {
            mPhotoEditor?.redo()
        }

        imgEmoji?.setOnClickListener {
            mEmojiBSFragment?.show(supportFragmentManager, mEmojiBSFragment?.tag)
        }

        imgEdit?.setOnClickListener {
            // Brush mode is switched on before the sheet opens, so drawing works even if the sheet
            // is closed without a change.
            mPhotoEditor?.setBrushDrawingMode(true)
            mPropertiesBSFragment?.show(supportFragmentManager, mPropertiesBSFragment?.tag)
        }

        imgText?.setOnClickListener {
            // The dialog reports the typed text and its colour through the listener, and each
            // report adds a new text view.
            val textEditorDialogFragment = TextEditorDialogFragment.show(this)
            textEditorDialogFragment.setOnTextEditorListener { inputText, colorCode ->
                mPhotoEditor?.addText(inputText, colorCode)
            }
        }

        tvSave?.setOnClickListener {
            // Set before the copy and save run and cleared only when the permission is missing, so
            // back reports RESULT_OK even if the later save fails.
            isSaved = true
            // llEdit and tvSave come back only when permission is missing; llUndoRedo stays hidden
            // until onAddViewListener shows it again.
            llEdit?.visibility = View.GONE
            llUndoRedo?.visibility = View.GONE
            tvSave?.visibility = View.GONE
            // Copies the source file as it is, before the edited image is written.
            copyFile(
                path,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
                        + name + '-' + System.currentTimeMillis() + ".jpg"
            )
            // Runs on the main looper 1000 ms later; the timestamp is read again here, so the
            // edited file gets a later name than the copy.
            Handler(Looper.getMainLooper()).postDelayed({

                val file = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
                            + name + '-' + System.currentTimeMillis() + ".jpg"
                )
                // Without the permission, the system prompt is started and nothing is written on
                // this pass; the controls come back so that save can be tapped again.
                if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    try {
                        // The settings ask the library to clear the added views once the file is
                        // written and to keep transparency.
                        val saveSettings = SaveSettings.Builder()
                            .setClearViewsEnabled(true)
                            .setTransparencyEnabled(true)
                            .build()

                        mPhotoEditor?.saveAsFile(
                            file.absolutePath,
                            saveSettings,
                            object : PhotoEditor.OnSaveListener {
                                override fun onSuccess(imagePath: String) {
                                    // Decodes the file the library wrote and compresses it back to
                                    // imagePath as a JPEG at quality 100.
                                    val bmp = BitmapFactory.decodeFile(file.absolutePath)
                                    // The stream is opened through FileProvider, so the authority
                                    // "<package>.fileprovider" must belong to a provider whose
                                    // paths cover this file.
                                    val input: InputStream? = contentResolver.openInputStream(
                                        FileProvider.getUriForFile(
                                            this@ImageEditActivity,
                                            applicationContext.packageName + ".fileprovider",
                                            File(imagePath)
                                        )
                                    )
                                    val out: OutputStream = FileOutputStream(File(imagePath))

                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                    val buffer = ByteArray(1024)
                                    var read = input!!.read(buffer)
                                    while (read > -1) {
                                        read = input.read(buffer)
                                        out.write(buffer, 0, 0)
                                    }
                                    input.close()
                                    out.close()
                                    // Reloads the saved file into the view, now that the overlays
                                    // are part of it and have been cleared.
                                    mPhotoEditorView?.source?.setImageURI(Uri.parse(imagePath))
                                    llEdit?.let {
                                        Snackbar.make(it, "Image Saved to Downloads", Snackbar.LENGTH_SHORT).show()
                                    }
                                    ivShare?.visibility = View.VISIBLE
                                    // The share listener is set only after a successful save and
                                    // captures this imagePath, so each later save rebinds it to
                                    // the newest file.
                                    ivShare?.setOnClickListener {
                                        share(this@ImageEditActivity, imagePath)
                                    }
                                }

                                override fun onFailure(exception: Exception) {
                                    // On failure the trace is only printed; the controls stay
                                    // hidden and isSaved stays true.
                                    exception.printStackTrace()
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Reset so that back falls through to the default behaviour until a save is
                    // tapped again.
                    isSaved = false
                    llEdit?.visibility = View.VISIBLE
                    tvSave?.visibility = View.VISIBLE
                }
            }, 1000)

        }
    }

    /**
     * Called when an added text is tapped; the dialog opens prefilled with its text and colour,
     * and the result replaces them on that same rootView.
     */
    override fun onEditTextChangeListener(rootView: View, text: String, colorCode: Int) {
        val textEditorDialogFragment = TextEditorDialogFragment.show(this, text, colorCode)
        textEditorDialogFragment.setOnTextEditorListener { inputText, newColorCode ->
            mPhotoEditor?.editText(rootView, inputText, newColorCode)
        }
    }

    /**
     * At least one added view makes undo fully opaque and reveals the undo/redo row; otherwise
     * undo is dimmed to half alpha.
     */
    override fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int) {
        if (numberOfAddedViews > 0) {
            llUndoRedo?.visibility = View.VISIBLE
            imgUndo?.alpha = 1f
        } else {
            imgUndo?.alpha = 0.5f
        }
    }

    /**
     * After a removal redo is always shown as available; undo dims once the count reaches zero,
     * for example one view undone leaves count 0, undo at 0.5 and redo at 1.
     */
    override fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int) {
        imgRedo?.alpha = 1f
        if (numberOfAddedViews == 0)
            imgUndo?.alpha = 0.5f

    }

    /**
     * Left empty; only the add and remove callbacks update the UI.
     */
    override fun onStartViewChangeListener(viewType: ViewType) {
    }

    override fun onStopViewChangeListener(viewType: ViewType) {

    }

    override fun onTouchSourceImage(event: MotionEvent) {
    }

    override fun onColorChanged(colorCode: Int) {
        mPhotoEditor?.brushColor = colorCode

    }

    override fun onOpacityChanged(opacity: Int) {
        mPhotoEditor?.setOpacity(opacity)
    }

    override fun onBrushSizeChanged(brushSize: Int) {
        mPhotoEditor?.brushSize = brushSize.toFloat()
    }

    override fun onEmojiClick(emojiUnicode: String?) {
        // A null emoji returns early, so nothing is added.
        mPhotoEditor?.addEmoji(emojiUnicode ?: return)
    }

    /**
     * function to ask permission
     * @param permission name
     */
    fun requestPermission(permission: String): Boolean {
        // Returns the current grant state; when it is not granted the system request starts with
        // READ_WRITE_STORAGE, but this call still returns false because the answer arrives later.
        val isGranted =
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        if (!isGranted) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(permission),
                READ_WRITE_STORAGE
            )
        }
        return isGranted
    }

    /**
     * function to share a saved file
     * @param context context
     * @param mediaUrl path of the image or video file
     */
    fun share(context: Context, mediaUrl: String) {
        try {
            // Builds an ACTION_SEND intent carrying a FileProvider content URI for the file.
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(
                Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".fileprovider",
                    File(mediaUrl)
                )
            )
            if (mediaUrl.contains(".mp4"))
                share.type = "video/*"
            else {
                share.type = "image/jpeg"
            }
            // Lets the receiving app read the content URI without its own storage permission.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Any exception, such as FileProvider rejecting a path outside its roots, is
            // swallowed, so a failed share does nothing.
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, share)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Streams the file across in 1024-byte chunks; errors are logged under "tag" only when the
     * exception has a message.
     */
    private fun copyFile(inputPath: String, outputPath: String) {
        try {
            val inputStream = FileInputStream(inputPath)
            val outputStream = FileOutputStream(outputPath)

            val buffer = ByteArray(1024)
            var length: Int
            // The also block stores each read count in length before the comparison, so the loop
            // stops at -1 and writes exactly the bytes read.
            while (inputStream.read(buffer).also { length = it } != -1) {
                outputStream.write(buffer, 0, length)
            }

            // Close the streams
            inputStream.close()
            outputStream.flush()
            outputStream.close()
        } catch (e: FileNotFoundException) {
            e.message?.let { Log.e("tag", it) }
        } catch (e: Exception) {
            e.message?.let { Log.e("tag", it) }
        }
    }

    companion object {
        /**
         * Request code passed with the storage permission request.
         */
        const val READ_WRITE_STORAGE = 52

        /**
         * Logs the call and starts the activity; a null intent is ignored.
         */
        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // When a save was tapped, the activity sets RESULT_OK and finishes so the caller can tell;
        // otherwise the default back leaves RESULT_CANCELED.
        if (isSaved) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
