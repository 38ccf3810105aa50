/*
 * Base manager for a network: it keeps its attached Provider objects in a list next to an untyped
 * config map, and its other methods are defaults that ignore consent, report an empty version,
 * show nothing and claim no dependencies. Provider.setUp calls setUserConsent on it, and
 * Provider.removeProviderFromMediation removes from providers directly instead of going through
 * removeProvider.
 */
package com.garmedex.mediationlayer.providers.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.ProviderManagerInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base for mediations that are usually sdk of other provider
 */

public class ProviderManager implements GeneralInterface, VersionInterface,
        DependencyInterface, ProviderManagerInterface {

    protected ArrayList<Provider> providers = new ArrayList<Provider>();
    public HashMap config = new HashMap();

    protected String name;

    @Override
    public void setUserConsent(boolean consent) {

    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        return "";
    }

    @Override
    public void addProvider(Provider provider) {
        // contains compares with equals, so a provider equal to one already listed is not added a
        // second time.
        if (!providers.contains(provider)) {
            providers.add(provider);
        }
    }

    @Override
    public void removeProvider(Provider provider) {
        if (providers.contains(provider)) {
            providers.remove(provider);
        }
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String position) {
        return false;
    }

    @Override
    public boolean hasDependencies() {
        return false;
    }

    public static boolean hasDependenciesd() {
        return true;
    }
}
