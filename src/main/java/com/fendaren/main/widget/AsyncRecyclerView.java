/*
 * A RecyclerView that loads its items page by page. On attach it builds the layout and adapter,
 * registers a scroll listener and posts a request for the page at offset 0; each scroll then asks
 * maybeLoadNextPage whether to request the next page, whose offset is the current item count.
 * Subclasses fetch pages in loadPage and report back through addItems, setItems or
 * onRequestFailed, each of which clears the loading flag so a later scroll can load again.
 */
package com.fendaren.main.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

public abstract class AsyncRecyclerView<T> extends RecyclerView {

    private LayoutProvider layoutProvider;
    List<T> items;

    private boolean loading;
    private boolean exhausted;

    private AsyncAdapter dataAdapter = new AsyncAdapter(this);
    private final ScrollListener scrollListener = new ScrollListener(this);

    public AsyncRecyclerView(Context context) {
        this(context, null);
    }

    public AsyncRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets loading before calling loadPage so scroll events arriving while a request is pending do
     * not start a second one.
     */
    final void maybeLoadNextPage() {
        if (canLoadMore()) {
            loading = true;
            loadPage(dataAdapter.getItemCount());
        }
    }

    // Only when idle, not exhausted and scrolled to the end.
    private boolean canLoadMore() {
        return !loading && !exhausted && layoutProvider.isAtEnd();
    }

    protected Adapter createAdapter(AsyncAdapter dataAdapter) {
        return dataAdapter;
    }

    protected abstract LayoutProvider createLayoutProvider(Context context);

    protected abstract ItemViewHolder<T> createItemHolder(ViewGroup parent, int viewType);

    protected abstract void loadPage(int offset);

    public void onRequestFailed(Throwable error) {
        Log.e("gif", "Failed to request list: " + error);
        loading = false;
    }

    public void addItems(List<T> items, boolean exhausted) {
        // The first list is kept as given and later pages are appended to it, so the caller's list
        // object is changed by later calls.
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        this.exhausted = exhausted;
        dataAdapter.notifyDataSetChanged();
        loading = false;
    }

    public AsyncAdapter getDataAdapter() {
        return dataAdapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        layoutProvider = createLayoutProvider(getContext());
        setLayoutManager(layoutProvider.getLayoutManager());
        setAdapter(createAdapter(dataAdapter));
        setHasFixedSize(true);
        // The one listener is removed first, so attaching again does not add a second.
        removeOnScrollListener(scrollListener);
        addOnScrollListener(scrollListener);
        post(new FirstPageLoader(this));
    }

    public void setItems(List<T> items, boolean exhausted) {
        this.items = items;
        this.exhausted = exhausted;
        dataAdapter.notifyDataSetChanged();
        loading = false;
    }
}
