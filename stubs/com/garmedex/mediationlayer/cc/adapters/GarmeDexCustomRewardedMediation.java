package com.garmedex.mediationlayer.cc.adapters;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

/**
 * STAND-IN for the GarmeDex sdk's custom campaign rewarded adapter: the interstitial stand-in, as
 * a rewarded video whose show ends in "Reward".
 */
public class GarmeDexCustomRewardedMediation extends GarmeDexCustomInterstitialMediation {

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.REWARDED_VIDEO;
    }

    @Override
    protected String closingEvent() {
        return "Reward";
    }
}
