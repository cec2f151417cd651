/*
 * Tells a subclass through onLoadMore to fetch the next page once five or fewer rows remain below
 * the visible ones. The loading flag blocks further requests until the list's total grows past the
 * total saved when the last page arrived.
 */
package com.obralio.videoplayer.adapter;

import android.widget.AbsListView;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int startingPage = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int first, int count, int total) {
        if (total < previousTotal) {
            // the list shrank: reset to the starting page
            this.currentPage = this.startingPage;
            this.previousTotal = total;
            if (total == 0) {
                this.loading = true;
            }
        }

        if (loading && (total > previousTotal)) {
            loading = false;
            previousTotal = total;
            currentPage++;
        }

        // close enough to the end of the list: request the next page
        if (!loading && (total - count) <= first + visibleThreshold) {
            // Example: total 20, count 10, first 5 gives 20 - 10 = 10, which is at most 5 + 5, so
            // with currentPage 1 this requests page 2 and keeps loading set until the total rises
            // above 20.
            onLoadMore(currentPage + 1, total);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemCount);
}
