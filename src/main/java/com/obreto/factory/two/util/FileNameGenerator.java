package com.obreto.factory.two.util;

import android.media.MediaScannerConnection;

import com.obreto.factory.two.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names of output files, and their bookkeeping.
 */
public final class FileNameGenerator {
    private FileNameGenerator() {
    }

    /** A new name from the current time, without extension. */
    public static String generateName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** Tells the media store of a new file, so galleries list it. */
    public static void handlePath(String path) {
        MediaScannerConnection.scanFile(App.getContext(), new String[]{path}, null, null);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
