/*
 * Connects the views of a hot-video row to a HotVideoAdapter.ViewHolder and disconnects them on
 * unbind. Each required id is looked up and cast to its field's type. Taps on menuBtn reach the
 * holder's onClick through a debouncing listener. unbind clears all of this and may run only once.
 */
package com.obralio.videoplayer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class HotVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotVideoAdapter.ViewHolder target;

  /**
   * The holder has no field for the menu button, so this is the only reference unbind can use to
   * remove its listener.
   */
  private View menuButton;

  public HotVideoAdapter$ViewHolder_ViewBinding(final HotVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.textView, "field 'title'", TextView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextView.class);
    // In this row, video_duration is itself a TextView. In the history row, the same id is a
    // container.
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'durationTextView'", TextView.class);
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.publishDate, "field 'publishDate'", TextView.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.viewCount, "field 'viewCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'onClick'");
    menuButton = view;
    // A tap that lands right after another is ignored, so a fast double tap opens a single popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HotVideoAdapter.ViewHolder target = this.target;
    // Throws on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.channelName = null;
    target.durationTextView = null;
    target.publishDate = null;
    target.viewCount = null;

    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
