/*
 * Popup dismiss listener whose callback does nothing, so closing a popup changes no state; one
 * shared instance serves every caller.
 */
package com.obreto.factory.two.activity;

import android.widget.PopupWindow;

final class CloseDismissListener implements PopupWindow.OnDismissListener {
    public static final CloseDismissListener INSTANCE = new CloseDismissListener();

    CloseDismissListener() {
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
    }
}
