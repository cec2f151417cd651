/*
 * Assigns the views of a playing-list row to a PlayingListAdapter.MyViewHolder and clears them on
 * unbind. Each id is required and cast to its field's type. No click listeners are set, so unbind
 * only nulls the fields, and it fails if called twice.
 */
package com.obralio.videoplayer.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class PlayingListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PlayingListAdapter.MyViewHolder target;

  public PlayingListAdapter$MyViewHolder_ViewBinding(PlayingListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // A row layout missing any of these ids fails here, with an error that names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.publisher = Utils.findRequiredViewAsType(source, R.id.publisher, "field 'publisher'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.video_dutation_text, "field 'durationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayingListAdapter.MyViewHolder target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imageView = null;
    target.publisher = null;
    target.cardView = null;
    target.durationTextView = null;
  }
}
