/*
 * Shared stateless dismiss callback for the target-unit popup; dismissing runs no extra action.
 */
package com.obreto.factory.two.activity;

import android.widget.PopupWindow;

final class TargetUnitDismissListener implements PopupWindow.OnDismissListener {
    public static final TargetUnitDismissListener INSTANCE = new TargetUnitDismissListener();

    public final void onDismiss() {
    }
}
