/*
 * Checks the network catalogue in MediationNames against the adapter class lists in
 * ClazzesMediation, the add/remove rules of ProviderManager, and the rule methods Provider offers
 * to adapters. The rule tests work on a banner provider built fresh for each test. Its config and
 * attempt counter are changed step by step, and each result is checked.
 */
package com.garmedex.mediationlayer.providers.base;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmedex.mediationlayer.cc.adapters.GarmeDexCustomBannerMediation;
import com.garmedex.mediationlayer.cc.adapters.GarmeDexCustomInterstitialMediation;
import com.garmedex.mediationlayer.cc.adapters.NoGarmeDexMediation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * The network catalogue, a network's provider registry and the provider rules adapters rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    /**
     * A new test object per test means config and currentAttempt changes never carry over, but the
     * constructor ties it to the shared NoGarmeDexMediation.INSTANCE.
     */
    private final Provider provider = new GarmeDexCustomBannerMediation();

    @Test
    public void catalogueNamesEachNetworkAndItsMainClass() throws Exception {
        List<String> mains = asList(ClazzesMediation.getMediationsClazzes());
        // Every listed id needs a real name, plus a main class that is either empty or one of the
        // known mediation classes.
        for (int id : MediationNames.getMediationNames()) {
            assertNotEquals("Not supported", MediationNames.convertMediationIntToStringName(id));
            String main = MediationNames.convertMediationIntToClassMain(id);
            assertTrue(main, main.isEmpty() || mains.contains(main));
        }
        assertEquals("Custom Campaign", MediationNames.convertMediationIntToStringName(MediationNames.MEDIATION_CUSTOMCAMPAIGN));
        // CROSSPROMO maps to "Not supported", so it must be absent from getMediationNames for the
        // loop above to pass.
        assertEquals("Not supported", MediationNames.convertMediationIntToStringName(MediationNames.MEDIATION_CROSSPROMO));
        // INMOBI is the empty-main-class case the loop allows.
        assertEquals("", MediationNames.convertMediationIntToClassMain(MediationNames.MEDIATION_INMOBI));
        assertSame(NoGarmeDexMediation.class, Class.forName(MediationNames.convertMediationIntToClassMain(MediationNames.MEDIATION_GARMEDEX)));
        // GarmeDex and the custom campaign share one main class, NoGarmeDexMediation.
        assertEquals(MediationNames.convertMediationIntToClassMain(MediationNames.MEDIATION_GARMEDEX),
                MediationNames.convertMediationIntToClassMain(MediationNames.MEDIATION_CUSTOMCAMPAIGN));
    }

    @Test
    public void eachFormatListsItsAdapterClasses() {
        String sdk = ClazzesMediation.PACKAGE_MEDIATION_SDK;
        assertTrue(asList(ClazzesMediation.getBannerClazzes()).contains(sdk + ".GarmeDexCustomBannerMediation"));
        assertTrue(asList(ClazzesMediation.getInterVideoClazzes()).contains(sdk + ".GarmeDexCustomInterstitialMediation"));
        assertTrue(asList(ClazzesMediation.getRewardedClazzes()).contains(sdk + ".GarmeDexCustomRewardedMediation"));
        // Writing into the returned array must not change the next call's result, so each call
        // gives its own array.
        ClazzesMediation.getInterVideoClazzes()[0] = "changed";
        assertNotEquals("changed", ClazzesMediation.getInterVideoClazzes()[0]);
    }

    @Test
    public void registryHoldsEachProviderOnce() {
        ProviderManager manager = new ProviderManager();
        manager.addProvider(provider);
        // A second add of the same provider keeps the count at 1, and a second remove of an absent
        // one does nothing.
        manager.addProvider(provider);
        assertEquals(1, manager.providers.size());
        manager.removeProvider(provider);
        manager.removeProvider(provider);
        assertTrue(manager.providers.isEmpty());

        NoGarmeDexMediation.INSTANCE.addProvider(provider);
        // Removes the provider from the manager set in its constructor, here
        // NoGarmeDexMediation.INSTANCE.
        provider.removeProviderFromMediation();
        assertFalse(NoGarmeDexMediation.INSTANCE.providers.contains(provider));
    }

    @Test
    public void attemptsRunOutAtMaxAttemptsAndZeroMeansUnlimited() {
        // With no max_attempts, attempt 5 passes, and "0" also means no limit. With "6", attempt 5
        // passes and attempt 6 fails, so attempts run out when currentAttempt reaches the maximum.
        provider.currentAttempt = 5;
        assertTrue(provider.checkAttempts());
        provider.getConfig().getConfig().put("max_attempts", "0");
        assertTrue(provider.checkAttempts());
        provider.getConfig().getConfig().put("max_attempts", "6");
        assertTrue(provider.checkAttempts());
        provider.currentAttempt = 6;
        assertFalse(provider.checkAttempts());
    }

    @Test
    public void premiumIsATrueFlagOrText() {
        // An absent flag or the text "false" is not premium; a Boolean true or the text "true" is.
        assertFalse(provider.isPremium());
        provider.getConfig().getConfig().put("premium_format", "false");
        assertFalse(provider.isPremium());
        provider.getConfig().getConfig().put("premium_format", true);
        assertTrue(provider.isPremium());
        provider.getConfig().getConfig().put("premium_format", "true");
        assertTrue(provider.isPremium());
    }

    @Test
    public void onlyTheFirstCampaignIsMatchedByItsHash() {
        assertFalse(provider.hasCampaign(asList("c_77")));
        provider.getConfig().getConfig().put("hashcmpg", "77");
        // With hash "77", only a first entry "c_77" matches: a later "c_77", a bare "77" or an
        // empty list all give false.
        assertTrue(provider.hasCampaign(asList("c_77", "d_1")));
        assertFalse(provider.hasCampaign(asList("d_1", "c_77")));
        assertFalse(provider.hasCampaign(asList("77")));
        assertFalse(provider.hasCampaign(Collections.<String>emptyList()));
    }

    @Test
    public void adLocationAndImpressionId() {
        assertEquals("", provider.getAdLocation());
        provider.setAdLocation("menu");
        assertEquals("menu", provider.getAdLocation());

        assertEquals("", provider.getImpressionUuid());
        provider.setImpressionUuid("abc");
        // The id is stored Base64-encoded: "abc" becomes "YWJj".
        assertEquals("YWJj", provider.getImpressionUuid());
        provider.setImpressionUuid(String.join("", Collections.nCopies(100, "x")));
        // A 100-character id encodes to more than 76 characters, the width where some Base64
        // encoders wrap, so this checks no line break is added.
        assertFalse(provider.getImpressionUuid().contains("\n"));
    }

    @Test
    public void getImpReadsADeclaredFieldOrGivesAPlainObject() {
        String stub = GarmeDexCustomInterstitialMediation.class.getName();
        // Reads the named field declared on the class given by name; the provider's "loaded" is
        // still false.
        assertEquals(false, provider.getImp(provider, stub, "loaded"));
        assertEquals(Object.class, provider.getImp(provider, stub, "missing").getClass());
        // The banner class inherits "loaded" without declaring it, so the lookup finds nothing and
        // gives a plain Object.
        assertEquals(Object.class, provider.getImp(provider, GarmeDexCustomBannerMediation.class, "loaded").getClass());
    }

    @Test
    public void tabletFromTheScreenDiagonal() {
        // The default Robolectric screen is not a tablet; qualifiers are set before building the
        // second activity so its configuration takes them up.
        assertFalse(provider.isTablet(Robolectric.buildActivity(Activity.class).setup().get()));
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge");
        assertTrue(provider.isTablet(Robolectric.buildActivity(Activity.class).setup().get()));
    }
}
