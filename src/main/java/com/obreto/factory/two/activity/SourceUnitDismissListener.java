/*
 * Shared stateless dismiss callback for the source-unit popup; dismissing runs no extra action.
 */
package com.obreto.factory.two.activity;

import android.widget.PopupWindow;

final class SourceUnitDismissListener implements PopupWindow.OnDismissListener {
    public static final SourceUnitDismissListener INSTANCE = new SourceUnitDismissListener();

    public final void onDismiss() {
    }
}
