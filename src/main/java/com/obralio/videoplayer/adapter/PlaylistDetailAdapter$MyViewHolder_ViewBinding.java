/*
 * Connects a playlist-detail row holder to its title, thumbnail, publisher and duration views by
 * finding each in the row and storing it in the holder. It also wires the remove button to
 * removeVideoClicked through a debouncing listener that drops rapid repeat taps. unbind reverses
 * all of this.
 */
package com.obralio.videoplayer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class PlaylistDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private PlaylistDetailAdapter.MyViewHolder target;

    private View removeButtonView;

    public PlaylistDetailAdapter$MyViewHolder_ViewBinding(final PlaylistDetailAdapter.MyViewHolder target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.publisher = Utils.findRequiredViewAsType(source, R.id.publisher, "field 'publisher'", TextView.class);
        target.durationTextView = Utils.findRequiredViewAsType(source, R.id.video_dutation_text, "field 'durationTextView'", TextView.class);
        // The holder has no field for the remove button, so only this binding keeps the view, in
        // order to detach its listener in unbind.
        view = Utils.findRequiredView(source, R.id.removeBtn, "method 'removeVideoClicked'");
        removeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.removeVideoClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PlaylistDetailAdapter.MyViewHolder target = this.target;
        // Throws on a second call, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.imageView = null;
        target.publisher = null;
        target.durationTextView = null;

        removeButtonView.setOnClickListener(null);
        removeButtonView = null;
    }
}
