/*
 * Holds the activity and the consent flag that the rest of the mediation reads, in one
 * process-wide instance; the activity is kept through a WeakReference so this holder never keeps
 * it alive.
 */
package com.garmedex.mediationlayer;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * What the caller hands the mediation: the activity it runs on and the user's consent
 */
public final class GarmeDexMediationObject {

    public static final GarmeDexMediationObject INSTANCE = new GarmeDexMediationObject();

    /**
     * Starts empty, so getMediationActivity returns null until an activity is set, and again after
     * the set one is collected.
     */
    private WeakReference<Activity> mediationActivity = new WeakReference<>(null);
    private boolean userConsent = false;

    private GarmeDexMediationObject() {
    }

    public Activity getMediationActivity() {
        return mediationActivity.get();
    }

    public void setMediationActivity(Activity activity) {
        this.mediationActivity = new WeakReference<>(activity);
    }

    public boolean getUserConsent() {
        return userConsent;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }
}
