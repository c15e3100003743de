/*
 * Loads one image file through Glide and offers back, edit and share. Edit starts
 * ImageEditActivity for a result with the same path, using EDIT_IMAGE as the request code.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.calvetec.utils.fileexplorerutil.R
import java.io.File

/** Shows the image at extra imagePath, with Edit (ImageEditActivity) and Share. */
class ViewImageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_image)
        val path = intent.getStringExtra("imagePath") ?: ""
        Glide.with(this).load(File(path)).into(findViewById<ImageView>(R.id.ivImage))
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.ivEdit).setOnClickListener {
            startActivityForResult(Intent(this, ImageEditActivity::class.java).putExtra("imagePath", path), EDIT_IMAGE)
        }
        findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            try {
                // Share needs a content URI from the app's FileProvider, whose authority is
                // packageName.fileprovider. A path outside that provider's configured roots
                // throws, and the catch only logs it.
                val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", File(path))
                // The read-grant flag lets the chosen app open the URI. The chooser has no title.
                startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val EDIT_IMAGE = 57
    }
}
