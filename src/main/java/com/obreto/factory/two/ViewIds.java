/*
 * Holds copies of R.id values as static final ints, so code can name views through one class. Some
 * names differ only by case or underscore, such as topBar and topbar or tvMb and tv_mb. These are
 * separate resources with separate ids, so use the one the screen's own layout declares, or
 * findViewById returns null.
 */
package com.obreto.factory.two;

/**
 * View ids the screens look up, equal to their R.id values.
 */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topbar;
    public static final int adContainer = R.id.adContainer;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerView = R.id.bannerView;
    public static final int container = R.id.container;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rv = R.id.rv;
    public static final int tvMb = R.id.tvMb;
    public static final int tv_mb = R.id.tv_mb;
    public static final int tvDqdw = R.id.tvDqdw;
    public static final int tv_dqdw = R.id.tv_dqdw;
    public static final int targetUnit = R.id.targetUnit;
    public static final int sourceUnit = R.id.sourceUnit;
    public static final int edInput = R.id.edInput;
    public static final int edinput = R.id.edinput;
    public static final int input = R.id.input;
    public static final int webView = R.id.webView;
    public static final int submitButton = R.id.submitButton;
    public static final int qibGs = R.id.qibGs;
    public static final int qibys1 = R.id.qibys1;
    public static final int tvName = R.id.tvName;
    public static final int playButton = R.id.playButton;
    public static final int backButton = R.id.backButton;

    /**
     * Private so no instance is made; only the constants are used.
     */
    private ViewIds() {
    }
}
