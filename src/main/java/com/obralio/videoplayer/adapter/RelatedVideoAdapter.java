/*
 * Lists related videos through a base list adapter. MyViewHolder binds its four views with
 * ButterKnife in bindViews, then bindData fills them from the VideoItem at the given position,
 * with the thumbnail loaded by Universal Image Loader from its URL.
 */
package com.obralio.videoplayer.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.library.adapter.BaseListAdapter;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.entity.VideoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RelatedVideoAdapter extends BaseListAdapter<VideoItem> {

    public RelatedVideoAdapter(Activity context, List<VideoItem> data) {
        super(context, R.layout.item_related_video, data);
    }

    @Override
    protected BaseListAdapter.ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    class MyViewHolder implements BaseListAdapter.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.publisher)
        TextView publisher;

        @BindView(R.id.video_dutation_text)
        TextView durationTextView;

        @Override
        public void bindViews(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindData(int position) {
            // The item is looked up by position on every bind; the holder keeps no reference to
            // it.
            VideoItem item = getItem(position);
            title.setText(item.getTitle());
            // displayImage loads the thumbnail from the URL asynchronously into the view, while
            // the other fields are set as plain text.
            ImageLoader.getInstance().displayImage(item.getThumbnailURL(), imageView);
            publisher.setText(item.getChannelName());
            durationTextView.setText(item.getDuration());
        }
    }
}
