/*
 * Wires the mediation layer up the way an app does, for Robolectric tests to extend. Before each
 * test a fresh local backend is started with a cap of 2, and its address goes to Request. An app
 * id is set in Analytics, and a real activity is built and handed to GarmeDexMediationObject.
 * After each test the backend is stopped. A delegate, registered once, turns every callback into a
 * string in CALLS, which startApp empties so each test sees only its own. Helpers build a Config
 * from key/value pairs and poll the backend until an expected event arrives.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Joins the mediation as an app does: the stand-in backend (capped at the second question), an
 * activity, the three formats with one events handler, and a listener that records each callback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MediationTestBase {

    /**
     * A copy-on-write list, so callbacks can append while a test iterates it without locking.
     */
    protected static final List<String> CALLS = new CopyOnWriteArrayList<>();

    static {
        // Added in a static initializer, so it is registered once when the class loads rather than
        // once per test.
        DelegateManager.INSTANCE.addDelegate(new MediationDelegate() {
            public void onLoad(MediationType type, String name, boolean premium, String location) {
                CALLS.add("onLoad " + type + " " + location);
            }

            public void onShow(MediationType type, String name, boolean premium, String location) {
                CALLS.add("onShow " + type + " " + location);
            }

            public void onClick(MediationType type, String name, boolean premium, String location) {
                CALLS.add("onClick " + type + " " + location);
            }

            public void onClose(MediationType type, String name, boolean premium, String location) {
                CALLS.add("onClose " + type + " " + location);
            }

            public void onReward(MediationType type, String name, boolean premium, String location) {
                CALLS.add("onReward " + type + " " + location);
            }

            // Errors record name, event, type and message, unlike the other entries, which are
            // "onX TYPE location".
            public void onError(String name, String event, MediationType type, String message) {
                CALLS.add("onError " + name + " " + event + " " + type + " " + message);
            }

            public void onMediationTypeLoad(MediationType type) {
                CALLS.add("onMediationTypeLoad " + type);
            }
        });
    }

    protected MediationBackend backend;
    protected Activity activity;
    protected BannerMediationAdapter banner = new BannerMediationAdapter();
    protected InterstitialMediationAdapter inter = new InterstitialMediationAdapter();
    protected RewardedMediationAdapter rewarded = new RewardedMediationAdapter();
    /**
     * JUnit builds a new test object per test, so every test gets fresh adapters and a handler
     * bound to them.
     */
    protected MediationEventsHandler handler = new MediationEventsHandler(banner, inter, rewarded);

    @Before
    public void startApp() throws Exception {
        // The backend answers "capped" once a placement's question count reaches 2: the first
        // question gets false and the second gets true.
        backend = new MediationBackend(2);
        // This must come before anything in the test sends a request, or requests would miss the
        // local server.
        Request.setBackendUrl(backend.url());
        Analytics.INSTANCE.setAppId("app-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GarmeDexMediationObject.INSTANCE.setMediationActivity(activity);
        // Cleared last, so callbacks fired by the setup steps above are not counted.
        CALLS.clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * @param keyValues keys and values, in turn
     */
    protected static Config config(String... keyValues) {
        Config config = new Config();
        // Reads keys and values in pairs, so config("max_attempts", "3") puts one entry; an odd
        // count throws on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            config.getConfig().put(keyValues[i], keyValues[i + 1]);
        }
        return config;
    }

    /**
     * @return the first event so named that the backend got, waiting a few seconds for it
     */
    protected JSONObject awaitEvent(String event) throws InterruptedException {
        // Polls for about five seconds and fails the test if the event never arrives; the lookup
        // then runs again to return the match.
        waitFor(() -> firstEvent(event) != null);
        return firstEvent(event);
    }

    private JSONObject firstEvent(String event) {
        for (JSONObject received : backend.events()) {
            // optString gives "" for an event with no "event" field, so such entries never match a
            // non-empty name.
            if (event.equals(received.optString("event"))) {
                return received;
            }
        }
        return null;
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Makes up to 100 checks, 50 ms apart, about five seconds in all. The assert re-checks, so
        // a condition that turns true on the last sleep still passes.
        for (int wait = 0; wait < 100 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
