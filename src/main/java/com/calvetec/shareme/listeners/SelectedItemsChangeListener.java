package com.calvetec.shareme.listeners;

/** Told that SharableFiles.selectedSharableFiles has changed. */
public interface SelectedItemsChangeListener {
    void onChange();
}
