/*
 * A shared dismiss callback for the time screen's source-unit popup. Its single INSTANCE is
 * reused, and onDismiss does nothing.
 */
package com.obreto.factory.two.activity;

import android.widget.PopupWindow;

final class UnitSelectDismissListener implements PopupWindow.OnDismissListener {
    public static final UnitSelectDismissListener INSTANCE = new UnitSelectDismissListener();

    UnitSelectDismissListener() {
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
    }
}
