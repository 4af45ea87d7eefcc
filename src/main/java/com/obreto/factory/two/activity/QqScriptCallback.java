package com.obreto.factory.two.activity;

import android.webkit.ValueCallback;

/**
 * Ignores the value returned by the setQQ script.
 */
final class QqScriptCallback<T> implements ValueCallback<String> {
    public static final QqScriptCallback INSTANCE = new QqScriptCallback();

    QqScriptCallback() {
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
    }
}
