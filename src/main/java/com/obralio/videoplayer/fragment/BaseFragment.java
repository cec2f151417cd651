/*
 * Supplies bindViews so ButterKnife fills each subclass's annotated view fields from the given
 * root view.
 */
package com.obralio.videoplayer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.baseapp.core.base.CoreFragment;

public abstract class BaseFragment extends CoreFragment {
    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }
}
