package com.garmedex.mediationlayer;

/**
 * Ad formats a provider can serve
 */
public enum MediationType {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO,
    VIDEO
}
