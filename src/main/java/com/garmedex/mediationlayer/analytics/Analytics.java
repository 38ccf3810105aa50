/*
 * Builds one JSON object per event and queues it for posting. The object holds the provider's
 * identity, the event, the placement, the app id, the running impression count, the format's rnd
 * flag, and any extra pairs under params. A single background thread posts the objects through
 * Request.sendEvent, one at a time and in the order send was called. The shorter overloads fill in
 * an empty location and an empty params object.
 */
package com.garmedex.mediationlayer.analytics;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the mediation's events to the mediation backend, off the UI thread
 */
public final class Analytics {

    public static final Analytics INSTANCE = new Analytics();

    // Impressions shown so far, by every provider
    public int countImp = 0;

    // Set by MediationAdapter.setUp for the type of its providers
    public boolean bannerRnd = false;
    public boolean interRnd = false;
    public boolean rewardedRnd = false;

    private String appId = "";

    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    private Analytics() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(@NonNull String appId) {
        this.appId = appId;
    }

    public void send(@NonNull Provider provider, @NonNull AnalyticsEvent event) {
        send(provider, event, "");
    }

    public void send(@NonNull Provider provider, @NonNull AnalyticsEvent event, @NonNull String location) {
        send(provider, event, location, new ArrayList<Pair>());
    }

    /**
     * A send that fails is logged, never thrown.
     */
    public void send(@NonNull Provider provider, @NonNull final AnalyticsEvent event, @NonNull String location, @NonNull List<Pair> params) {
        // Built on the caller's thread, so the provider values and countImp are the ones at send
        // time, not the ones when the post later runs.
        final JSONObject json = new JSONObject();
        try {
            json.put("mediation", provider.getName());
            json.put("name", provider.getHumanReadableName());
            json.put("type", provider.getType());
            json.put("premium", provider.isPremium());
            json.put("imp", provider.getImpressionUuid());
            json.put("event", event);
            json.put("location", location);
            json.put("app_id", appId);
            json.put("count_imp", countImp);
            json.put("rnd", isRnd(provider.getType()));
            JSONObject extras = new JSONObject();
            // Keys go through String.valueOf, so a null first becomes the key "null", and a later
            // pair with the same key overwrites an earlier one.
            for (Pair param : params) {
                extras.put(String.valueOf(param.first), param.second);
            }
            json.put("params", extras);
        } catch (JSONException e) {
            Logger.INSTANCE.d("Analytics:", event, "not built:", e.getMessage());
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.sendEvent(json);
                } catch (IOException e) {
                    Logger.INSTANCE.d("Analytics:", event, "not sent:", e.getMessage());
                }
            }
        });
    }

    /**
     * Both INTERSTITIAL and VIDEO fall to the default branch and report interRnd.
     */
    private boolean isRnd(MediationType type) {
        switch (type) {
            case BANNER:
                return bannerRnd;
            case REWARDED_VIDEO:
                return rewardedRnd;
            default:
                return interRnd;
        }
    }
}
