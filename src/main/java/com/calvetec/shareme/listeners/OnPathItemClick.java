/*
 * A single callback receiving the clicked FilePathModel and its position.
 */
package com.calvetec.shareme.listeners;

import com.calvetec.shareme.model.FilePathModel;

public interface OnPathItemClick {
    void onPathClick(FilePathModel filePathItem, int position);
}
