/*
 * Fills the four view fields of a TopVideoFragment, including its SwipeRefreshLayout, from views
 * found by id under a source view, and nulls them on unbind.
 */
package com.obralio.videoplayer.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class TopVideoFragment_ViewBinding implements Unbinder {
    private TopVideoFragment target;

    public TopVideoFragment_ViewBinding(TopVideoFragment target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or the view is of another type, so the layout
        // must hold all four.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.noResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'noResultText'", TextView.class);
    }

    @Override
    public void unbind() {
        TopVideoFragment target = this.target;
        // Unbinding twice throws, since target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.swipeLayout = null;
        target.recyclerView = null;
        target.noResultText = null;
    }
}
