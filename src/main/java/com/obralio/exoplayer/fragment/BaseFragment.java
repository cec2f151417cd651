/*
 * Gives fragments ButterKnife view binding by binding this fragment's annotated fields to the view
 * passed to the bindViews hook.
 */
package com.obralio.exoplayer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.baseapp.core.base.CoreFragment;

public abstract class BaseFragment extends CoreFragment {

  @Override
  protected void bindViews(View view) {
    ButterKnife.bind(this, view);
  }

}
