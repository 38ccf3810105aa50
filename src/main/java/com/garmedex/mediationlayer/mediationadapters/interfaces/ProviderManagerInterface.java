/*
 * Lets a network's manager take consent changes and keep track of which providers belong to it.
 */
package com.garmedex.mediationlayer.mediationadapters.interfaces;

import com.garmedex.mediationlayer.providers.base.Provider;

public interface ProviderManagerInterface {

    void setUserConsent(boolean consent);

    void addProvider(Provider provider);

    void removeProvider(Provider provider);
}
