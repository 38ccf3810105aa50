/*
 * Keeps an ordered list of ad providers of one kind and drives their loading and showing. setUp
 * fills the list through the subclass's internalGetMediation and stores the settings; init then
 * starts loading at index 0, and loadAdapter either loads a provider or moves on to the next
 * index. MediationEventsHandler calls back into fetchProviderFail and fetchProvider, so loading
 * walks the list provider by provider until one loads or the end is reached. internalShow tries
 * custom campaign providers or the first loaded provider, retrying up to DEFAULT_SHOW_LAPS times.
 * The static testing and DEFAULT_SHOW_LAPS fields are shared by every adapter instance.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.adlocations.AdLocationManager;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.cc.adapters.NoGarmeDexMediation;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.extras.InterstitialProviderNoOp;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Subclasses supply internalGetMediation and show, and MEDIATION fixes the provider type held in
 * mediations.
 */
@SuppressWarnings("unused")
public abstract class MediationAdapter<MEDIATION extends Provider> implements GeneralInterface {
    // When set, no providers get fetched (testing purposes)
    public static boolean testing = false;

    // Indicates how many times we will try to show an ad unit
    public static int DEFAULT_SHOW_LAPS = 2;

    // Set to true once setUp has been called
    public boolean initialized = false;

    private MediationEventsHandler mediationEventsHandler;

    //Contains all instances referred to a type of service (Interstitial)
    protected final List<MEDIATION> mediations = new ArrayList<>();

    private final Random random = new Random(System.nanoTime());

    // When set, fetching restarts from the first provider after an ad is closed
    private boolean waterFalls = false;

    //Main form to setup MEDIATION
    public void setUp(@NonNull final String[] appIds,
                      @NonNull List<Config> jsonParams,
                      boolean rnd,
                      int showLaps,
                      boolean waterFalls,
                      MediationEventsHandler mediationEventsHandler) {
        this.initialized = true;
        this.waterFalls = waterFalls;
        // The value is static, so the last setUp call on any adapter sets the number of show
        // retries for all of them.
        DEFAULT_SHOW_LAPS = showLaps;
        // Assigned before internalGetMediation runs, because the reflection overload passes this
        // handler to the providers it builds.
        this.mediationEventsHandler = mediationEventsHandler;
        // Appends rather than replaces, so calling setUp twice keeps the earlier providers as
        // well.
        mediations.addAll(internalGetMediation(appIds, jsonParams));

        setEventRandom(rnd);
    }

    /**
     * Records the random flag in the analytics field for the first provider's type. An empty list
     * records nothing, and types other than the three listed are ignored.
     */
    private void setEventRandom(boolean rnd) {
        if (mediations != null && mediations.size() > 0) {
            switch (mediations.get(0).getType()) {
                case BANNER:
                    Analytics.INSTANCE.bannerRnd = rnd;
                    break;
                case INTERSTITIAL:
                    Analytics.INSTANCE.interRnd = rnd;
                    break;
                case REWARDED_VIDEO:
                    Analytics.INSTANCE.rewardedRnd = rnd;
                    break;
            }
        }
    }

    protected List<MEDIATION> internalGetMediation(@NonNull ReflectionMediationAdapter reflection, @NonNull String[] appIds, @NonNull List<Config> jsonParams) {
        return reflection.getLocalMediations(appIds, jsonParams, mediationEventsHandler);
    }

    protected abstract List<MEDIATION> internalGetMediation(@NonNull final String[] appIds, @NonNull List<Config> jsonParams);

    public void init(@NonNull final Activity activity) {
        fetch(activity, 0);
    }

    /**
     * Moves on to the provider after the one that failed. A provider not in the list gives indexOf
     * -1, so loading restarts at index 0.
     */
    void fetchProviderFail(@NonNull final Activity activity, MEDIATION provider) {
        if (activity != null) {
            fetch(activity, mediations.indexOf(provider) + 1);
        }
    }

