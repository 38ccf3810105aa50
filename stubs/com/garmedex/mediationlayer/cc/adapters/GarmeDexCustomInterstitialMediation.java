package com.garmedex.mediationlayer.cc.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.UUID;

/**
 * STAND-IN for the GarmeDex sdk's custom campaign interstitial adapter, an ad service that is not
 * rebuilt here. A load answers "Loaded", or what the Config's "load_answer" asks for ("NoAd", say,
 * or "none" for no answer at all); a show answers "Presented" with an impression, then "closed".
 */
public class GarmeDexCustomInterstitialMediation extends Provider {

    private boolean loaded = false;

    public GarmeDexCustomInterstitialMediation() {
        providerManager = NoGarmeDexMediation.INSTANCE;
    }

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
        return MediationNames.MEDIATION_CUSTOMCAMPAIGN;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);
        providerManager.addProvider(this);
        Object answer = getConfig().get("load_answer");
        if (answer == null) {
            loaded = true;
            sendAdEvent("Loaded");
        } else if (!"none".equals(answer)) {
            sendAdEvent(String.valueOf(answer));
        }
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String position) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        setAdLocation(position);
        sendAdEvent("Presented", UUID.randomUUID().toString());
        sendAdEvent(closingEvent());
        return true;
    }

    protected String closingEvent() {
        return "closed";
    }
}
