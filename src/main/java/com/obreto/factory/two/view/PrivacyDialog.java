/*
 * Asks once for consent to the privacy notice and stores the agreement in SharedPreferences under
 * PREFS and AGREED. The return value tells the caller whether to wait: false means go on now, and
 * true means the listener will be called when the user taps a button.
 */
package com.obreto.factory.two.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.obreto.factory.two.R;

/**
 * The privacy notice shown until the user agrees; the choice is kept.
 */
public final class PrivacyDialog {
    static final String PREFS = "privacy";
    static final String AGREED = "agreed";

    private PrivacyDialog() {
    }

    /**
     * Returns false when the user already agreed; else shows the notice and returns true.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(AGREED, false)) {
            return false;
        }
        // The dialog cannot be cancelled, so only the two buttons close it. Only agreeing is
        // saved, so a refusal brings the notice back on the next call.
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage(activity.getString(R.string.privacy_notice, activity.getString(R.string.app_name)))
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    prefs.edit().putBoolean(AGREED, true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.onNegtiveClick())
                .show();
        return true;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
