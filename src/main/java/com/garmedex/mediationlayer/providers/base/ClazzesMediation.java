/*
 * Holds, as fully qualified class-name strings, the adapter classes for each ad format (banner,
 * interstitial plus video, rewarded) and the main class of each network. Every name is one of two
 * package prefixes joined to a class suffix, so the values are compile-time constants and nothing
 * here checks that the classes exist. MediationNames.convertMediationIntToClassMain reads the
 * package-private MAIN_* constants to turn a numeric network id into a main class. The four static
 * getters hand out the per-format lists and the main-class list.
 */
package com.garmedex.mediationlayer.providers.base;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List of all mediation supported divide by format
 */

public final class ClazzesMediation {

    /**
     * Root package for third-party network adapters, each network in its own sub-package such as
     * .admob or .pangle; every entry below that does not use PACKAGE_MEDIATION_SDK is derived from
     * it, so moving that package means editing only this prefix.
     */
    public static final String PACKAGE_MEDIATION_PREFIX = "com.garmedex.mediationlayer.providers";
    /**
     * Adapters of the GarmeDex SDK itself live under this second package, not under
     * PACKAGE_MEDIATION_PREFIX.
     */
    public static final String PACKAGE_MEDIATION_SDK = "com.garmedex.mediationlayer.cc.adapters";

    /**
     * Package-private, so only same-package code such as
     * MediationNames.convertMediationIntToClassMain reads these; each is the prefix plus
     * sub-package and class, e.g. MAIN_ADMOB becomes
     * com.garmedex.mediationlayer.providers.admob.AdmobMediation.
     */
    static final String MAIN_ADMOB = PACKAGE_MEDIATION_PREFIX + ".admob.AdmobMediation";
    static final String MAIN_ADCOLONY = PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyMediation";
    static final String MAIN_UNITYADS = PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsMediation";
    static final String MAIN_VUNGLE = PACKAGE_MEDIATION_PREFIX + ".vungle.VungleMediation";
    static final String MAIN_FACEBOOK = PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookMediation";
    static final String MAIN_APPLOVIN = PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinMediation";
    static final String MAIN_CHARTBOOST = PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostMediation";

    static final String MAIN_IRONSOURCE = PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceMediation";
    static final String MAIN_AMAZONADS = PACKAGE_MEDIATION_PREFIX + ".amazonads.AmazonAdsMediation";
    static final String MAIN_FYBER = PACKAGE_MEDIATION_PREFIX + ".fyber.FyberMediation";

    static final String MAIN_MINTEGRAL = PACKAGE_MEDIATION_PREFIX + ".mintegral.MintegralMediation";
    static final String MAIN_SMART = PACKAGE_MEDIATION_PREFIX + ".smartad.SmartAdMediation";
    static final String MAIN_SPOTX = PACKAGE_MEDIATION_PREFIX + ".spotx.SpotxMediation";

    static final String MAIN_PANGLE = PACKAGE_MEDIATION_PREFIX + ".pangle.PangleMediation";
    /**
     * For a new network to be resolved by these lookups it needs a MAIN_* constant here, a
     * matching MEDIATIONS entry, an id with cases in MediationNames, and its format classes in
     * BANNER, INTERSTITIAL or REWARDED.
     */
    static final String MAIN_MYTARGET = PACKAGE_MEDIATION_PREFIX + ".mytarget.MyTargetMediation";

    /**
     * Shared by the MEDIATION_GARMEDEX and MEDIATION_CUSTOMCAMPAIGN ids, so changing it affects
     * both.
     */
    static final String MAIN_GARMEDEX = PACKAGE_MEDIATION_SDK + ".NoGarmeDexMediation";

    /**
     * Banner adapters; the General, Cross and Custom variants come from PACKAGE_MEDIATION_SDK, and
     * the adcolony, vungle, chartboost, ironsource, spotx and pangle packages have no banner entry
     * here.
     */
    private static final String[] BANNER = {
            //admob
            PACKAGE_MEDIATION_PREFIX + ".admob.AdmobBannerMediation",
            //garmedex
            PACKAGE_MEDIATION_SDK + ".GarmeDexGeneralBannerMediation",
            //facebook
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookBannerMediation",
            //unityads
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsBannerMediation",
            //applovin
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinBannerMediation",
            //Garmedex
            PACKAGE_MEDIATION_SDK + ".GarmeDexCrossBannerMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomBannerMediation",
            //amazon
            PACKAGE_MEDIATION_PREFIX + ".amazonads.AmazonAdsBannerMediation",

            PACKAGE_MEDIATION_PREFIX + ".fyber.FyberBannerMediation",

            //mintegral
            PACKAGE_MEDIATION_PREFIX + ".mintegral.MintegralBannerMediation",
            //smart
            PACKAGE_MEDIATION_PREFIX + ".smartad.SmartAdBannerMediation",

            PACKAGE_MEDIATION_PREFIX + ".mytarget.MyTargetBannerMediation",
    };

