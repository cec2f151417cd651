package com.obralio.exoplayer.fragment;

import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseFragment extends com.a.a.d.a_2 {

  @Override
  protected void b(View view) {
    // Binds the annotated view fields of this fragment to the given view.
    ButterKnife.a(this, view);
  }

}
