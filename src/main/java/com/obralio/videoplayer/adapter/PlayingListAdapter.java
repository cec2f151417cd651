/*
 * Shows a list of videos through a list adapter and highlights one chosen row. Each row gets a
 * MyViewHolder. Its bindData fills the title, thumbnail, channel and duration from the item at a
 * position, and colours the card from selectedPosition.
 */
package com.obralio.videoplayer.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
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

public class PlayingListAdapter extends BaseListAdapter<VideoItem> {

    /**
     * -1 means no row is highlighted; any other value is compared with each row's position in
     * bindData.
     */
    private int selectedPosition = -1;

    public PlayingListAdapter(Activity context, List<VideoItem> objects) {
        // item_related_video must contain every id that MyViewHolder binds.
        super(context, R.layout.item_related_video, objects);
    }

    /**
     * Only stores the index. A row reflects it the next time bindData runs for that row, so the
     * list must be refreshed to show the change.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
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
        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.video_dutation_text)
        TextView durationTextView;

        @Override
        public void bindViews(View view) {
            // Views are bound once, when the row view is created; bindData then only fills them.
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindData(int position) {
            VideoItem item = PlayingListAdapter.this.getItem(position);
            title.setText(item.getTitle());
            ImageLoader.getInstance().displayImage(item.getThumbnailURL(), imageView);
            publisher.setText(item.getChannelName());
            durationTextView.setText(item.getDuration());
            // highlight the currently playing item
            if (selectedPosition != -1 && selectedPosition == position) {
                // For example, with selectedPosition 3, row 3 gets the cyan_100 card colour and
                // every other row gets white. The else branch matters because a reused row view
                // may still carry the highlight.
                int selectedColor = ContextCompat.getColor(PlayingListAdapter.this.getContext(),
                        R.color.cyan_100);
                cardView.setCardBackgroundColor(selectedColor);
            } else {
                int normalColor = ContextCompat.getColor(PlayingListAdapter.this.getContext(),
                        R.color.white);
                cardView.setCardBackgroundColor(normalColor);
            }
        }
    }
}