    /**
     * Interstitial and video adapters share one list; some networks, like GarmeDex Cross and
     * Custom, have an entry for each of the two.
     */
    private static final String[] INTERSTITIAL = {
            //admob
            PACKAGE_MEDIATION_PREFIX + ".admob.AdmobInterstitialMediation",
            //garmedex
            PACKAGE_MEDIATION_SDK + ".GarmeDexGeneralInterstitialMediation",
            //facebook
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookInterstitialMediation",
            //Garmedex
            PACKAGE_MEDIATION_SDK + ".GarmeDexCrossInterstitialMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomInterstitialMediation",
            //ironsource
            PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceInterstitialMediation",
            //adcolony
            PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyVideoMediation",
            //unityads
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsVideoMediation",
            //vungle
            PACKAGE_MEDIATION_PREFIX + ".vungle.VungleVideoMediation",
            //chartboost
            PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostVideoMediation",
            //applovin
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinVideoMediation",
            //amazon
            PACKAGE_MEDIATION_PREFIX + ".amazonads.AmazonAdsInterstitialMediation",

            PACKAGE_MEDIATION_PREFIX + ".fyber.FyberInterstitialMediation",

            //mintegral
            PACKAGE_MEDIATION_PREFIX + ".mintegral.MintegralInterstitialMediation",
            //smart
            PACKAGE_MEDIATION_PREFIX + ".smartad.SmartAdInterstitialMediation",

            PACKAGE_MEDIATION_PREFIX + ".spotx.SpotxInterstitialMediation",
            //Garmedex
            PACKAGE_MEDIATION_SDK + ".GarmeDexCrossVideoMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomVideoMediation",

            PACKAGE_MEDIATION_PREFIX + ".pangle.PangleInterstitialMediation",

            PACKAGE_MEDIATION_PREFIX + ".mytarget.MyTargetInterstitialMediation",
    };

    /**
     * Rewarded adapters; unlike BANNER and INTERSTITIAL there is no GarmeDexGeneral entry, only
     * Cross and Custom, and the amazonads, smartad and spotx packages have no rewarded class
     * listed.
     */
    private static final String[] REWARDED = {
            //admob
            PACKAGE_MEDIATION_PREFIX + ".admob.AdmobRewardedMediation",
            //adcolony
            PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyRewardedMediation",
            //unityads
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsRewardedMediation",
            //vungle
            PACKAGE_MEDIATION_PREFIX + ".vungle.VungleRewardedMediation",
            //facebook
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookRewardedMediation",
            //chartboost
            PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostRewardedMediation",
            //applovin
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinRewardedMediation",
            //ironsource
            PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceRewardedMediation",

            PACKAGE_MEDIATION_PREFIX + ".fyber.FyberRewardedMediation",

            //mintegral
            PACKAGE_MEDIATION_PREFIX + ".mintegral.MintegralRewardedMediation",
            //Garmedex
            PACKAGE_MEDIATION_SDK + ".GarmeDexCrossRewardedMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomRewardedMediation",

            PACKAGE_MEDIATION_PREFIX + ".pangle.PangleRewardedMediation",

            PACKAGE_MEDIATION_PREFIX + ".mytarget.MyTargetRewardedMediation",
    };

    /**
     * Main class per network, holding the same strings as the MAIN_* constants but written out
     * again instead of referencing them, so a renamed main class must be changed in both places
     * for getMediationsClazzes and convertMediationIntToClassMain to agree.
     */
    private static final String[] MEDIATIONS = {
            //admob
            PACKAGE_MEDIATION_PREFIX + ".admob.AdmobMediation",
            //Garmedex
            PACKAGE_MEDIATION_SDK + ".NoGarmeDexMediation",
            //adcolony
            PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyMediation",
            //unityads
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsMediation",
            //vungle
            PACKAGE_MEDIATION_PREFIX + ".vungle.VungleMediation",
            //applovin
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinMediation",
            //chartboost
            PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostMediation",
            //facebook
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookMediation",
            //ironsource
            PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceMediation",
            //amazon
            PACKAGE_MEDIATION_PREFIX + ".amazonads.AmazonAdsMediation",

            PACKAGE_MEDIATION_PREFIX + ".fyber.FyberMediation",

            //mintegral
            PACKAGE_MEDIATION_PREFIX + ".mintegral.MintegralMediation",
            //smart
            PACKAGE_MEDIATION_PREFIX + ".smartad.SmartAdMediation",

            PACKAGE_MEDIATION_PREFIX + ".spotx.SpotxMediation",

            PACKAGE_MEDIATION_PREFIX + ".pangle.PangleMediation",

            PACKAGE_MEDIATION_PREFIX + ".mytarget.MyTargetMediation",
    };

    /**
     * get all mediations divide in skds, for example: admob,unityads, etc
     *
     * @return list of mediation
     */
    @NonNull
    public static String[] getMediationsClazzes() {
        // Returns the static array itself, not a copy, so a caller that writes into it changes
        // what every later call sees.
        return ClazzesMediation.MEDIATIONS;
    }

    /**
     * get all banner clazzes of mediations
     *
     * @return list of clazz
     */
    @NonNull
    public static String[] getBannerClazzes() {
        // Like getMediationsClazzes, hands out the shared BANNER array directly.
        return ClazzesMediation.BANNER;
    }

    /**
     * get all interstitials and videos clazzes of mediations
     *
     * @return list of clazz
     */
    @NonNull
    public static String[] getInterVideoClazzes() {
        // Unlike the other getters, copies INTERSTITIAL through a list, so each call gets its own
        // array and caller edits never reach INTERSTITIAL.
        List<String> values = new ArrayList<String>();
        Collections.addAll(values, INTERSTITIAL);
        // The target array is sized to the list, so toArray fills and returns that array, e.g. the
        // 20 entries go into a new String[20].
        return values.toArray(new String[values.size()]);
    }

    /**
     * get all rewarded clazzes of mediations
     *
     * @return list of clazz
     */
    @NonNull
    public static String[] getRewardedClazzes() {
        // Hands out the shared REWARDED array directly, as getMediationsClazzes does.
        return ClazzesMediation.REWARDED;
    }

}
