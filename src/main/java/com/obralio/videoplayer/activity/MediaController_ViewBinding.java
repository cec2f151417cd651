/*
 * Fills and clears MediaController's repeat icon field for ButterKnife. The lookup fails with an
 * error naming the field if the view is missing, and a second unbind returns early.
 */
package com.obralio.videoplayer.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class MediaController_ViewBinding implements Unbinder {
  private MediaController target;

  public MediaController_ViewBinding(MediaController target, View source) {
    this.target = target;

    target.repeatImg = Utils.findRequiredViewAsType(source, R.id.btnRepeatImg, "field 'repeatImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaController target = this.target;
    if (target == null) return;
    this.target = null;

    target.repeatImg = null;
  }

}
