package com.obreto.factory.two.activity

import android.widget.PopupWindow

/**
 * One shared listener, so dismissing the format popup changes no state.
 */
internal object NoOpDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() = Unit
}
