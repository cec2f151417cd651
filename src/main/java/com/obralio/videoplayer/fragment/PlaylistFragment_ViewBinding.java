/*
 * Wires a PlaylistFragment to its layout: it stores the required list view in the fragment's field
 * and sends clicks on the create-playlist view to createPlaylistOnClick. unbind reverses both, and
 * a second call throws because the target is cleared first.
 */
package com.obralio.videoplayer.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  /**
   * Held so unbind can detach the click listener, since the fragment has no field for this view.
   */
  private View createPlaylistBtn;

  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.create_playlist, "method 'createPlaylistOnClick'");
    createPlaylistBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createPlaylistOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    createPlaylistBtn.setOnClickListener(null);
    createPlaylistBtn = null;
  }
}
