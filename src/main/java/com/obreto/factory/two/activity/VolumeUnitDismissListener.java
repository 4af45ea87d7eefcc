/*
 * Empty dismiss callback for the target-unit picker popup, shared as one instance.
 */
package com.obreto.factory.two.activity;

import android.widget.PopupWindow;

final class VolumeUnitDismissListener implements PopupWindow.OnDismissListener {
   public static final VolumeUnitDismissListener INSTANCE = new VolumeUnitDismissListener();

   @Override
   public final void onDismiss() {
   }
}
