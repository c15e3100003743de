package com.calvetec.shareme.adapter

/**
 * The level FolderAdapter shows: the media categories, the folders of one category, or the files
 * of one folder. FolderAdapter uses the ordinals as its view types, so the order is fixed.
 */
enum class ViewType {
    MAINVIEW, FOLDERVIEW, FILEVIEW
}
