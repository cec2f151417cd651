package com.obralio.exoplayer.activity.filepicker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.e_2;
import com.e.a.b_2;
import com.e.a.d_2;
import com.obralio.videoplayer.R;

import java.io.File;

public class VideoFileAdapter extends d_2 {
    private static final String[] VIDEO_EXTENSIONS = new String[] {
        ".avi", ".flv", ".mkv", ".mp4", ".webm"
    };

    /**
     * True only when b(file) is false and the lowercased path ends in one of VIDEO_EXTENSIONS. So
     * "Clip.MP4" matches, but "clip.mp4.txt" does not.
     */
    protected boolean isVideoFile(File file) {
        if (!b(file)) {
            String path = file.getPath().toLowerCase();
            for (String ext: VIDEO_EXTENSIONS) {
                if (path.endsWith(ext)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Override item view's type to display Video thumbs
     */
    @Override public int a (int position, File item) {
        // View type 11 must equal the case handled in a(ViewGroup, int). All other items keep the
        // parent's type.
        return isVideoFile(item) && a((Object) item)
        ? 11
        : super.a(position, item);
    }

    @Override
    public RecyclerView.v a (ViewGroup parent, int viewType) {
        RecyclerView.v holder;
        switch (viewType) {
            case 11:
                holder = new b_2.a_2(LayoutInflater.from(i()).inflate(R.layout.listitem_image_checkable, parent, false));
                break;
            default:
                holder = super.a(parent, viewType);
        }
        return holder;
    }

    @Override
    public void a (b_2<File>.b_3 holder, int position, File item) {
        super.a(holder, position, item);
        int type = a(position, item);
        // This class never returns type 12, so it can only come from super.a. Both types get the
        // image view shown and loaded from the file.
        if (type == 11 || type == 12) {
            holder.p.setVisibility(View.VISIBLE);
            e_2.a(this).a(item).a((ImageView) holder.p);
        }
    }
}
