/*
 * A single item-click callback that receives the holder, the clicked Shareable and its position.
 */
package com.calvetec.shareme.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.shareme.model.Shareable;

public interface OnFileItemClick {
    void onClick(RecyclerView.ViewHolder holder, Shareable file, int position);
}
