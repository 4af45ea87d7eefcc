/*
 * Has two jobs. openFile hands a file to another app through a content URI with a read grant. The
 * load methods query one MediaStore table on a background thread and post the rows back as
 * MediaModel items; the image, video and audio loaders differ only in the table and in whether a
 * duration column is read.
 */
package com.obreto.factory.two.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.obreto.factory.two.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens output files in other apps, and lists the media store's images, videos and audio.
 */
public final class FileOpener {
    /**
     * A single thread, so queries run one after another in the order requested and never overlap.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    private FileOpener() {
    }

    /** Opens the file with whatever app views its type, through the app's FileProvider. */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        // getUriForFile throws IllegalArgumentException when no FileProvider with this authority
        // covers the file's folder, so the provider's paths must cover every folder passed in
        // here.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // AndroidRuntimeException.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void loadImages(Context context, MediaLoadCallback callback) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, callback);
    }

    public static void loadVideos(Context context, MediaLoadCallback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, callback);
    }

    public static void loadAudios(Context context, MediaLoadCallback callback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, callback);
    }

    /** Queries off the main thread, newest first; onLoaded runs on the main thread. */
    private static void load(Context context, Uri uri, boolean timed, MediaLoadCallback callback) {
        // The application context keeps the background task from holding on to the calling
        // activity.
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            String[] columns = timed
                    ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.Media.DURATION}
                    : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
            try (Cursor c = app.getContentResolver().query(uri, columns, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                // A null cursor gives an empty list. Columns 0, 1 and 2 follow the order of the
                // projection above.
                while (c != null && c.moveToNext()) {
                    list.add(new MediaModel(c.getString(0), c.getString(1), timed ? c.getLong(2) : 0));
                }
            }
            // If the query throws, the task ends before this post and onLoaded is not called.
            main.post(() -> callback.onLoaded(list));
        });
    }

    public interface MediaLoadCallback {
        void onLoaded(ArrayList<MediaModel> mData);
    }
}
