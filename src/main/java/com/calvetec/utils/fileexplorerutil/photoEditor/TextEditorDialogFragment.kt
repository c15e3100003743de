/*
 * Shows a dialog that edits a text and its colour, both seeded from the arguments that show sets.
 * Each colour square updates a local colour and the preview's text colour together. Done passes
 * the text and the last picked colour to the listener, then dismisses the dialog.
 */
package com.calvetec.utils.fileexplorerutil.photoEditor

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.calvetec.utils.fileexplorerutil.R

/** The dialog to write (or rewrite) a text and pick its colour; Done hands both on. */
class TextEditorDialogFragment : DialogFragment() {
    private var textEditor: TextEditor? = null

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface TextEditor {
        fun onDone(inputText: String, colorCode: Int)
    }

    fun setOnTextEditorListener(textEditor: TextEditor) {
        this.textEditor = textEditor
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_add_text, container, false)
        val etText = view.findViewById<EditText>(R.id.etAddText)
        // requireArguments throws if the fragment was made without show, which is what puts both
        // keys in place.
        var color = requireArguments().getInt(EXTRA_COLOR_CODE)
        etText.setText(requireArguments().getString(EXTRA_INPUT_TEXT))
        etText.setTextColor(color)
        // Each tap overwrites the captured colour, so Done sends the colour picked last.
        addColors(view.findViewById(R.id.llTextColors)) {
            color = it
            etText.setTextColor(it)
        }
        view.findViewById<View>(R.id.tvDone).setOnClickListener {
            val text = etText.text.toString()
            // Empty text dismisses the dialog without calling the listener.
            if (text.isNotEmpty()) textEditor?.onDone(text, color)
            dismiss()
        }
        return view
    }

    companion object {
        private const val EXTRA_INPUT_TEXT = "extra_input_text"
        private const val EXTRA_COLOR_CODE = "extra_color_code"

        /**
         * Returns the fragment so the caller can set the listener right after showing it.
         */
        fun show(activity: AppCompatActivity, inputText: String = "", colorCode: Int = Color.BLACK): TextEditorDialogFragment {
            val fragment = TextEditorDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_INPUT_TEXT, inputText)
                putInt(EXTRA_COLOR_CODE, colorCode)
            }
            fragment.show(activity.supportFragmentManager, "TextEditorDialogFragment")
            return fragment
        }
    }
}
