package com.obreto.factory.two.ad;

/**
 * Ad settings of this launch. Ads stay off (skipAd) until a fetched config turns them on.
 */
public final class AdConfig {
    public static int adShowCount;
    public static int adClickCount;
    public static boolean skipAd = true;
}
