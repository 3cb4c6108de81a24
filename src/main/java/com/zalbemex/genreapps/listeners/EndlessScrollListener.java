package com.zalbemex.genreapps.listeners;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Asks for the next page (2, 3, …; page 1 is the first load) when the list is scrolled near its
 * end. A page is asked for once, and only after the page before it added rows, so a load that
 * added none ends the asking. The rows that the list holds when the listener is set belong to a
 * load still under way; a list that shrinks was loaded anew from page 1. onLoadMore returns false
 * when there is nothing more to load.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 2;

    private int currentPage = 1;
    private int rowsAtLastRequest = -1;

    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount;
        if (view instanceof ListView) {
            rows -= ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount();
        }
        if (rowsAtLastRequest < 0) {
            rowsAtLastRequest = rows;
        } else if (rows < rowsAtLastRequest) {
            rowsAtLastRequest = 0;
            currentPage = 1;
        }
        if (rows > rowsAtLastRequest && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            rowsAtLastRequest = rows;
            currentPage++;
            if (!onLoadMore(currentPage, rows)) {
                rowsAtLastRequest = Integer.MAX_VALUE;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
