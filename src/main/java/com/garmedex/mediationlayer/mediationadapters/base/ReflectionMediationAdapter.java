package com.garmedex.mediationlayer.mediationadapters.base;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the providers of a waterfall from one format's class names; the adapters of networks
 * that the app doesn't ship are passed over.
 */
public class ReflectionMediationAdapter {

    private final String[] clazzes;

    public ReflectionMediationAdapter(@NonNull String[] clazzes) {
        this.clazzes = clazzes;
    }

    /**
     * @param ids     mediation ids (MediationNames), in waterfall order
     * @param configs the Config of each id, same order
     * @return the providers set up, in order
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public <MEDIATION extends Provider> List<MEDIATION> getLocalMediations(@NonNull String[] ids, @NonNull List<Config> configs,
                                                                          MediationEventsHandler mediationEventsHandler) {
        List<MEDIATION> providers = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            int id = Integer.parseInt(ids[i]);
            Provider provider = newProvider(id);
            if (provider == null) {
                Logger.INSTANCE.d("Setup:", MediationNames.convertMediationIntToStringName(id), id, "has no class in the app");
                continue;
            }
            provider.setUp(configs.get(i), GarmeDexMediationObject.INSTANCE.getUserConsent(), mediationEventsHandler);
            providers.add((MEDIATION) provider);
        }
        return providers;
    }

    private Provider newProvider(int id) {
        for (String clazz : clazzes) {
            try {
                Provider provider = (Provider) Class.forName(clazz).getDeclaredConstructor().newInstance();
                if (provider.getName() == id) {
                    return provider;
                }
            } catch (ClassNotFoundException e) {
                Logger.INSTANCE.d("Setup:", clazz, "is not in the app");
            } catch (ReflectiveOperationException | ClassCastException e) {
                Logger.INSTANCE.d("Setup:", clazz, "not created:", e);
            }
        }
        return null;
    }
}
