package com.obralio.videoplayer.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

/**
 * The folder downloaded videos are saved in, and the media scan that makes a saved file show up.
 */
public class FileUtils {

    private static final String DOWNLOAD_FOLDER = "VideoPlayer";

    /** The download folder, a subfolder of the public Movies folder; made when it is missing. */
    public static String getDownloadDirectory() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                DOWNLOAD_FOLDER);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    /** Asks the media scanner to add this file to the media store. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
