/*
 * Lets the user browse storage with a video-only picker fragment and plays the chosen file.
 * getFragment builds that fragment and starts at the external storage root when no start path is
 * given. onFilePicked turns the picked URI into a File, packs its name and absolute path into a
 * VideoItem and sends it to PlayerActivity under "KEY_VIDEO". Cancelling closes the activity.
 */
package com.obralio.exoplayer.activity.filepicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.nononsenseapps.filepicker.AbstractFilePickerActivity;
import com.nononsenseapps.filepicker.AbstractFilePickerFragment;
import com.obralio.exoplayer.activity.PlayerActivity;
import com.obralio.exoplayer.model.VideoItem;

import java.io.File;

public class MultimediaPickerActivity extends AbstractFilePickerActivity<File> {

    @Override protected AbstractFilePickerFragment<File> getFragment (String start, int mode, boolean allowMultiple, boolean allowDir,
                                                                   boolean allowExistingFile, boolean singleClick) {
        AbstractFilePickerFragment<File> fragment = new VideoFileAdapter();
        fragment.setArgs(start != null ? start : Environment.getExternalStorageDirectory().getPath(), mode, allowMultiple, allowDir,
                allowExistingFile, singleClick);
        return fragment;
    }

    @Override public void onCancelled () {
        finish();
    }

    @Override
    public void onFilePicked(Uri uri) {
        VideoItem video = new VideoItem();
        final File file = com.nononsenseapps.filepicker.Utils.getFileForUri(uri);
        video.setTitle(file.getName());
        video.setPath(file.getAbsolutePath());
        Intent intent = new Intent(MultimediaPickerActivity.this, PlayerActivity.class);
        intent.putExtra("KEY_VIDEO", video);
        // finish() is not called here, so the picker stays beneath the player.
        startActivity(intent);
    }
}
