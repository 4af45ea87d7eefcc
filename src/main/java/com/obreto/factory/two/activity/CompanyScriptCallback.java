/*
 * Receives the string result of a WebView script evaluation and discards it; one shared instance
 * serves every caller.
 */
package com.obreto.factory.two.activity;

import android.webkit.ValueCallback;

final class CompanyScriptCallback<T> implements ValueCallback<String> {
    public static final CompanyScriptCallback INSTANCE = new CompanyScriptCallback();

    CompanyScriptCallback() {
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
    }
}
