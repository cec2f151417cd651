package com.obralio.exoplayer.activity.filepicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.e.a.a_2;
import com.e.a.b_2;
import com.obralio.exoplayer.activity.PlayerActivity;
import com.obralio.exoplayer.model.VideoItem2;

import java.io.File;

public class MultimediaPickerActivity extends a_2 {

    /**
     * A null start directory falls back to the external storage root. The adapter is set up before
     * it is returned.
     */
    @Override protected b_2<File> a (String start, int mode, boolean allowDir, boolean allowMultiple) {
        b_2<File> fileAdapter = new VideoFileAdapter();
        fileAdapter.a(start != null ? start : Environment.getExternalStorageDirectory().getPath(), mode, allowDir, allowMultiple);
        return fileAdapter;
    }

    @Override public void j () {
        finish();
    }

    @Override
    public void a(Uri uri) {
        VideoItem2 video = new VideoItem2();
        final File file = com.a.a.f.b.a_2.b(MultimediaPickerActivity.this, uri);
        video.setTitle(file.getName());
        video.setPath(file.getAbsolutePath());
        Intent intent = new Intent(MultimediaPickerActivity.this, PlayerActivity.class);
        // "KEY_VIDEO" must match the key VideoLauncher uses. Unlike VideoLauncher, this starts the
        // player without waiting for a result.
        intent.putExtra("KEY_VIDEO", video);
        startActivity(intent);
    }
}
