/*
 * Defines the numeric ids of the ad networks and turns an id into either a display name or a main
 * class name from ClazzesMediation. Both converters are switch statements over the same constants
 * and never return null: an unknown id falls to a default, "Not supported" for the name and an
 * empty string for the class. Provider.getHumanReadableName passes Provider.getName into
 * convertMediationIntToStringName, so the ids providers report are these values. getMediationNames
 * builds a new id array on each call.
 */
package com.garmedex.mediationlayer.providers.base;

import androidx.annotation.NonNull;

/**
 * Mediation names check list
 */

public final class MediationNames {

    /**
     * Ids used as case labels below must be distinct, because duplicate case values in a switch do
     * not compile.
     */
    public static final int MEDIATION_GARMEDEX = 1001;
    public static final int MEDIATION_ADMOB = 1002;
    public static final int MEDIATION_ADCOLONY = 1003;
    public static final int MEDIATION_UNITYADS = 1004;
    public static final int MEDIATION_VUNGLE = 1005;
    @Deprecated
    private static final int MEDIATION_KIIP = 1006;
    public static final int MEDIATION_CHARTBOOST = 1007;
    public static final int MEDIATION_APPLOVIN = 1008;
    public static final int MEDIATION_FACEBOOK = 1009;
    @Deprecated
    public static final int MEDIATION_CROSSPROMO = 1010;
    public static final int MEDIATION_CUSTOMCAMPAIGN = 1011;

    /**
     * The jump from 1011 to 1017 is because 1012 to 1016 belong to the deprecated constants
     * further down; reusing 1012 or 1013 would clash with their case labels in
     * convertMediationIntToStringName.
     */
    public static final int MEDIATION_IRONSOURCE = 1017;
    public static final int MEDIATION_AMAZONADS = 1018;
    public static final int MEDIATION_FYBER = 1019;

    public static final int MEDIATION_MINTEGRAL = 1020;
    public static final int MEDIATION_SMART = 1021;
    public static final int MEDIATION_SPOTX = 1022;

    /**
     * 1024 is the highest id defined, so 1025 is the first unused value.
     */
    public static final int MEDIATION_PANGLE = 1023;
    public static final int MEDIATION_MYTARGET = 1024;

    //Deprecated
    @Deprecated
    public static final int MEDIATION_INMOBI = 1012;
    @Deprecated
    public static final int MEDIATION_STARTAPP = 1013;
    @Deprecated
    public static final int MEDIATION_MOBVISTA = 1014;
    @Deprecated
    public static final int MEDIATION_HYPRMX = 1015;
    @Deprecated
    public static final int MEDIATION_MOPUB = 1016;

    /**
     * this class cannot be intancied
     */
    private MediationNames() {
    }

    /**
     * @return array with all mediation names
     */
    public static int[] getMediationNames() {
        // A fresh array each call, so callers may modify it; the order is not numeric, and it
        // includes the deprecated MEDIATION_INMOBI and MEDIATION_STARTAPP but not
        // MEDIATION_CROSSPROMO, MEDIATION_MOBVISTA, MEDIATION_HYPRMX or MEDIATION_MOPUB.
        return new int[]{
                MEDIATION_GARMEDEX,
                MEDIATION_ADMOB,
                MEDIATION_ADCOLONY,
                MEDIATION_UNITYADS,
                MEDIATION_VUNGLE,
                MEDIATION_CHARTBOOST,
                MEDIATION_APPLOVIN,
                MEDIATION_FACEBOOK,
                MEDIATION_CUSTOMCAMPAIGN,
                MEDIATION_INMOBI,
                MEDIATION_STARTAPP,
                MEDIATION_IRONSOURCE,
                MEDIATION_AMAZONADS,
                MEDIATION_FYBER,
                MEDIATION_MINTEGRAL,
                MEDIATION_SMART,
                MEDIATION_SPOTX,
                MEDIATION_PANGLE,
                MEDIATION_MYTARGET,
        };
    }

