// Stand-in for the Pangle ad SDK (an ad service, not rebuilt): no ad is ever served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** Error code of a request that no ad fills. */
    public static final int NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        return (slot, listener, timeout) -> listener.onError(NO_AD, "no ad for " + slot.getCodeId());
    }
}
