/*
 * Receives one provider's lifecycle events: loaded, failed at load or on the connection,
 * presented, clicked, closed and rewarded, each naming the provider it came from.
 */
package com.garmedex.mediationlayer.mediationadapters.interfaces;

import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * What a provider's events end in
 */
public interface MediationEventsHandlerInterface {

    void providerLoaded(Provider adapter);

    void providerFail(Provider adapter, String event, String message);

    void connectionFail(Provider adapter, String event, String message);

    void providerPresented(Provider adapter, String message);

    void providerClicked(Provider adapter);

    void providerClosed(Provider adapter);

    void providerReward(Provider adapter);
}
