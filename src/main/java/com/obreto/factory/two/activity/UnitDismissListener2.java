/*
 * Shared no-op dismiss callback, passed as a single instance by the source-unit popup.
 */
package com.obreto.factory.two.activity;

import android.widget.PopupWindow;

final class UnitDismissListener2 implements PopupWindow.OnDismissListener {
    public static final UnitDismissListener2 INSTANCE = new UnitDismissListener2();

    @Override
    public final void onDismiss() {
    }
}
