package com.calvetec.shareme.adapter

import android.content.Context
import com.calvetec.shareme.model.Shareable

/** The picker's search results: file rows as in SelectFileAdapter, refreshed on every new result. */
class SearchAdapter(context: Context, files: ArrayList<Shareable>) : SelectFileAdapter(context, null) {

    init {
        super.setData(files)
    }

    override fun setData(files: ArrayList<Shareable>) {
        super.setData(files)
        notifyDataSetChanged()
    }
}
