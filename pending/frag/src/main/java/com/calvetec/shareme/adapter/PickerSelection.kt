package com.calvetec.shareme.adapter

import android.net.Uri
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.util.SharableFiles

/**
 * The picker's selection is SharableFiles.selectedSharableFiles; an item is in it when a Shareable
 * with its uri is. Every change is reported to onSelectedItemsChangeListener, which shows the
 * "Selected (N)" count.
 */
internal object PickerSelection {

    fun isSelected(uri: Uri?): Boolean = SharableFiles.selectedSharableFiles.any { it.uri == uri }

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
            SharableFiles.selectedSharableFiles.removeAll { it.uri == uri }
        } else if (!isSelected(uri)) {
            SharableFiles.selectedSharableFiles.add(shareable())
        }
    }
}
