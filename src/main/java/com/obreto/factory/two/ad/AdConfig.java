/*
 * Keeps ad state in static fields for the life of the process: counters, the skipAd switch that
 * BaseActivity checks before showing a banner, and one ad code id per build channel. Setters store
 * the ids, and getCodeId picks one by the channel string resource.
 */
package com.obreto.factory.two.ad;

import com.obreto.factory.two.App;
import com.obreto.factory.two.R;

/**
 * Ad settings of this launch. Ads stay off (skipAd) until a fetched config turns them on.
 */
public final class AdConfig {
    public static int adShowCount;
    public static int adClickCount;
    public static boolean skipAd = true;
    private static String appName;
    private static String huaweiId;
    private static String vivoId;
    private static String xiaomiId;
    private static String oppoId;

    private AdConfig() {
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        AdConfig.appName = appName;
    }

    public static void setHuaweiId(String id) {
        huaweiId = id;
    }

    public static void setVivoId(String id) {
        vivoId = id;
    }

    public static void setXiaomiId(String id) {
        xiaomiId = id;
    }

    public static void setOppoId(String id) {
        oppoId = id;
    }

    /** The ad code id stored for this build's channel. */
    public static String getCodeId() {
        // Needs App.onCreate to have run, since App.getContext is read here. A channel string
        // other than the four cases yields null, as does a case whose setter was never called.
        switch (App.getContext().getString(R.string.channel)) {
            case "huawei":
                return huaweiId;
            case "vivo":
                return vivoId;
            case "xiaomi":
                return xiaomiId;
            case "oppo":
                return oppoId;
            default:
                return null;
        }
    }
}
