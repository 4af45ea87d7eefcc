package com.obreto.factory.two.activity;

import android.widget.PopupWindow;

/**
 * Shared dismiss listener that does nothing. Closing the popup changes no state.
 */
final class ResetDismissListener implements PopupWindow.OnDismissListener {
    public static final ResetDismissListener INSTANCE = new ResetDismissListener();

    ResetDismissListener() {
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
    }
}
