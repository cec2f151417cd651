/*
 * Adapts an ArrayAdapter to a holder pattern so that subclasses only supply a holder type; getView
 * inflates layoutId for new rows and reuses the holder stored in the row's tag for recycled ones.
 */
package com.base.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ListView adapter: a new row view gets a holder from createViewHolder() and bindViews once;
 * every row shown then gets bindData(position).
 */
public abstract class BaseListAdapter<T> extends ArrayAdapter<T> {
    protected Activity activity;
    private final int layoutId;

    public BaseListAdapter(Activity activity, int layoutId, List<T> items) {
        super(activity, layoutId, items);
        this.activity = activity;
        this.layoutId = layoutId;
    }

    protected abstract ViewHolder createViewHolder();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no recycled row to offer; the holder is stored as
        // the view's tag so that a later reuse can fetch it without looking up the views again.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; parent only supplies
            // the layout parameters.
            convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
            holder = createViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row was made by this adapter, so its tag holds the holder set above.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    public interface ViewHolder {
        void bindViews(View view);

        void bindData(int position);
    }
}
