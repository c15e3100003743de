package com.calvetec.shareme.adapter

import android.net.Uri
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.util.SharableFiles
import java.util.concurrent.ConcurrentHashMap

/**
 * The picker's selection is SharableFiles.selectedSharableFiles; an item is in it when a Shareable
 * with its uri is, or with a uri of the same file (a file uri's path, a listed MediaStore item's
 * path), so one file is one selection whichever tab offers it. Every change is reported to
 * onSelectedItemsChangeListener, which shows the "Selected (N)" count.
 */
internal object PickerSelection {

    /** The file path of each MediaStore item that the media tabs have listed. */
    private val mediaPaths = ConcurrentHashMap<Uri, String>()

    fun notePath(uri: Uri, path: String?) {
        if (path != null) mediaPaths[uri] = path
    }

    private fun pathOf(uri: Uri?): String? = if (uri?.scheme == "file") uri.path else uri?.let { mediaPaths[it] }

    private fun sameFile(a: Uri?, b: Uri?): Boolean = a == b || pathOf(a)?.equals(pathOf(b)) == true

    fun isSelected(uri: Uri?): Boolean = SharableFiles.selectedSharableFiles.any { sameFile(it.uri, uri) }

    /** Selects the item when it is not selected, else clears it; returns whether it is selected now. */
    fun toggle(uri: Uri?, shareable: () -> Shareable): Boolean {
        val selected = !isSelected(uri)
        set(uri, selected, shareable)
        SharableFiles.onSelectedItemsChangeListener?.onChange()
        return selected
    }

    /** Selects or clears a whole group, reporting the change once. */
    fun setAll(items: List<Pair<Uri?, () -> Shareable>>, selected: Boolean) {
        items.forEach { set(it.first, selected, it.second) }
        SharableFiles.onSelectedItemsChangeListener?.onChange()
    }

    private fun set(uri: Uri?, selected: Boolean, shareable: () -> Shareable) {
        if (!selected) {
            SharableFiles.selectedSharableFiles.removeAll { sameFile(it.uri, uri) }
        } else if (!isSelected(uri)) {
            SharableFiles.selectedSharableFiles.add(shareable())
        }
    }
}
