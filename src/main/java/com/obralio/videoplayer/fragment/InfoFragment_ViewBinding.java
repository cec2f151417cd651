/*
 * Looks up the info screen's views in a source view, stores them in an InfoFragment's fields, and
 * routes share-button clicks to its onShareClick. The constructor does all the binding at once.
 * unbind undoes it exactly once: it nulls each field and detaches the click listener, so the
 * fragment and the views no longer hold each other.
 */
package com.obralio.videoplayer.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  /**
   * Kept only so unbind can remove the click listener that the constructor set on this button.
   */
  private View shareBtn;

  public InfoFragment_ViewBinding(final InfoFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the layout lacks the id, the library throws an error that names
    // the field from the given description.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mTitleText'", TextView.class);
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'mChannelName'", TextView.class);
    target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.video_description, "field 'mDescriptionText'", TextView.class);
    target.mViewCountText = Utils.findRequiredViewAsType(source, R.id.video_view_count, "field 'mViewCountText'", TextView.class);
    target.mLikeCountText = Utils.findRequiredViewAsType(source, R.id.video_like_count, "field 'mLikeCountText'", TextView.class);
    target.mDislikeCountText = Utils.findRequiredViewAsType(source, R.id.video_dislike_count, "field 'mDislikeCountText'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mPublishDate = Utils.findRequiredViewAsType(source, R.id.publishDate, "field 'mPublishDate'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.shareBtn, "method 'onShareClick'");
    shareBtn = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap starts one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    // Because target is cleared first, a second unbind fails here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mChannelName = null;
    target.mDescriptionText = null;
    target.mViewCountText = null;
    target.mLikeCountText = null;
    target.mDislikeCountText = null;
    target.mScrollView = null;
    target.mPublishDate = null;

    shareBtn.setOnClickListener(null);
    shareBtn = null;
  }
}
