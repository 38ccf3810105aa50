/*
 * Drives the adapters through the whole ad flow on Robolectric; each test sets up one waterfall on
 * the base class's inter, banner or rewarded adapter with the shared handler. Assertions read
 * CALLS, the listener calls as strings, and the events the local backend received, which are
 * fetched with awaitEvent because Analytics posts from its own thread. Config keys on the CUSTOM
 * provider steer how it loads. Timed behavior is driven by idling the main looper, or by sleeping
 * and polling.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garmedex.mediationlayer.adlocations.AdLocationManager;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.cc.adapters.GarmeDexCustomBannerMediation;
import com.garmedex.mediationlayer.cc.adapters.GarmeDexCustomInterstitialMediation;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.Provider;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Set up, waterfall, show, events, capping, analytics and lifecycle, on the stand-ins of
 * stubs/.
 */
public class MediationFlowTest extends MediationTestBase {

    /**
     * Id that yields a provider in these waterfalls; listener errors name it Custom Campaign and
     * its backend events report mediation 1011.
     */
    private static final String CUSTOM = "1011";
    private static final List<String> NONE = Collections.emptyList();

    @Test
    public void setUpTakesTheWaterfallsProvidersInOrder() {
        Config first = config("hashcmpg", "1");
        Config second = config("hashcmpg", "2");
        // Of the four ids, 1002 and 9999 give no interstitial provider, so two remain. Each keeps
        // the Config at its own index (first at 1, second at 3), which shows that configs are
        // paired by position before ids are dropped.
        inter.setUp(new String[]{"1002", CUSTOM, "9999", CUSTOM}, Arrays.asList(new Config(), first, new Config(), second),
                true, 2, false, handler);

        List<Provider> items = inter.getItems();
        assertEquals(2, items.size());
        assertTrue(items.get(0) instanceof GarmeDexCustomInterstitialMediation);
        assertSame(first, items.get(0).getConfig());
        assertSame(second, items.get(1).getConfig());
        // The true third argument of setUp is what sets interRnd.
        assertTrue(Analytics.INSTANCE.interRnd);
    }

    @Test
    public void waterfallPassesOverInactiveSpentAndUnfilledProviders() throws Exception {
        // Four providers in order: inactive, limited to one attempt, unfilled, and plain.
        inter.setUp(new String[]{CUSTOM, CUSTOM, CUSTOM, CUSTOM},
                Arrays.asList(config("active", "no"), config("max_attempts", "1"), config("load_answer", "NoAd"), new Config()),
                false, 2, false, handler);
        List<Provider> items = inter.getItems();
        // Marks the second provider as having used its one allowed attempt, so the waterfall has
        // to pass over it.
        items.get(1).currentAttempt = 1;

        inter.init(activity);
        // Only the unfilled provider reports. The inactive and spent ones are skipped silently,
        // then the fourth loads, and no onMediationTypeLoad comes on this first init.
        assertEquals(Arrays.asList("onError Custom Campaign NoAd INTERSTITIAL NoAd", "onLoad INTERSTITIAL "), CALLS);
        assertFalse(items.get(0).isLoaded() || items.get(1).isLoaded());
        assertTrue(items.get(3).isLoaded());
        // The NoAd reason reaches the backend as params.message of a REQUEST_FAILED event.
        assertEquals("NoAd", awaitEvent("REQUEST_FAILED").getJSONObject("params").get("message"));

        CALLS.clear();
        // A second init reports onMediationTypeLoad for the format, which the first init did not.
        inter.init(activity);
        assertTrue(CALLS.contains("onMediationTypeLoad INTERSTITIAL"));
    }

    @Test
    public void waterfallThatRunsOutSendsOneFailure() throws Exception {
        rewarded.setUp(new String[]{CUSTOM}, Arrays.asList(config("load_answer", "NoAd")), false, 2, false, handler);
        rewarded.init(activity);
        // A waterfall that runs out of providers sends REQUEST_AN_FAIL, carrying the adapter's
        // type.
        assertEquals("REWARDED_VIDEO", awaitEvent("REQUEST_AN_FAIL").get("type"));
        assertFalse(rewarded.isLoaded());
    }

    @Test
    public void loadThatIsNeverAnsweredTimesOutAndTheNextProviderLoads() {
        // load_answer none leaves the first provider's load unanswered.
        inter.setUp(new String[]{CUSTOM, CUSTOM}, Arrays.asList(config("load_answer", "none"), new Config()),
                false, 2, false, handler);
        inter.init(activity);
        // Nothing is loaded yet, because the paused main looper has not reached the timeout.
        assertFalse(inter.isLoaded());

        // Advancing the main looper by exactly LOAD_TIMEOUT_MILLIS fires the timeout: the first
        // provider reports Timeout and the second one loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Provider.LOAD_TIMEOUT_MILLIS));
        assertEquals(Arrays.asList("onError Custom Campaign Timeout INTERSTITIAL Timeout", "onLoad INTERSTITIAL "), CALLS);
        assertTrue(inter.getItems().get(1).isLoaded());

        // Idling twice as long again adds no calls, so no further timeout or load is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * Provider.LOAD_TIMEOUT_MILLIS));
        assertEquals(2, CALLS.size());
    }

