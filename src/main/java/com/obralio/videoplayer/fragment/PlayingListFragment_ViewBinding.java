/*
 * Binds the fragment's required list view from its layout and clears it on unbind; a second unbind
 * throws because the target reference is cleared first.
 */
package com.obralio.videoplayer.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class PlayingListFragment_ViewBinding implements Unbinder {
  private PlayingListFragment target;

  public PlayingListFragment_ViewBinding(PlayingListFragment target, View source) {
    this.target = target;

    // If the layout has no listView id, this fails with the library's error naming the listView
    // field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
