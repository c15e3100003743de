/*
 * Drives the picture editor end to end under Robolectric: openEditor writes a real 40 by 30 PNG to
 * the storage's DCIM folder, opens it in ViewImageActivity, taps that screen's edit button and
 * builds ImageEditActivity from the intent the viewer started for a result. The first test picks a
 * brush colour, draws a stroke, adds a text, grants storage permission and saves, then expects two
 * files in Downloads and RESULT_OK on back. The second test saves without that permission and
 * expects the save button to stay and RESULT_CANCELED.
 */
package com.calvetec.utils.fileexplorerutil

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.waitFor
import com.calvetec.utils.fileexplorerutil.activity.ImageEditActivity
import com.calvetec.utils.fileexplorerutil.activity.ViewImageActivity
import ja.burhanrashid52.photoeditor.DrawingView
import ja.burhanrashid52.photoeditor.PhotoEditorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageEditTest {
    /** A picture on the phone, opened in the viewer, whose edit button opens the editor. */
    private fun openEditor(): ImageEditActivity {
        // Storage is set up before the picture is written, so the file lands in this test's
        // storage and the media scan and FileProvider roots are fresh.
        FilesTestSupport.setUpStorage()
        val image = File(Environment.getExternalStorageDirectory(), "DCIM/photo.png").apply { parentFile!!.mkdirs() }
        // The editor needs a decodable bitmap, not just a file; the quality argument has no effect
        // on PNG output.
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val viewer = Robolectric.buildActivity(ViewImageActivity::class.java,
            Intent().putExtra("imagePath", image.path)).setup().get()
        viewer.findViewById<View>(R.id.ivEdit).performClick()
        // The editor gets exactly the extras the viewer put in its started-for-result intent, not
        // ones this test builds.
        return Robolectric.buildActivity(ImageEditActivity::class.java,
            shadowOf(viewer).nextStartedActivityForResult.intent).setup().get()
    }

    @Test
    fun anOpenedImageIsEditedWithBrushAndTextThenSavedToDownloads() {
        val editor = openEditor()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }

        editor.findViewById<View>(R.id.ivEdit).performClick()
        idle()
        // The brush sheet is taken as the last fragment added; its third colour swatch is clicked
        // before the sheet is dismissed.
        val sheet = editor.supportFragmentManager.fragments.last() as DialogFragment
        (sheet.requireView().findViewById<LinearLayout>(R.id.llColors).getChildAt(2)).performClick()
        sheet.dismiss()
        val canvas = editor.findViewById<PhotoEditorView>(R.id.photoEditorView)
        // The drawing surface is found by its type among the PhotoEditorView's direct children.
        val drawing = (0 until canvas.childCount).map { canvas.getChildAt(it) }.first { it is DrawingView }
        val t = SystemClock.uptimeMillis()
        // One stroke with the same event time throughout: down at (5,5), move to (15,15), up at
        // (25,25), meta state 0.
        for ((action, xy) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 15f, MotionEvent.ACTION_UP to 25f)) {
            drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy, xy, 0))
        }
        idle()
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.llUndoRedo).visibility)

        editor.findViewById<View>(R.id.ivText).performClick()
        idle()
        // The text dialog is found by its fragment tag, since more than one dialog fragment has
        // been added by now.
        val dialog = editor.supportFragmentManager.findFragmentByTag("TextEditorDialogFragment") as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.etAddText).setText("Hello")
        dialog.requireView().findViewById<View>(R.id.tvDone).performClick()
        idle()
        // texts searches the whole canvas tree, so the added text is found in whichever child view
        // holds it.
        assertTrue(texts(canvas).contains("Hello"))

        // Only this test grants the permission; the second test saves without it.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        editor.findViewById<View>(R.id.tvSave).performClick()
        // The copy and the edited file are named by the wall clock, a second apart on a phone; the
        // paused looper's second moves no wall clock, so a little real time passes first.
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Saving completes off the main thread and posts back, so the share button is polled for
        // instead of being checked once.
        waitFor { editor.findViewById<View>(R.id.ivShare).visibility == View.VISIBLE }
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles()!!
        // Both the copy and the edited picture must be non-empty and carry the IMG_- prefix.
        assertEquals(2, saved.count { it.name.startsWith("IMG_-") && it.length() > 0 })

        editor.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }

    @Test
    fun saveWithoutStorageAccessLeavesSaveToTapAgainAndBackReportsNothingSaved() {
        val editor = openEditor()
        editor.findViewById<View>(R.id.tvSave).performClick()
        // A full second of looper time lets any delayed post run before the save button is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.tvSave).visibility)
        editor.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
    }

    /**
     * Collects texts depth first: a TextView (EditText too) gives its own text, a ViewGroup the
     * texts of its children in order, any other view none.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
