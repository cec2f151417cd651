/*
 * Delegates rows and view types to the wrapped BaseRecyclerAdapter and appends one extra position,
 * rendered from loadMoreLayoutId. Changes in the wrapped adapter are re-announced here so that
 * this adapter's count is read again. A scroll listener on the RecyclerView requests the next
 * page, and the loading flag blocks further requests until setLoaded or reset clears it.
 */
package com.baseapp.core.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.base.adapter.BaseRecyclerAdapter;

/**
 * Wraps a list adapter and adds a loading row after its items while load-more is enabled. When
 * the last item scrolls into view, onLoadMore is called once; setLoaded() allows the next call.
 * reset() empties the wrapped list for a fresh first page.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer row; onCreateViewHolder checks for it before handing any other type
     * to the wrapped adapter.
     */
    private static final int TYPE_LOAD_MORE = Integer.MAX_VALUE;

    private final BaseRecyclerAdapter adapter;
    private final int loadMoreLayoutId;
    private final OnLoadMoreListener listener;
    private boolean loadMoreEnabled = true;
    private boolean loading;

    public LoadMoreAdapter(RecyclerView recyclerView, BaseRecyclerAdapter adapter, int loadMoreLayoutId,
                           OnLoadMoreListener listener) {
        this.adapter = adapter;
        this.loadMoreLayoutId = loadMoreLayoutId;
        this.listener = listener;

        // Any change in the wrapped adapter, ranged or not, is re-announced here as a full data
        // change, because the footer's presence and position depend on the wrapped item count.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // No request is made while the footer is hidden (load-more disabled or the list
                // empty) or while one is already pending.
                if (!isLoadMoreShown() || loading) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Fires once the last visible position reaches the last wrapped item at index
                // count - 1: with 20 items, visible position 19, or the footer at 20, triggers it.
                // A layout manager other than LinearLayoutManager never triggers.
                if (layoutManager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()
                        >= LoadMoreAdapter.this.adapter.getItemCount() - 1) {
                    // Set before the listener is called, so scrolls during the load are ignored
                    // until setLoaded or reset.
                    loading = true;
                    LoadMoreAdapter.this.listener.onLoadMore();
                }
            }
        });
    }

    private boolean isLoadMoreShown() {
        // With no items there is no footer, and the scroll listener never requests a page.
        return loadMoreEnabled && adapter.getItemCount() > 0;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
        notifyDataSetChanged();
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
        notifyDataSetChanged();
    }

    public void setLoaded() {
        loading = false;
    }

    public void reset() {
        loading = false;
        // clearItems notifies the wrapped adapter, whose observer refreshes this one; with the
        // list empty, the footer disappears too.
        adapter.clearItems();
    }

    @Override
    public int getItemCount() {
        // For example, 20 items with load-more enabled gives 21, and 0 items gives 0.
        return adapter.getItemCount() + (isLoadMoreShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the wrapped items belong to the footer.
        if (position < adapter.getItemCount()) {
            return adapter.getItemViewType(position);
        }
        return TYPE_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(loadMoreLayoutId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row binds nothing; its inflated layout is shown as it is.
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
