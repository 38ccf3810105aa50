package com.garmedex.mediationlayer.providers.base;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Base class for an ad provider of a mediation, attached to its ProviderManager
 */

public abstract class Provider implements DependencyInterface {

    /**
     * Config keys read by this class; their values are looked up in the provider's Config map.
     */
    private static final String KEY_IMPRESSION = "imp";
    private static final String DEFAULT_IMPRESSION = "";
    private static final String KEY_PREMIUM = "premium_format";
    private static final String KEY_ATTEMPTS = "max_attempts";
    /**
     * How long load waits for the network's answer before it sends "Timeout".
     */
    public static final long LOAD_TIMEOUT_MILLIS = 30000;
    protected ProviderManager providerManager;
    /**
     * Stays "" until setImpressionUuid succeeds.
     */
    private String impressionUuid = DEFAULT_IMPRESSION;
    private MediationEventsHandler mediationEventsHandler;
    private Handler handlerTimeout;
    private Runnable runTimeout;
    private Config config = new Config();
    private String adLocation = "";
    /**
     * Compared with max_attempts in checkAttempts; nothing in this class increments it.
     */
    public int currentAttempt = 0;

    /**
     * Can be called more than once; after the first call handlerTimeout is null and it does
     * nothing.
     */
    private void destroyHandler() {
        if (handlerTimeout != null) {
            handlerTimeout.removeCallbacks(runTimeout);
            handlerTimeout = null;
        }
    }

    /**
     * @return type
     */
    @NonNull
    public abstract MediationType getType();

    /**
     * check if ad is random
     *
     * @return true or false
     */
    public abstract boolean isRandom();

    /**
     * check id int representation of mediation
     *
     * @return id
     */
    public abstract int getName();

    /**
     * check if ad is loaded
     *
     * @return true or false
     */
    public abstract boolean isLoaded();

    /**
     * @return provider manager
     */
    public ProviderManager getProviderManager() {
        return providerManager;
    }

