/*
 * A shared dismiss callback for the time screen's unit-filter popup. Its single INSTANCE is
 * reused, and onDismiss does nothing.
 */
package com.obreto.factory.two.activity;

import android.widget.PopupWindow;

final class UnitMenuDismissListener implements PopupWindow.OnDismissListener {
    public static final UnitMenuDismissListener INSTANCE = new UnitMenuDismissListener();

    UnitMenuDismissListener() {
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
    }
}
