package com.obreto.factory.two.activity

import android.widget.PopupWindow

/**
 * Dismiss listener for the format popup; does nothing.
 */
internal object NoOpDismissListener : PopupWindow.OnDismissListener {

    /**
     * Nothing to undo on dismiss, since item click already stores the chosen format.
     */
    override fun onDismiss() {

    }
}
