/*
 * Stores the related screen's required list, progress bar and swipe-refresh views from a source
 * view into a RelatedFragment's fields, and nulls them on unbind. There are no click bindings, and
 * a second unbind throws because the target is cleared before the fields.
 */
package com.obralio.videoplayer.fragment;

import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class RelatedFragment_ViewBinding implements Unbinder {
  private RelatedFragment target;

  public RelatedFragment_ViewBinding(RelatedFragment target, View source) {
    this.target = target;

    // Each lookup fails with the library's error naming the field if its id is missing or belongs
    // to a view of another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.swipeLayout = null;
  }
}
