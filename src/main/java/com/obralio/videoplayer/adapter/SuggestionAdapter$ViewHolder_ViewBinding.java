/*
 * Stores the suggestion row's text view in the holder's textView field, failing if the row lacks
 * it, and clears the field on unbind; a second unbind throws because target is already null.
 */
package com.obralio.videoplayer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class SuggestionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SuggestionAdapter.ViewHolder target;

    public SuggestionAdapter$ViewHolder_ViewBinding(SuggestionAdapter.ViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        SuggestionAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