    @Test
    public void showGoesThroughTheFirstLoadedProvider() throws Exception {
        inter.setUp(new String[]{CUSTOM, CUSTOM}, Arrays.asList(config("load_answer", "NoAd"), new Config()),
                false, 2, false, handler);
        // The NoAd provider fails, so the second one is the loaded ad that show has to use.
        inter.init(activity);
        CALLS.clear();

        // One show call returns true and produces show, close and a new load at level_end, in that
        // order.
        assertTrue(inter.show(activity, "level_end"));
        assertEquals(Arrays.asList("onShow INTERSTITIAL level_end", "onClose INTERSTITIAL level_end",
                "onLoad INTERSTITIAL level_end"), CALLS);
        // The SHOW event identifies the provider by mediation 1011, name, type and location, with
        // the base setup's app_id and a non-empty imp in params.
        JSONObject show = awaitEvent("SHOW");
        assertEquals("app-1", show.get("app_id"));
        assertEquals(1011, show.get("mediation"));
        assertEquals("Custom Campaign", show.get("name"));
        assertEquals("INTERSTITIAL", show.get("type"));
        assertEquals("level_end", show.get("location"));
        assertFalse(show.getJSONObject("params").getString("imp").isEmpty());
    }

    @Test
    public void inactivePlacementShowsNothing() {
        AdLocationManager.INSTANCE.addPlacement(MediationType.INTERSTITIAL, "off", false, false, NONE);
        inter.setUp(new String[]{CUSTOM}, Arrays.asList(new Config()), false, 2, false, handler);
        inter.init(activity);
        CALLS.clear();

        // show still returns true, yet nothing reaches listeners and the loaded ad is kept.
        assertTrue(inter.show(activity, "off"));
        assertTrue(CALLS.isEmpty());
        assertTrue(inter.isLoaded());
    }

    @Test
    public void campaignPlacementShowsItsCampaignLoadingItFirst() throws Exception {
        // promo runs campaign c_77, whose hash matches the hashcmpg 77 of the second banner
        // provider.
        AdLocationManager.INSTANCE.addPlacement(MediationType.BANNER, "promo", true, false, Arrays.asList("c_77"));
        banner.setUp(new String[]{CUSTOM, CUSTOM}, Arrays.asList(new Config(), config("hashcmpg", "77")),
                false, 2, false, handler);
        Provider campaign = banner.getItems().get(1);

        // There was no init, so the first show only loads the campaign provider, leaves the other
        // one unloaded, and still returns true.
        assertTrue(banner.show(activity, "promo"));
        assertEquals(Arrays.asList("onLoad BANNER "), CALLS);
        assertTrue(campaign.isLoaded());
        assertFalse(banner.getItems().get(0).isLoaded());

        // The second show displays the now-loaded campaign ad.
        assertTrue(banner.show(activity, "promo"));
        assertTrue(CALLS.contains("onShow BANNER promo"));
        JSONObject params = awaitEvent("SHOW").getJSONObject("params");
        assertFalse(params.getString("imp").isEmpty());
        // Looks for the campaign's load event at promo; its params hold hashcmpg and package, the
        // same keys that NoGarmeDexMediation's getAdConfig and createCustomAnalyticsParams
        // produce.
        for (JSONObject event : backend.events()) {
            if ("promo".equals(event.get("location")) && "REQUEST_SUCCESSFUL".equals(event.get("event"))) {
                assertEquals("77", event.getJSONObject("params").get("hashcmpg"));
                assertEquals(activity.getPackageName(), event.getJSONObject("params").get("package"));
                return;
            }
        }
        // Reached only when no such event was among the backend's events.
        throw new AssertionError("no campaign load event in " + backend.events());
    }

    @Test
    public void showWithNothingLoadedTellsNoAdsAvailable() {
        // setUp without init leaves nothing loaded.
        rewarded.setUp(new String[]{CUSTOM}, Arrays.asList(new Config()), false, 3, false, handler);
        assertFalse(rewarded.show(activity, "shop"));
        // The error is named Adapter Error rather than after a provider, and it carries the
        // placement shop.
        assertEquals(Arrays.asList("onError Adapter Error No ads available REWARDED_VIDEO shop"), CALLS);
    }

