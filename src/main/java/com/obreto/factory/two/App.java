package com.obreto.factory.two;

import android.app.Application;

import java.io.File;

/**
 * The application: gives the app context and the folders the converters write to.
 */
public class App extends Application {
    private static App context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static App getContext() {
        return context;
    }

    /** Folder for transcoded audio. */
    public String getCachePath() {
        return folder("audio");
    }

    /** Folder for saved videos and images. */
    public String getSaveDir() {
        return folder("save");
    }

    /** Folder for compressed images. */
    public String getCompressDir() {
        return folder("compress");
    }

    private String folder(String name) {
        File base = getExternalFilesDir(null);
        File dir = new File(base != null ? base : getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
