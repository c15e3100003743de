/*
 * Models one subfolder entry with a preview drawable, its shareable files, a name, a file count
 * held as text, a selected count, and flags for selection and for music, application or document
 * content.
 */
package com.calvetec.shareme.model

import android.graphics.drawable.Drawable

data class SubFolder(
    var imageIdPreview: Drawable?,
    var files: List<Shareable>?,
    var folderName: String,
    var noOfFiles: String,
    var noOfSelectedFiles: Int,
    var isSelected: Boolean,
    var isMusic: Boolean,
    var isApplication: Boolean,
    var isDocument: Boolean
){
    /**
     * Two subfolders are equal only when every property matches, and since all are var, mutating
     * one changes its equality.
     */
    override fun equals(other: Any?) : Boolean{
        if(this === other)
            return true

        if (other !is SubFolder)
            return false


        if(this.imageIdPreview != other.imageIdPreview)
            return false

        // Lists compare element by element through Shareable's equals, and two null lists count as
        // equal.
        if(this.files != other.files)
            return false

        if(this.folderName != other.folderName)
            return false

        // The count is compared as text, so "5" and "05" differ.
        if(this.noOfFiles != other.noOfFiles)
            return false

        if(this.noOfSelectedFiles != other.noOfSelectedFiles)
            return false

        if(this.isSelected != other.isSelected)
            return false

        if(this.isMusic != other.isMusic)
            return false

        if(this.isApplication != other.isApplication)
            return false

        if(this.isDocument != other.isDocument)
            return false

        return true
    }
}