    /**
     * get mediation name by id
     *
     * @param mediationName Id mediation
     * @return String name mediation
     */
    @NonNull
    public static String convertMediationIntToStringName(int mediationName) {
        String name;
        // Each id maps to one fixed label, e.g. 1021 (MEDIATION_SMART) gives "SmartAd"; the
        // deprecated 1012 and 1013 still get labels here although convertMediationIntToClassMain
        // has no class for them.
        switch (mediationName) {
            case MEDIATION_ADCOLONY:
                name = "AdColony";
                break;
            // GARMEDEX and CUSTOMCAMPAIGN get different display names even though both resolve to
            // the same main class.
            case MEDIATION_GARMEDEX:
                name = "Garmedex";
                break;
            case MEDIATION_CHARTBOOST:
                name = "Chartboost";
                break;
            case MEDIATION_ADMOB:
                name = "Admob";
                break;
            case MEDIATION_FACEBOOK:
                name = "Facebook";
                break;
            case MEDIATION_UNITYADS:
                name = "UnityAds";
                break;
            case MEDIATION_APPLOVIN:
                name = "Applovin";
                break;
            case MEDIATION_CUSTOMCAMPAIGN:
                name = "Custom Campaign";
                break;
            case MEDIATION_INMOBI:
                name = "Inmobi";
                break;
            case MEDIATION_STARTAPP:
                name = "StartApp";
                break;
            case MEDIATION_VUNGLE:
                name = "Vungle";
                break;
            case MEDIATION_IRONSOURCE:
                name = "Ironsource";
                break;
            case MEDIATION_AMAZONADS:
                name = "AmazonAds";
                break;
            case MEDIATION_FYBER:
                name = "Fyber";
                break;
            case MEDIATION_MINTEGRAL:
                name = "Mintegral";
                break;
            case MEDIATION_SMART:
                name = "SmartAd";
                break;
            case MEDIATION_SPOTX:
                name = "Spotx";
                break;
            case MEDIATION_PANGLE:
                name = "Pangle";
                break;
            case MEDIATION_MYTARGET:
                name = "MyTarget";
                break;
            // Any id without a case, such as 1016 (MEDIATION_MOPUB) or 1006, ends here, so the
            // result is never null.
            default:
                name = "Not supported";
        }
        return name;
    }

    /**
     * get class Main from all mediations divide by format
     *
     * @param mediationName int to represent mediation name
     * @return class in string format to instantiate
     */
    @NonNull
    public static String convertMediationIntToClassMain(int mediationName) {
        String name;
        // Maps an id to one of the package-private MAIN_* strings, e.g. 1002 gives MAIN_ADMOB,
        // that is com.garmedex.mediationlayer.providers.admob.AdmobMediation.
        switch (mediationName) {
            case MEDIATION_ADMOB:
                name = ClazzesMediation.MAIN_ADMOB;
                break;
            case MEDIATION_UNITYADS:
                name = ClazzesMediation.MAIN_UNITYADS;
                break;
            // Falls through on purpose so both ids use MAIN_GARMEDEX.
            case MEDIATION_GARMEDEX:
                //garmedex = mediation + sdk, shares the class of custom campaigns
            case MEDIATION_CUSTOMCAMPAIGN:
                //garmedex = my apss mediation
                name = ClazzesMediation.MAIN_GARMEDEX;
                break;
            case MEDIATION_ADCOLONY:
                name = ClazzesMediation.MAIN_ADCOLONY;
                break;
            case MEDIATION_VUNGLE:
                name = ClazzesMediation.MAIN_VUNGLE;
                break;
            case MEDIATION_FACEBOOK:
                name = ClazzesMediation.MAIN_FACEBOOK;
                break;
            case MEDIATION_APPLOVIN:
                name = ClazzesMediation.MAIN_APPLOVIN;
                break;
            case MEDIATION_CHARTBOOST:
                name = ClazzesMediation.MAIN_CHARTBOOST;
                break;
            case MEDIATION_IRONSOURCE:
                name = ClazzesMediation.MAIN_IRONSOURCE;
                break;
            case MEDIATION_AMAZONADS:
                name = ClazzesMediation.MAIN_AMAZONADS;
                break;
            case MEDIATION_FYBER:
                name = ClazzesMediation.MAIN_FYBER;
                break;
            case MEDIATION_MINTEGRAL:
                name = ClazzesMediation.MAIN_MINTEGRAL;
                break;
            case MEDIATION_SMART:
                name = ClazzesMediation.MAIN_SMART;
                break;
            case MEDIATION_SPOTX:
                name = ClazzesMediation.MAIN_SPOTX;
                break;
            case MEDIATION_PANGLE:
                name = ClazzesMediation.MAIN_PANGLE;
                break;
            case MEDIATION_MYTARGET:
                name = ClazzesMediation.MAIN_MYTARGET;
                break;
            // Ids with no main class, including 1012 and 1013 that getMediationNames lists, return
            // an empty string rather than null, so an empty result means no class is mapped.
            default:
                name = "";
        }
        return name;
    }
}
