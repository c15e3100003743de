package com.calvetec.alldownloader.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for page 1, 2, … each time the list is scrolled to within visibleThreshold items of its
 * end, once the previous page has arrived (the item count grew). Scrolling down calls onHide,
 * scrolling up onShow.
 */
abstract class EndlessLinearScrolling(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    private val visibleThreshold = 5
    private var previousTotal = 0
    private var loading = true
    private var currentPage = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) onHide() else if (dy < 0) onShow()
        val totalItemCount = layoutManager.itemCount
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            currentPage++
            loading = true
            onLoadMore(currentPage)
        }
    }

    abstract fun onLoadMore(currentPages: Int)
    abstract fun onShow()
    abstract fun onHide()
}
