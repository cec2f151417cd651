/*
 * Connects a related-video row holder to its title, thumbnail, publisher and duration views by
 * finding each in the row and storing it in the holder's field. unbind sets all four back to null.
 */
package com.obralio.videoplayer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralio.videoplayer.R;

public class RelatedVideoAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private RelatedVideoAdapter.MyViewHolder target;

    public RelatedVideoAdapter$MyViewHolder_ViewBinding(RelatedVideoAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each required lookup fails if the row lacks the id or the view has another type, naming
        // the field in the error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.publisher = Utils.findRequiredViewAsType(source, R.id.publisher, "field 'publisher'", TextView.class);
        target.durationTextView = Utils.findRequiredViewAsType(source, R.id.video_dutation_text, "field 'durationTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        RelatedVideoAdapter.MyViewHolder target = this.target;
        // Only the first unbind succeeds; after it target is null and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.imageView = null;
        target.publisher = null;
        target.durationTextView = null;
    }
}