    /**
     * After an ad is closed, waterfall mode reloads from the first provider; otherwise the same
     * slot is reloaded.
     */
    void fetchProvider(@NonNull final Activity activity, MEDIATION provider) {
        if (activity != null) {
            if (waterFalls) {
                fetch(activity, 0);
            } else {
                fetch(activity, mediations.indexOf(provider));
            }
        }
    }

    /**
     * Loads the provider at currentMediation or, past the end, reports that no provider could fill
     * the unit. Example: with three providers, a failure at index 2 calls fetch(3), which sends
     * REQUEST_AN_FAIL. For VIDEO lists that event is sent with an InterstitialProviderNoOp instead
     * of the first provider. Nothing happens while testing is set or while the list is empty.
     */
    private void fetch(@NonNull final Activity activity, int currentMediation) {
        if (activity != null && !testing) {
            if (mediations.isEmpty())
                return;

            if (currentMediation < mediations.size()) {
                loadAdapter(mediations.get(currentMediation), activity);
            } else {
                //no more mediations to load for this ad unit, fire an event indicating this
                if (mediations.get(0).getType() == MediationType.VIDEO) {
                    Analytics.INSTANCE.send(new InterstitialProviderNoOp(), AnalyticsEvent.REQUEST_AN_FAIL);
                } else {
                    Analytics.INSTANCE.send(mediations.get(0), AnalyticsEvent.REQUEST_AN_FAIL);
                }
            }
        }
    }

