/*
 * Callback that reports a clicked row's position together with its item.
 */
package com.common.base.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
