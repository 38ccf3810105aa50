/*
 * Receives string events from providers and turns them into delegate notifications, analytics
 * events and further loading in the matching MediationAdapter. manageEvent maps each event name to
 * one handler method. Failures report and then ask the adapter for the next provider, while closes
 * and rewards ask it to reload through fetchProvider. The adapter is chosen by the provider's type
 * from the three held here, and the activity used for reloading comes from
 * GarmeDexMediationObject.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.adlocations.AdLocationManager;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationEventsHandlerInterface;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediationEventsHandler<MEDIATION extends Provider> implements MediationEventsHandlerInterface {

    private BannerMediationAdapter bannerMediationAdapter;
    private InterstitialMediationAdapter interstitialMediationAdapter;
    private RewardedMediationAdapter rewardedMediationAdapter;

    public MediationEventsHandler(BannerMediationAdapter bannerMediationAdapter, InterstitialMediationAdapter interstitialMediationAdapter, RewardedMediationAdapter rewardedMediationAdapter) {
        this.bannerMediationAdapter = bannerMediationAdapter;
        this.interstitialMediationAdapter = interstitialMediationAdapter;
        this.rewardedMediationAdapter = rewardedMediationAdapter;
    }

    /**
     * Event names must match exactly and are case sensitive, so "closed" is lowercase while the
     * others are capitalised. Names not listed, and "Money", do nothing, and a null event throws
     * NullPointerException from the string switch.
     */
    public void manageEvent(String event, final MEDIATION adapter, String message) {
        switch (event) {
            /* CallBacks */
            case "Loaded":
                providerLoaded(adapter);
                break;
            case "Presented":
            case "Started":
                // Each presentation gets a fresh random UUID as its impression id.
                adapter.setImpressionUuid(UUID.randomUUID().toString());
                if (AdLocationManager.INSTANCE.placementHasCapping(adapter.getType(), adapter.getAdLocation())) {
                    // The capping request runs off the calling thread, and its result updates the
                    // placement's capping status later. providerPresented runs at once without
                    // waiting for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean status = Request.sendCapping(Analytics.INSTANCE.getAppId(), adapter.getType(), adapter.getAdLocation());

                            AdLocationManager.INSTANCE.setPlacementCappingStatus(
                                    adapter.getType(),
                                    adapter.getAdLocation(), status);
                        }
                    }).start();
                }
                providerPresented(adapter, message);
                break;

            case "LeftApplication":
            case "Clicked":
                providerClicked(adapter);
                break;

            // Closed, finished and aborted ads all take the same path as a normal close.
            case "closed":
                providerClosed(adapter);
                break;
            case "Finished":
                providerClosed(adapter);
                break;

            case "Aborted":
                providerClosed(adapter);
                break;


            case "Reward":
                providerReward(adapter);
                break;

            case "NoAd":
            case "Timeout":
            case "Error":
                providerFail(adapter, event, message);
                break;

            // A missing SDK, a connection error and an invalid request are all reported as ERROR
            // rather than REQUEST_FAILED, but otherwise recover the same way as ad failures.
            case "NoSdk":
                connectionFail(adapter, event, message);
                break;

            case "Connection Error":
                connectionFail(adapter, event, message);
                break;

            case "Invalid Request":
                connectionFail(adapter, event, message);
                break;

            /* Money */
            case "Money":
                break;
        }
    }

    @Override
    public void providerLoaded(Provider adapter) {
        DelegateManager.INSTANCE.notifyOnLoad(adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium(), adapter.getAdLocation());
        Analytics.INSTANCE.send(adapter, AnalyticsEvent.REQUEST_SUCCESSFUL, adapter.getAdLocation());
    }

    @Override
    public void providerFail(Provider adapter, String event, String message) {
        // An empty message is replaced by the event name, for example "Timeout", so the analytics
        // parameter and the delegate error carry some text.
        if (message.isEmpty()) {
            message = event;
        }
        List<Pair> params = new ArrayList<>();
        params.add(new Pair<>("message", message));
        Analytics.INSTANCE.send(adapter, AnalyticsEvent.REQUEST_FAILED, adapter.getAdLocation(), params);
        mediationError(adapter, event, message);
    }

    @Override
    public void connectionFail(Provider adapter, String event, String message) {
        if (message.isEmpty()) {
            message = event;
        }
        List<Pair> params = new ArrayList<>();
        params.add(new Pair<>("message", message));

        Analytics.INSTANCE.send(adapter, AnalyticsEvent.ERROR, adapter.getAdLocation(), params);
        mediationError(adapter, event, message);
    }

    /**
     * Delegates hear the error first. The adapter then moves to the provider after this one, and
     * only then is the provider taken out of the mediation.
     */
    private void mediationError(Provider adapter, String event, String message) {
        DelegateManager.INSTANCE.notifyOnError(adapter.getHumanReadableName(), event, adapter.getType(), message);
        getMediationAdapter(adapter.getType()).fetchProviderFail(GarmeDexMediationObject.INSTANCE.getMediationActivity(), adapter);
        adapter.removeProviderFromMediation();
    }

    @Override
    public void providerPresented(Provider adapter, String message) {
        DelegateManager.INSTANCE.notifyOnShow(adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium(), adapter.getAdLocation());
        // The global impression count and this provider's attempt counter each go up by one per
        // presentation.
        Analytics.INSTANCE.countImp++;
        adapter.currentAttempt++;
        List<Pair> params = new ArrayList<>();
        params.add(new Pair<>("imp", message));
        Analytics.INSTANCE.send(adapter, AnalyticsEvent.SHOW, adapter.getAdLocation(), params);
    }

    @Override
    public void providerClicked(Provider adapter) {
        DelegateManager.INSTANCE.notifyOnClick(adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium(), adapter.getAdLocation());
        Analytics.INSTANCE.send(adapter, AnalyticsEvent.CLICK, adapter.getAdLocation());
    }

    @Override
    public void providerClosed(Provider adapter) {
        // The provider is removed before the reload. fetchProvider then reloads from index 0 in
        // waterfall mode, or from this provider's index otherwise.
        adapter.removeProviderFromMediation();
        DelegateManager.INSTANCE.notifyOnClose(
                adapter.getType(),
                adapter.getHumanReadableName(),
                adapter.isPremium(),
                adapter.getAdLocation()
        );
        getMediationAdapter(adapter.getType()).fetchProvider(GarmeDexMediationObject.INSTANCE.getMediationActivity(), adapter);
    }

    @Override
    public void providerReward(Provider adapter) {
        // A reward is reported as a close followed by a reward, then reloads the same way as
        // providerClosed.
        adapter.removeProviderFromMediation();
        DelegateManager.INSTANCE.notifyOnClose(
                adapter.getType(),
                adapter.getHumanReadableName(),
                adapter.isPremium(),
                adapter.getAdLocation()
        );
        DelegateManager.INSTANCE.notifyOnReward(
                adapter.getType(),
                adapter.getHumanReadableName(),
                adapter.isPremium(),
                adapter.getAdLocation()
        );
        getMediationAdapter(adapter.getType()).fetchProvider(GarmeDexMediationObject.INSTANCE.getMediationActivity(), adapter);
    }

    /**
     * Any other type gets a new anonymous adapter with an empty provider list, so fetchProvider
     * and fetchProviderFail on it return without loading anything.
     */
    private MediationAdapter getMediationAdapter(MediationType type) {
        switch (type) {
            case BANNER:
                return bannerMediationAdapter;
            case INTERSTITIAL:
                return interstitialMediationAdapter;
            case REWARDED_VIDEO:
                return rewardedMediationAdapter;
            default:
                return new MediationAdapter() {
                    @Override
                    protected List internalGetMediation(@NonNull String[] ids, @NonNull List jsonParams) {
                        return null;
                    }

                    @Override
                    public boolean show(@NonNull Activity activity, @NonNull String adLocation) {
                        return false;
                    }
                };
        }
    }
}