    @Test
    public void providerEventsReachListenersAndBackend() throws Exception {
        rewarded.setUp(new String[]{CUSTOM}, Arrays.asList(new Config()), false, 2, true, handler);
        rewarded.init(activity);
        Provider provider = rewarded.getItems().get(0);
        // Set by hand because no show chose a placement; the listener calls below report it.
        provider.setAdLocation("shop");
        int impressions = Analytics.INSTANCE.countImp;
        CALLS.clear();

        // Started counts as a show: the provider gets a fresh impression uuid, countImp rises by
        // one and currentAttempt is 1 afterwards. The message imp-1 goes out as params.imp, while
        // the top-level imp is the provider's uuid.
        handler.manageEvent("Started", provider, "imp-1");
        String impression = provider.getImpressionUuid();
        assertNotEquals("", impression);
        assertEquals(impressions + 1, Analytics.INSTANCE.countImp);
        assertEquals(1, provider.currentAttempt);
        assertEquals("imp-1", awaitEvent("SHOW").getJSONObject("params").get("imp"));
        assertEquals(impression, awaitEvent("SHOW").get("imp"));

        // Clicked and LeftApplication each report as onClick.
        handler.manageEvent("Clicked", provider, "");
        handler.manageEvent("LeftApplication", provider, "");
        assertEquals("shop", awaitEvent("CLICK").get("location"));
        // closed, Finished and Aborted each report as a close, and each close is followed by
        // onMediationTypeLoad.
        for (String closing : new String[]{"closed", "Finished", "Aborted"}) {
            handler.manageEvent(closing, provider, "");
        }
        // Reward and Money together add one close, one onReward and one onMediationTypeLoad.
        handler.manageEvent("Reward", provider, "");
        handler.manageEvent("Money", provider, "");
        String close = "onClose REWARDED_VIDEO shop";
        String fetchedAgain = "onMediationTypeLoad REWARDED_VIDEO";
        assertEquals(Arrays.asList("onShow REWARDED_VIDEO shop", "onClick REWARDED_VIDEO shop", "onClick REWARDED_VIDEO shop",
                close, fetchedAgain, close, fetchedAgain, close, fetchedAgain,
                close, "onReward REWARDED_VIDEO shop", fetchedAgain), CALLS);
        // After all these events the adapter has an ad loaded again.
        assertTrue(rewarded.isLoaded());
    }

    @Test
    public void failuresAndErrorsReachListenersAndBackend() throws Exception {
        inter.setUp(new String[]{CUSTOM}, Arrays.asList(new Config()), false, 2, false, handler);
        Provider provider = inter.getItems().get(0);
        List<String> expected = new ArrayList<>();
        // With an empty message, each failure name reaches listeners as both the event and the
        // message.
        for (String event : new String[]{"NoAd", "Timeout", "Error", "NoSdk", "Connection Error", "Invalid Request"}) {
            handler.manageEvent(event, provider, "");
            expected.add("onError Custom Campaign " + event + " INTERSTITIAL " + event);
        }
        // A non-empty message replaces the event name as the listener's message.
        handler.manageEvent("Error", provider, "server down");
        expected.add("onError Custom Campaign Error INTERSTITIAL server down");
        assertEquals(expected, CALLS);
        // NoAd goes to the backend as REQUEST_FAILED and NoSdk as ERROR.
        assertEquals("NoAd", awaitEvent("REQUEST_FAILED").getJSONObject("params").get("message"));
        assertEquals("NoSdk", awaitEvent("ERROR").getJSONObject("params").get("message"));
    }

    @Test
    public void placementIsCappedOnceTheBackendSaysSo() throws Exception {
        // Active and subject to capping.
        AdLocationManager.INSTANCE.addPlacement(MediationType.INTERSTITIAL, "capped", true, true, NONE);
        inter.setUp(new String[]{CUSTOM}, Arrays.asList(new Config()), false, 2, false, handler);
        inter.init(activity);

        // The first show leaves the placement uncapped even after half a second; only after the
        // second show does it become capped, which waitFor polls for because the answer comes off
        // the test thread.
        assertTrue(inter.show(activity, "capped"));
        Thread.sleep(500);
        assertFalse(inter.isAdLocationCapped("capped"));
        assertTrue(inter.show(activity, "capped"));
        waitFor(() -> inter.isAdLocationCapped("capped"));
        // Capping is kept per placement, so the undeclared level_end stays uncapped.
        assertFalse(inter.isAdLocationCapped("level_end"));
    }

    @Test
    public void pauseAndResumeReachLoadedProvidersOnly() {
        final List<String> calls = new ArrayList<>();
        // load_answer none keeps this provider unloaded.
        banner.setUp(new String[]{CUSTOM}, Arrays.asList(config("load_answer", "none")), false, 2, false, handler);
        assertFalse(banner.isLoaded());
        // Appended provider that reports itself loaded and records pause and resume.
        banner.getItems().add(new GarmeDexCustomBannerMediation() {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void pause() {
                calls.add("pause");
            }

            @Override
            public void resume() {
                calls.add("resume");
            }
        });
        // Inserted first and not loaded, so its pause must not be called.
        banner.getItems().add(0, new GarmeDexCustomBannerMediation() {
            @Override
            public void pause() {
                calls.add("not loaded, paused");
            }
        });

        banner.pause();
        banner.resume();
        // Only the loaded provider got the calls, and the adapter counts as loaded through it.
        assertEquals(Arrays.asList("pause", "resume"), calls);
        assertTrue(banner.isLoaded());
    }
}
