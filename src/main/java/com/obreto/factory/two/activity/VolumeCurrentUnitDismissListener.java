/*
 * Empty dismiss callback for the source-unit picker popup, shared as one instance.
 */
package com.obreto.factory.two.activity;

import android.widget.PopupWindow;

final class VolumeCurrentUnitDismissListener implements PopupWindow.OnDismissListener {
   public static final VolumeCurrentUnitDismissListener INSTANCE = new VolumeCurrentUnitDismissListener();

   @Override
   public final void onDismiss() {
   }
}