    /**
     * Returns true as soon as one attempt shows an ad. Example with DEFAULT_SHOW_LAPS 2: lap 0
     * fails, lap 1 tries the same way again, and if that also fails the loop ends and the error
     * goes to the delegates. A null activity skips the loop and also ends in that error.
     */
    protected boolean internalShow(@NonNull final Activity activity, @NonNull String placement, @NonNull MediationType type) {
        boolean showed = false;

        if (activity != null) {

            //Try up to DEFAULT_SHOW_LAPS times while nothing has been shown.
            for (int laps = 0; laps < DEFAULT_SHOW_LAPS; laps++) {
                //An inactive placement stops here without an error.
                if (!showed && AdLocationManager.INSTANCE.isPlacementActive(type, placement)) {
                    // Placements with a campaign try only custom campaign providers; the rest use
                    // the regular loaded providers.
                    if (AdLocationManager.INSTANCE.placementHasCampaign(type, placement)) {
                        showed = showCustomCampaign(activity, placement);
                        if (!showed) {
                            continue;
                        }
                        return true;
                    } else {
                        showed = showMediation(activity, placement);
                        if (!showed) {
                            continue;
                        }
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }

        if (!showed) {
            DelegateManager.INSTANCE.notifyOnError("Adapter Error", "No ads available", type, placement);
        }

        return showed;
    }

    /**
     * Handles a custom campaign provider that holds the placement's campaign. If it is not yet
     * loaded, it starts loading and returns true without showing anything. If it is loaded, it
     * logs a load event and shows, and a failed show falls through to the next provider.
     */
    private boolean showCustomCampaign(@NonNull final Activity activity, @NonNull String placement) {
        for (MEDIATION mediation : mediations) {
            // Only custom campaign providers are tried here. The same id is passed to
            // getAdConfig in sendFakeLoadEvent.
            if (mediation.getName() == MediationNames.MEDIATION_CUSTOMCAMPAIGN) {
                if (mediation.hasCampaign(AdLocationManager.INSTANCE.getPlacementCampaign(mediation.getType(), placement))) {
                    if (!mediation.isLoaded()) {
                        mediation.load(activity);
                        return true;
                    } else {
                        sendFakeLoadEvent(mediation, activity, placement);
                        if (mediation.show(activity, placement)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Tries only the first provider that passes checkAttempts and is loaded. Its show result is
     * returned as is, with no fallback to later providers.
     */
    private boolean showMediation(@NonNull final Activity activity, @NonNull String placement) {
        for (MEDIATION mediation : mediations) {
            if (mediation.checkAttempts() && mediation.isLoaded()) {
                // The event callbacks read getAdLocation, so they report this placement.
                mediation.setAdLocation(placement);
                return mediation.show(activity, placement);
            }
        }
        return false;
    }

    /**
     * Runs on the UI thread. Three cases move to the next index: attempts are used up, the
     * provider is not loaded and has an "active" key in its config, or it is loaded and has that
     * key. A provider that is not loaded and has no such key starts a load, whose result comes
     * back through the events handler. A provider that is loaded and has no such key only logs and
     * reports success.
     */
    private void loadAdapter(@NonNull final MEDIATION adapter, @NonNull final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean adapterLoaded = adapter.isLoaded();
                // True only when the config map has no "active" key.
                boolean isActiveConfig = !adapter.getConfig().getConfig().containsKey("active");

                if (adapter.checkAttempts()) {
                    if (!adapterLoaded && isActiveConfig) {
                        adapter.load(activity);
                    } else if (!adapterLoaded && !isActiveConfig) {
                        fetch(activity, mediations.indexOf(adapter) + 1);
                    } else if (adapterLoaded && isActiveConfig) {

                        Logger.INSTANCE.d("Load:", adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium() ? "premium" : "", true);
                        Analytics.INSTANCE.send(adapter, AnalyticsEvent.REQUEST_SUCCESSFUL, adapter.getAdLocation());
                        DelegateManager.INSTANCE.notifyOnMediationTypeLoad(adapter.getType());
                    } else if (!isActiveConfig) {
                        fetch(activity, mediations.indexOf(adapter) + 1);
                    }
                } else {
                    fetch(activity, mediations.indexOf(adapter) + 1);
                }
            }
        });

    }

    public void pause() {
        for (MEDIATION mediation : mediations) {
            if (mediation.isLoaded()) {
                mediation.pause();
            }
        }
    }

    public void resume() {
        for (MEDIATION mediation : mediations) {
            if (mediation.isLoaded()) {
                mediation.resume();
            }
        }
    }

    /**
     * True if any provider is loaded; an empty list gives false.
     */
    public boolean isLoaded() {
        for (MEDIATION mediation : mediations) {
            if (mediation.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The lookup uses the first provider's type, and an empty list is never capped.
     */
    public boolean isAdLocationCapped(@NonNull final String adLocation) {
        if (mediations.size() > 0) {
            return AdLocationManager.INSTANCE.isPlacementCapped(mediations.get(0).getType(), adLocation);
        }

        return false;
    }

    protected boolean contains(@NonNull final MediationType mediationType) {
        for (MEDIATION provider : mediations) {
            if (provider.getType() == mediationType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this adapter's
     * providers.
     */
    public List<MEDIATION> getItems() {
        return mediations;
    }

    /**
     * The ad config is always built as INTERSTITIAL with MEDIATION_CUSTOMCAMPAIGN and 0.0f,
     * whatever the provider's type. The event is REQUEST_SUCCESSFUL or REQUEST_FAILED, depending
     * on isLoaded.
     */
    public void sendFakeLoadEvent(@NonNull Provider provider, @NonNull Activity activity, @NonNull String placement) {
        Logger.INSTANCE.d("Load:",
                provider.getType(),
                MediationNames.convertMediationIntToStringName(provider.getName()),
                provider.isPremium() ? " premium" : "", provider.isLoaded());
        Analytics.INSTANCE.send(
                provider,
                provider.isLoaded() ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED,
                placement,
                NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(
                        NoGarmeDexMediation.INSTANCE.getAdConfig(
                                activity,
                                provider.getConfig(),
                                MediationNames.MEDIATION_CUSTOMCAMPAIGN,
                                MediationType.INTERSTITIAL,
                                0.0f),
                        provider.getConfig()));
    }
}