    /**
     * set up config for the ad provider
     *
     * @param config             config
     * @param userConsent        consent user
     * @param mediationEventsHandler mediation handler
     */
    @CallSuper
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler mediationEventsHandler) {
        // providerManager must be assigned before setUp is called, or the consent call throws a
        // NullPointerException.
        this.config = config;
        this.mediationEventsHandler = mediationEventsHandler;
        providerManager.setUserConsent(userConsent);
    }

    /**
     * @param activity activity
     */
    @CallSuper
    public void load(@NonNull Activity activity) {
        //Timeout ad on activity not exiting
        handlerTimeout = new Handler();
        // new Handler() binds to the calling thread's Looper, so load must run on a thread that
        // has one, such as the main thread.
        runTimeout = new Runnable() {
            @Override
            public void run() {
                sendAdEvent("Timeout");
                // sendAdEvent has already cleared the handler, so this call does nothing.
                destroyHandler();
            }
        };
        handlerTimeout.postDelayed(runTimeout, LOAD_TIMEOUT_MILLIS);
    }

    /**
     * @return boolean attemps true or false
     */
    public boolean checkAttempts() {
        // Missing max_attempts or a value of "0" means unlimited. With "3", attempts 0, 1 and 2
        // pass and 3 fails. The value must be a String holding an integer, or the cast or parse
        // throws.
        return (!this.getConfig().getConfig().containsKey(KEY_ATTEMPTS) ||
                Integer.valueOf((String) this.getConfig().get(KEY_ATTEMPTS)) == 0 ||
                currentAttempt < Integer.valueOf((String) this.getConfig().get(KEY_ATTEMPTS)));
    }

    /**
     * get name of mediation e.g. this value = MediationNames.MEDIATION_CHARTBOOST
     * and after human readable return Chartboost
     *
     * @return name of mediation
     */
    @NonNull
    public String getHumanReadableName() {
        return MediationNames.convertMediationIntToStringName(this.getName());
    }

    /**
     * get config of mediation
     *
     * @return config
     */
    @NonNull
    public Config getConfig() {
        return this.config;
    }

    /**
     * check ad location
     *
     * @return string with ad location
     */
    @NonNull
    public String getAdLocation() {
        // Returns "" when PreConditions.isEmptyOrNull flags the stored location.
        return PreConditions.isEmptyOrNull(this.adLocation) ? "" : this.adLocation;
    }

    /**
     * set ad location
     *
     * @param location location
     */
    public void setAdLocation(@NonNull String location) {
        this.adLocation = location;
    }

    /**
     * if ad is premium or not
     *
     * @return true or false
     */
    public boolean isPremium() {
        // Matches any value whose text contains "true", so both a Boolean true and the string
        // "true" count as premium.
        return config.getConfig().containsKey(KEY_PREMIUM) && config.getConfig().get(KEY_PREMIUM) != null && String.valueOf(config.get(KEY_PREMIUM)).contains("true");
    }

    /**
     * verify if the first campaign belongs to this mediation
     *
     * @param campaigns campaigns
     * @return true or false
     */
    public boolean hasCampaign(List<String> campaigns) {
        // Returns false for an empty list. Campaigns look like "x_hash". The value compared is the
        // segment after the first underscore, so "abc_123_z" compares "123" with hashcmpg.
        boolean value = false;
        for (String campaign : campaigns) {
            if (campaign.contains("_")) {
                if (this.config.getConfig().containsKey("hashcmpg")) {
                    if (((this.config.get("hashcmpg")).equals(campaign.split("_")[1]))) {
                        value = true;
                    }
                }
            }
            // only the first campaign is checked
            return value;
        }
        return value;
    }

    /**
     * send name event
     *
     * @param eventName name of event
     */
    protected void sendAdEvent(String eventName) {
        sendAdEvent(eventName, "");
    }

    /**
     * send event with state ad
     *
     * @param eventName            event name
     * @param descriptionEventName desc event
     */
    protected void sendAdEvent(String eventName, String descriptionEventName) {
        // A null description is sent as "".
        if (descriptionEventName == null) {
            descriptionEventName = "";
        }
        // Any event cancels the pending timeout, so a "Timeout" event is not sent after a real
        // one.
        destroyHandler();
        // mediationEventsHandler must be set through setUp or setMediationListener first.
        mediationEventsHandler.manageEvent(eventName, this, descriptionEventName);
    }

    /**
     * update listener
     *
     * @param mediationEventsHandler mediation handler
     */
    protected void setMediationListener(@NonNull MediationEventsHandler mediationEventsHandler) {
        this.mediationEventsHandler = mediationEventsHandler;
    }

    /**
     * @param paramProvider  param provider
     * @param paramClassName class name
     * @param paramPropName  prop name
     * @return value of the field, or a new Object on failure
     */
    protected Object getImp(Object paramProvider, String paramClassName,
                            String paramPropName) {
        try {
            // On any failure this returns a fresh Object, not null; a field whose value really is
            // null still returns null.
            Class tClass = Class.forName(paramClassName);
            Field tField = tClass.getDeclaredField(paramPropName);
            tField.setAccessible(true);
            return tField.get(paramProvider);
        } catch (NoSuchFieldException me) {

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception ex) {
        }
        return new Object();
    }

    /**
     * @param paramProvider  param provider
     * @param paramClassName class name
     * @param paramPropName  prop name
     * @return value of the field, or a new Object on failure
     */
    protected Object getImp(Object paramProvider, Class paramClassName,
                            String paramPropName) {

        try {
            // getDeclaredField finds only fields declared on this exact class, not ones it
            // inherits.
            Field tField = paramClassName.getDeclaredField(paramPropName);
            tField.setAccessible(true);
            return tField.get(paramProvider);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception exx) {
            exx.printStackTrace();
        }
        return new Object();
    }

    /**
     * @param activity activity
     * @return boolean is tablet
     */
    protected boolean isTablet(@NonNull Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, 1080x1920 px at 480 dpi is 2.25 x 4 in, a diagonal of about 4.6 in, so not
        // a tablet; 7.0 in and above counts as a tablet.
        float heightInches = dm.heightPixels / dm.ydpi;
        float widthInches = dm.widthPixels / dm.xdpi;
        double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
        return diagonalInches >= 7.0;
    }

    /**
     * @return impression
     */
    public String getImpressionUuid() {
        return impressionUuid;
    }

    /**
     * @param impression impression
     */
    public void setImpressionUuid(String impression) {
        try {
            // Base64.DEFAULT breaks lines every 76 characters, and removing "\n" keeps the result
            // on one line; "abc" becomes "YWJj". A null impression throws, and on an encoding
            // error the previous value is kept.
            this.impressionUuid = Base64.encodeToString(impression.getBytes("UTF-8"), Base64.DEFAULT).replace("\n", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * remove my mediation from the mediation
     */
    public void removeProviderFromMediation() {
        try {
            // Removes the provider straight from the manager's list rather than through
            // removeProvider; any exception, such as from a null providerManager, is ignored.
            providerManager.providers.remove(this);
        } catch (Exception ignored) {

        }
    }

    /**
     * does nothing by default
     */
    public void addProviderToMediation() {
    }

    public void pause() {

    }

    public void resume() {

    }

    public void loadAdFromMediation() {

    }

    /**
     * @return this instance
     */
    @NonNull
    protected Provider getMediation() {
        return this;
    }

    /**
     * show ad
     *
     * @param activity activity
     * @param position position
     * @return true or false
     */
    public abstract boolean show(@NonNull Activity activity, @NonNull String position);
}
