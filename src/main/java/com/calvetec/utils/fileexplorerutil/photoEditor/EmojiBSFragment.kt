/*
 * Shows a bottom sheet with a grid of emoji built in code, with no layout file. Each cell is a
 * large TextView. Tapping one sends its string to the listener and then dismisses the sheet.
 */
package com.calvetec.utils.fileexplorerutil.photoEditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The emoji sheet: a grid of emoji; a tap hands one on and closes the sheet. */
class EmojiBSFragment : BottomSheetDialogFragment() {
    /**
     * Optional; with none set, a tap only closes the sheet.
     */
    private var emojiListener: EmojiListener? = null

    interface EmojiListener {
        fun onEmojiClick(emojiUnicode: String?)
    }

    fun setEmojiListener(emojiListener: EmojiListener) {
        this.emojiListener = emojiListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Makes one string per code point in the range, 80 in all. Character.toChars yields the
        // two-char surrogate pair each needs, since all of them lie above 0xFFFF.
        val emojis = (0x1F600..0x1F64F).map { String(Character.toChars(it)) }
        return RecyclerView(requireContext()).apply {
            // Six cells per row, so the 80 emoji fill 14 rows, and the last row holds two.
            layoutManager = GridLayoutManager(context, 6)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(parent.context).apply { textSize = 30f }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as TextView).text = emojis[position]
                    holder.itemView.setOnClickListener {
                        emojiListener?.onEmojiClick(emojis[position])
                        dismiss()
                    }
                }

                override fun getItemCount() = emojis.size
            }
        }
    }
}
