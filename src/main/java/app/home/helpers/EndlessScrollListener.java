/*
 * A RecyclerView scroll listener that compares the last visible position with the item count.
 * Whenever the end is within THRESHOLD items, it calls onLoadMore with a page number it counts
 * itself.
 */
package app.home.helpers;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore(page, total) each time a list scrolls near its end, so a page that did not come
 * is asked for again; the caller skips a call while its load runs. page counts the calls, starting
 * at 2 (the first page is the list's own load).
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    static final int THRESHOLD = 3;
    LinearLayoutManager layoutManager;
    /**
     * Pre-incremented before each call, so the first onLoadMore gets 2.
     */
    int page = 1;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // Checked on every scroll callback, so staying near the end can call onLoadMore many times
        // with rising page numbers. With 20 items, any scroll that shows position 17 or later
        // makes a call.
        if (layoutManager.findLastVisibleItemPosition() + THRESHOLD >= total) {
            onLoadMore(++page, total);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
