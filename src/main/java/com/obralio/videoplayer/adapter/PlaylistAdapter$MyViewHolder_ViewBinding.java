/*
 * Connects a playlist row holder to its views. The constructor finds the title, count label and
 * popup button in the row, stores them in the holder's fields, and makes the button call
 * showPopupMenu through a debouncing listener that drops rapid repeat taps. unbind clears all of
 * it; each lookup fails at once, naming the field, if the row lacks that id.
 */
package com.obralio.videoplayer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class PlaylistAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private PlaylistAdapter.MyViewHolder target;

    private View popupButtonView;

    public PlaylistAdapter$MyViewHolder_ViewBinding(final PlaylistAdapter.MyViewHolder target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.numberOfVideo = Utils.findRequiredViewAsType(source, R.id.number_of_video, "field 'numberOfVideo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.popup_button, "field 'popupButton' and method 'showPopupMenu'");
        target.popupButton = view;
        popupButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPopupMenu();
            }
        });
    }

    @Override
    public void unbind() {
        PlaylistAdapter.MyViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.numberOfVideo = null;
        target.popupButton = null;

        // The listener is detached through the kept view reference because the holder's
        // popupButton field was already nulled above.
        popupButtonView.setOnClickListener(null);
        popupButtonView = null;
    }
}
