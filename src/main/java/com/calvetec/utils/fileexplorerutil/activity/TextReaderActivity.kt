/*
 * Shows the file's name at once and reads its whole contents on the IO dispatcher. The text is
 * then set back on the main thread through lifecycleScope, so the result is dropped if the screen
 * is destroyed first.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.calvetec.utils.fileexplorerutil.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Shows the text file at extra txtPath. */
class TextReaderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_reader)
        val file = File(intent.getStringExtra("txtPath") ?: "")
        findViewById<TextView>(R.id.tvTitle).text = file.name
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        lifecycleScope.launch {
            val text = withContext(Dispatchers.IO) {
                try {
                    file.readText()
                } catch (e: Exception) {
                    // A failed read, such as a missing path, shows the exception's message in
                    // place of the text, or nothing when the exception has no message.
                    e.message ?: ""
                }
            }
            findViewById<TextView>(R.id.tvText).text = text
        }
    }
}
