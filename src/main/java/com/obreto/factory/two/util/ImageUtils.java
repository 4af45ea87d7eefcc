/*
 * Decodes images from a path and encodes Bitmaps to a file in App's save folder, named from the
 * current time. Every save goes through save, which returns the new file's absolute path.
 */
package com.obreto.factory.two.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obreto.factory.two.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads images and writes them as JPG or PNG into the app's save folder.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    public static Bitmap getBitmapFromLocal(String path) {
        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        return saveBitmapJPG(context, bitmap, 100);
    }

    public static String saveBitmapJPG(Context context, Bitmap bitmap, int quality) {
        return save(context, bitmap, Bitmap.CompressFormat.JPEG, quality, ".jpg");
    }

    public static String saveBitmapPNG(Context context, Bitmap bitmap) {
        return saveBitmapPNG(context, bitmap, 100);
    }

    /** PNG is lossless: the quality is passed on and ignored by the encoder. */
    public static String saveBitmapPNG(Context context, Bitmap bitmap, int quality) {
        return save(context, bitmap, Bitmap.CompressFormat.PNG, quality, ".png");
    }

    private static String save(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, String ext) {
        // Casts the application context to App, so this works only inside this app's process. Two
        // saves in the same millisecond get the same name, and the second overwrites the first.
        File file = new File(((App) context.getApplicationContext()).getSaveDir(), FileNameGenerator.generateName() + ext);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
        return file.getAbsolutePath();
    }
}
