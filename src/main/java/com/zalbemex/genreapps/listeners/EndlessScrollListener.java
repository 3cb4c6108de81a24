package com.zalbemex.genreapps.listeners;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Asks for the next page (2, 3, …; page 1 is the first load) when the list is scrolled near its
 * end. A page is asked for once, and only after the page before it added rows, so a load that
 * added none ends the asking. While the list shows its loading footer a load is under way (a page,
 * or a fresh page 1 over the old rows), and nothing is asked. onLoadMore returns false when there
 * is nothing more to load.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 2;

    private int currentPage = 1;
    private int rowsAtLastRequest = 0;

    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount;
        if (view instanceof ListView) {
            if (((ListView) view).getFooterViewsCount() > 0) {
                return;
            }
            rows -= ((ListView) view).getHeaderViewsCount();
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
