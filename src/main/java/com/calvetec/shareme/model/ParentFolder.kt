/*
 * Models a top-level folder with its subfolders, selected and total file counts, size text and
 * icon, while equality and hashing use the name alone.
 */
package com.calvetec.shareme.model

data class ParentFolder(
    var id: String,
    var parentFolderName: String,
    var subFolder: List<SubFolder>,
    var selectedFiles: Int,
    var totalNoOfFiles: Int,
    var size: String,
    var isSelected: Boolean,
    var parentIcon: Int
) {
    // Parent folders are identified by their name only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals a
        // ParentFolder.
        if (javaClass != other?.javaClass) return false

        other as ParentFolder

        if (parentFolderName != other.parentFolderName) return false

        return true
    }

    /**
     * Hashing only the name keeps folders that equals treats as equal in the same hash bucket.
     */
    override fun hashCode(): Int {
        return parentFolderName.hashCode()
    }
}
