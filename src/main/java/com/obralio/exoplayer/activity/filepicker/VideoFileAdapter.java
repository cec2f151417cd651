package com.obralio.exoplayer.activity.filepicker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nononsenseapps.filepicker.AbstractFilePickerFragment;
import com.nononsenseapps.filepicker.FilePickerFragment;
import com.obralio.videoplayer.R;

import java.io.File;

public class VideoFileAdapter extends FilePickerFragment {
    private static final String[] VIDEO_EXTENSIONS = new String[] {
        ".avi", ".flv", ".mkv", ".mp4", ".webm"
    };

    /**
     * True only when isDir(file) is false and the lowercased path ends in one of VIDEO_EXTENSIONS. So
     * "Clip.MP4" matches, but "clip.mp4.txt" does not.
     */
    protected boolean isVideoFile(File file) {
        if (!isDir(file)) {
            String path = file.getPath().toLowerCase();
            for (String ext: VIDEO_EXTENSIONS) {
                if (path.endsWith(ext)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Shows folders and video files only. */
    @Override
    protected boolean isItemVisible(File file) {
        return super.isItemVisible(file) && (isDir(file) || isVideoFile(file));
    }

    /**
     * Override item view's type to display Video thumbs
     */
    @Override public int getItemViewType (int position, File item) {
        // View type 11 must equal the case handled in onCreateViewHolder. All other items keep the
        // parent's type.
        return isVideoFile(item) && isCheckable(item)
        ? 11
        : super.getItemViewType(position, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 11:
                holder = new CheckableViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.listitem_image_checkable, parent, false));
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder (AbstractFilePickerFragment<File>.DirViewHolder holder, int position, File item) {
        super.onBindViewHolder(holder, position, item);
        int type = getItemViewType(position, item);
        // This class never returns type 12, so it can only come from super.getItemViewType. Both types get the
        // image view shown and loaded from the file.
        if (type == 11 || type == 12) {
            holder.icon.setVisibility(View.VISIBLE);
            Glide.with(this).load(item).into((ImageView) holder.icon);
        }
    }
}
