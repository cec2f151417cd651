/*
 * Keeps the backing list and offers edits that notify the RecyclerView after each change; binding
 * hands the item at each position to the holder's onBind.
 */
package com.common.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Recycler adapter over a list: each row inflates getLayoutId() and gets its holder from
 * onCreateHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    protected Activity context;
    /**
     * Held by reference, not copied, so changes made outside these methods are not announced to
     * the RecyclerView.
     */
    private List<T> items;

    public BaseRecyclerAdapter(Activity context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract BaseViewHolder<T> onCreateHolder(View view);

    public abstract int getLayoutId();

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the Activity for the inflater and ignores viewType, so every row gets the same
        // layout.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return onCreateHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        // Appends to the current list in place, so that list must be mutable; a full refresh
        // follows.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Finds the first equal item by equals; an absent item changes nothing, and only the
        // removed position is announced.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
