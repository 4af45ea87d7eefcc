/*
 * Receives the string result of a WebView script evaluation and discards it; one shared instance
 * serves every caller.
 */
package com.obreto.factory.two.activity;

import android.webkit.ValueCallback;

final class AppNameScriptCallback<T> implements ValueCallback<String> {
    public static final AppNameScriptCallback INSTANCE = new AppNameScriptCallback();

    AppNameScriptCallback() {
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
    }
}
