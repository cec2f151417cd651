/*
 * Wires a VideoAdapter.ViewHolder to its item layout. The constructor looks up four required views
 * by id and stores them in the holder's fields. It also routes menu-button clicks to the holder's
 * onClick through a debouncing listener. unbind undoes this once by clearing the fields and the
 * listener, and a second call throws IllegalStateException.
 */
package com.obralio.exoplayer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class VideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoAdapter.ViewHolder target;

  private View menuButton;

  public VideoAdapter$ViewHolder_ViewBinding(VideoAdapter.ViewHolder target, View view) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(view, R.id.song_title, "field 'mTitle'", TextView.class);
    target.mArtist = Utils.findRequiredViewAsType(view, R.id.song_artist, "field 'mArtist'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(view, R.id.song_duration, "field 'mDuration'", TextView.class);
    // The holder has no field for the menu button, so this binding keeps it to detach the listener
    // in unbind.
    view = Utils.findRequiredView(view, R.id.menuBtn, "method 'onClick'");
    menuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.mTitle = null;
    target.mArtist = null;
    target.mDuration = null;

    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
