/*
 * Shows a list of strings as RecyclerView rows and passes the tapped string and its position to
 * the listener given at construction. Each ViewHolder sets its text from the bound string.
 */
package com.obralio.videoplayer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.base.adapter.BaseRecyclerAdapter;
import com.common.base.adapter.BaseViewHolder;
import com.common.base.adapter.OnItemClickListener;
import com.obralio.videoplayer.R;

import java.util.List;

public class SuggestionAdapter extends BaseRecyclerAdapter<String> {
    private OnItemClickListener<String> itemClickListener;

    public SuggestionAdapter(Activity activity, List<String> stringList, OnItemClickListener<String> itemClickListener) {
        super(activity, stringList);

        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<String> onCreateHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_suggestion;
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.textView)
        TextView textView;

        @Override
        protected void onBind(Object o) {
            // The base holder hands the item over as Object, so it is cast back to String here.
            bindText((String) o);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Installed once per holder; the position is read at tap time, not when the listener
            // is created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // getAdapterPosition gives NO_POSITION when the holder no longer maps to an
                    // item, for example during a pending data change; such taps are ignored
                    // instead of indexing the list with -1.
                    if (position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(position, getItem(position));
                    }
                }
            });
        }

        protected void bindText(String text) {
            textView.setText(text);
        }
    }
}
