/*
 * Shared no-op dismiss callback, passed as a single instance by the target-unit popup.
 */
package com.obreto.factory.two.activity;

import android.widget.PopupWindow;

final class UnitDismissListener implements PopupWindow.OnDismissListener {
    public static final UnitDismissListener INSTANCE = new UnitDismissListener();

    @Override
    public final void onDismiss() {
    }
}
