/*
 * An interstitial Provider that reports nothing loaded, refuses every show and reports its sdk as
 * absent, answering to mediation id 0.
 */
package com.garmedex.mediationlayer.providers.extras;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * An interstitial provider that never loads or shows
 */
public class InterstitialProviderNoOp extends Provider {

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.INTERSTITIAL;
    }

    @Override
    public boolean isRandom() {
        return false;
    }

    @Override
    public int getName() {
        // ReflectionMediationAdapter picks it only for a waterfall id of 0, and only if its class
        // is among the listed names.
        return 0;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String position) {
        return false;
    }

    @Override
    public boolean hasDependencies() {
        return false;
    }
}
