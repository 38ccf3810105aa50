/*
 * Runs the mediation the way an app would, under Robolectric. It points Request at a local
 * MediationBackend, gives Analytics an app id, and hands GarmeDexMediationObject an activity and
 * consent. It declares placements in AdLocationManager and adds one listener to DelegateManager.
 * It then sets up the three format adapters, which share one MediationEventsHandler, tries a show
 * before init, inits them, and shows at declared and undeclared placements, printing each result.
 * The sleeps give the background posts time to finish before the capping state and the backend's
 * event count are read.
 */
package com.garmedex.mediationlayer.example;

import android.app.Activity;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.adlocations.AdLocationManager;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.delegates.base.MediationDelegate;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.network.MediationBackend;
import com.garmedex.mediationlayer.network.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * What an app does with the mediation, on Robolectric and the stand-ins of stubs/:
 * mvn -B test -Dtest=MediationExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    @Test
    public void run() throws Exception {
        MediationBackend backend = new MediationBackend(2);
        // Request.post throws an IOException when no address is set, so without this every
        // analytics post and capping question would only be logged.
        Request.setBackendUrl(backend.url());
        // Every analytics event carries this value as its app_id field.
        Analytics.INSTANCE.setAppId("example-app");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Held only through a WeakReference, so the activity stays reachable here only because the
        // local variable still refers to it.
        GarmeDexMediationObject.INSTANCE.setMediationActivity(activity);
        // ReflectionMediationAdapter reads this consent as it sets up each provider, so it is set
        // before the setUp calls below.
        GarmeDexMediationObject.INSTANCE.setUserConsent(true);

        // level_end is active without capping; menu, next, is active with capping, so it is the
        // placement whose capped state can change after shows.
        AdLocationManager.INSTANCE.addPlacement(MediationType.INTERSTITIAL, "level_end", true, false, Collections.<String>emptyList());
        AdLocationManager.INSTANCE.addPlacement(MediationType.INTERSTITIAL, "menu", true, true, Collections.<String>emptyList());
        // spring_77 is in the x_hash form with hash 77, the hashcmpg given below to the banner's
        // second provider.
        AdLocationManager.INSTANCE.addPlacement(MediationType.BANNER, "promo", true, false, Arrays.asList("spring_77"));
        // Declared inactive; the flow test shows a show at such a placement returning true while
        // nothing reaches listeners.
        AdLocationManager.INSTANCE.addPlacement(MediationType.REWARDED_VIDEO, "hidden", false, false, Collections.<String>emptyList());

        DelegateManager.INSTANCE.addDelegate(new MediationDelegate() {
            public void onLoad(MediationType type, String name, boolean premium, String location) {
                System.out.println("app: loaded " + type + " " + name + " " + location);
            }

            public void onShow(MediationType type, String name, boolean premium, String location) {
                System.out.println("app: shown " + type + " " + name + " at " + location);
            }

            public void onClick(MediationType type, String name, boolean premium, String location) {
                System.out.println("app: clicked " + type + " at " + location);
            }

            public void onClose(MediationType type, String name, boolean premium, String location) {
                System.out.println("app: closed " + type + " at " + location);
            }

            public void onReward(MediationType type, String name, boolean premium, String location) {
                System.out.println("app: reward for " + type + " at " + location);
            }

            public void onError(String name, String event, MediationType type, String message) {
                System.out.println("app: error " + name + " " + event + " " + type + ": " + message);
            }

            public void onMediationTypeLoad(MediationType type) {
                System.out.println("app: " + type + " ready");
            }
        });

        BannerMediationAdapter banner = new BannerMediationAdapter();
        InterstitialMediationAdapter inter = new InterstitialMediationAdapter();
        RewardedMediationAdapter rewarded = new RewardedMediationAdapter();
        MediationEventsHandler handler = new MediationEventsHandler(banner, inter, rewarded);

        // Per-provider settings, used the way the flow test uses them: load_answer NoAd makes a
        // load fail, active no takes the provider out of the waterfall, hashcmpg ties it to a
        // campaign, and max_attempts 1 lets it be passed over after one attempt.
        Config noFill = new Config();
        noFill.getConfig().put("load_answer", "NoAd");
        Config switchedOff = new Config();
        switchedOff.getConfig().put("active", "no");
        Config campaign = new Config();
        campaign.getConfig().put("hashcmpg", "77");
        Config once = new Config();
        once.getConfig().put("max_attempts", "1");
        String[] two = {"1011", "1011"};
        // Ids and configs are paired by position. The flow test shows id 1002 passed over in the
        // interstitial waterfall, so two 1011 providers remain, and the first of them does not
        // fill.
        inter.setUp(new String[]{"1002", "1011", "1011"}, Arrays.asList(new Config(), noFill, new Config()), false, 2, false, handler);
        // The true third argument ends up in Analytics.bannerRnd, which is sent as rnd on banner
        // events.
        banner.setUp(two, Arrays.asList(switchedOff, campaign), true, 2, false, handler);
        rewarded.setUp(two, Arrays.asList(once, noFill), false, 2, false, handler);
        System.out.println("interstitial waterfall: " + inter.getItems().size() + " providers");

        // Nothing is loaded before init; the flow test shows that a show in this state returns
        // false and tells listeners No ads available.
        System.out.println("rewarded before init, loaded: " + rewarded.isLoaded());
        System.out.println("show rewarded with nothing loaded: " + rewarded.show(activity, "shop"));

        // init runs each waterfall; for the interstitial, the NoAd provider reports an error
        // before the next provider loads.
        inter.init(activity);
        banner.init(activity);
        rewarded.init(activity);

        System.out.println("show interstitial at level_end: " + inter.show(activity, "level_end"));
        // menu has capping, so this show can lead to the placement being marked capped once the
        // backend answers.
        System.out.println("show interstitial at menu: " + inter.show(activity, "menu"));
        // the backend's capping answer comes on its own thread
        Thread.sleep(500);
        System.out.println("show interstitial at menu: " + inter.show(activity, "menu"));
        System.out.println("show banner at promo: " + banner.show(activity, "promo"));
        // As in the flow test's campaign case, the first show at promo loads the campaign provider
        // and the second one displays it.
        System.out.println("show banner at promo: " + banner.show(activity, "promo"));
        System.out.println("show rewarded at hidden: " + rewarded.show(activity, "hidden"));
        // shop was never declared, so AdLocationManager treats it as active, with no capping and
        // no campaign.
        System.out.println("show rewarded at shop: " + rewarded.show(activity, "shop"));
        System.out.println("show rewarded at shop again: " + rewarded.show(activity, "shop"));

        // The flow test shows pause and resume reaching only providers that report themselves
        // loaded.
        inter.pause();
        inter.resume();
        System.out.println("interstitial loaded: " + inter.isLoaded());
        // Gives the analytics thread and any capping answer time to reach the backend before its
        // counts are read.
        Thread.sleep(1000);
        System.out.println("menu capped: " + inter.isAdLocationCapped("menu"));
        System.out.println("level_end capped: " + inter.isAdLocationCapped("level_end"));
        System.out.println("backend got " + backend.events().size() + " events");
        backend.stop();
    }
}
