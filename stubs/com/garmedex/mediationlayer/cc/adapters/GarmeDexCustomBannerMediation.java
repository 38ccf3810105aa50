package com.garmedex.mediationlayer.cc.adapters;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

/**
 * STAND-IN for the GarmeDex sdk's custom campaign banner adapter: the interstitial stand-in, as a
 * banner.
 */
public class GarmeDexCustomBannerMediation extends GarmeDexCustomInterstitialMediation {

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.BANNER;
    }
}
