/*
 * Fills and clears MainActivityPlay's tab, pager and toolbar fields from its view hierarchy,
 * serving ButterKnife's bind and unbind.
 */
package com.obralio.videoplayer.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class MainActivityPlay_ViewBinding implements Unbinder {
  private MainActivityPlay target;

  public MainActivityPlay_ViewBinding(MainActivityPlay target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or has another type.
    target.tab = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MainActivityPlay target = this.target;
    // Repeated calls return here after the first call cleared the target.
    if (target == null) return;
    this.target = null;

    target.tab = null;
    target.viewPager = null;
    target.mToolbar = null;
  }

}
