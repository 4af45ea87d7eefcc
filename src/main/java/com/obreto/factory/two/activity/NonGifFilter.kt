/*
 * Lets Luban compress a path only if it is non-empty and does not end in .gif, in any letter case.
 */
package com.obreto.factory.two.activity

import android.text.TextUtils
import top.zibin.luban.CompressionPredicate
import java.util.Locale

internal object NonGifFilter : CompressionPredicate {
    override fun apply(path: String?) = !TextUtils.isEmpty(path) && !path!!.lowercase(Locale.getDefault()).endsWith(".gif")
}
