/*
 * Shows a short toast from the application context, so callers need no activity; call it on a
 * Looper thread such as the main thread.
 */
package com.obreto.factory.two.util;

import android.widget.Toast;

import com.obreto.factory.two.App;

public final class MessageHelper {
    private MessageHelper() {
    }

    public static void showMessage(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
