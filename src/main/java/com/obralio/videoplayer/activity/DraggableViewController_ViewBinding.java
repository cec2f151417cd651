/*
 * Fills and clears the three view fields of DraggableViewController by id, serving ButterKnife's
 * bind and unbind.
 */
package com.obralio.videoplayer.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;
import com.obralio.videoplayer.customView.DraggableView;

public class DraggableViewController_ViewBinding implements Unbinder {
  private DraggableViewController target;

  public DraggableViewController_ViewBinding(DraggableViewController target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.draggableView = Utils.findRequiredViewAsType(source, R.id.draggable_view, "field 'draggableView'", DraggableView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    DraggableViewController target = this.target;
    // A repeated unbind returns here, because the first call cleared the target.
    if (target == null) return;
    this.target = null;

    target.draggableView = null;
    target.mPager = null;
    target.tabLayout = null;
  }

}
