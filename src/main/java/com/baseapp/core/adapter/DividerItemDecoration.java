package com.baseapp.core.adapter;

import android.content.Context;

/**
 * The list divider of the theme between the rows of a vertical list.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
