package com.garmedex.mediationlayer.cc.adapters;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.ProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Main class of the GarmeDex and custom campaign mediations in an app without the GarmeDex sdk
 */
public class NoGarmeDexMediation extends ProviderManager {

    public static final NoGarmeDexMediation INSTANCE = new NoGarmeDexMediation();

    /**
     * @return the custom campaign's ad config
     */
    @NonNull
    public Config getAdConfig(@NonNull Activity activity, @NonNull Config config, int mediationId,
                              @NonNull MediationType type, float price) {
        Config adConfig = new Config();
        adConfig.getConfig().put("package", activity.getPackageName());
        adConfig.getConfig().put("mediation", mediationId);
        adConfig.getConfig().put("type", type.name());
        adConfig.getConfig().put("price", price);
        return adConfig;
    }

    /**
     * @return analytics params: the ad config's values and the provider config's campaign
     */
    @NonNull
    public List<Pair> createCustomAnalyticsParams(@NonNull Config adConfig, @NonNull Config config) {
        List<Pair> params = new ArrayList<>();
        for (Map.Entry<String, Object> value : adConfig.getConfig().entrySet()) {
            params.add(new Pair<>(value.getKey(), value.getValue()));
        }
        params.add(new Pair<>("hashcmpg", config.get("hashcmpg")));
        return params;
    }
}
