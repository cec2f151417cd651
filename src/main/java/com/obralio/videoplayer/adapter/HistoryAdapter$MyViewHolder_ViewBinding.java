/*
 * Fills a HistoryAdapter.MyViewHolder's view fields from a history row and empties them again. The
 * constructor finds each required view by id, casting it where the field has a specific type. The
 * popup button is stored in the holder and also wired so its taps call showPopupMenu. unbind nulls
 * the fields, detaches that listener, and refuses a second call.
 */
package com.obralio.videoplayer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class HistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.MyViewHolder target;

  /**
   * A separate copy of the popup button, so unbind can still detach its listener after the
   * holder's own field has been nulled.
   */
  private View popupButtonView;

  public HistoryAdapter$MyViewHolder_ViewBinding(final HistoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.textView, "field 'title'", TextView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextView.class);
    // The duration text and its container have different ids. The container is kept as a plain
    // View so bind can hide it as a whole.
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.video_dutation_text, "field 'durationTextView'", TextView.class);
    target.durationLayout = Utils.findRequiredView(source, R.id.video_duration, "field 'durationLayout'");
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.publishDate, "field 'publishDate'", TextView.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.viewCount, "field 'viewCount'", TextView.class);
    // A layout without popup_button fails here, with an error that names both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.popup_button, "field 'popupButton' and method 'showPopupMenu'");
    target.popupButton = view;
    popupButtonView = view;
    // Debounced, so a rapid second tap does not open a second popup menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPopupMenu();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.channelName = null;
    target.durationTextView = null;
    target.durationLayout = null;
    target.publishDate = null;
    target.viewCount = null;
    target.popupButton = null;

    // The listener is removed through the separate reference because target.popupButton was
    // already nulled above.
    popupButtonView.setOnClickListener(null);
    popupButtonView = null;
  }
}
