/*
 * Rewarded format of the generic adapter: show runs internalShow with REWARDED_VIDEO, and the
 * providers are created by reflection from ClazzesMediation.getRewardedClazzes.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.ClazzesMediation;
import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.List;

public class RewardedMediationAdapter extends MediationAdapter<Provider> {

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String placement) {
        // REWARDED_VIDEO, not VIDEO, is passed here, so Analytics reports rewardedRnd for these
        // events.
        return internalShow(activity, placement, MediationType.REWARDED_VIDEO);
    }

    @Override
    protected List<Provider> internalGetMediation(@NonNull String[] ids, @NonNull List<Config> configs) {
        return internalGetMediation(new ReflectionMediationAdapter(ClazzesMediation.getRewardedClazzes()), ids, configs);
    }
}
