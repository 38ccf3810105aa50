/*
 * Keeps one record per placement of each format, keyed by type and name. Each record says whether
 * the placement is active, whether it is subject to capping, which campaigns it carries and
 * whether it is capped now. addPlacement replaces any earlier record under the same key, and the
 * new record's capped flag starts false. setPlacementCappingStatus ignores undeclared placements,
 * so only a declared placement can ever become capped.
 */
package com.garmedex.mediationlayer.adlocations;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Placements (ad locations) of each MediationType. A placement never declared is active, without
 * capping or campaigns, and not capped.
 */
public final class AdLocationManager {

    public static final AdLocationManager INSTANCE = new AdLocationManager();

    /**
     * A concurrent map, so lookups from the thread that sets capping status can run alongside
     * addPlacement on the caller's thread.
     */
    private final Map<String, AdLocation> placements = new ConcurrentHashMap<>();

    private AdLocationManager() {
    }

    /**
     * declare a placement
     *
     * @param campaigns campaigns shown there, each "x_hash"
     */
    public void addPlacement(@NonNull MediationType type, @NonNull String placement, boolean active,
                             boolean capping, @NonNull List<String> campaigns) {
        // Example: INTERSTITIAL with menu gives the key INTERSTITIAL/menu, so the same name
        // declared under two formats makes two separate records.
        placements.put(key(type, placement), new AdLocation(active, capping, campaigns));
    }

    public boolean isPlacementActive(@NonNull MediationType type, @NonNull String placement) {
        AdLocation location = placements.get(key(type, placement));
        return location == null || location.active;
    }

    public boolean placementHasCampaign(@NonNull MediationType type, @NonNull String placement) {
        return !getPlacementCampaign(type, placement).isEmpty();
    }

    @NonNull
    public List<String> getPlacementCampaign(@NonNull MediationType type, @NonNull String placement) {
        AdLocation location = placements.get(key(type, placement));
        // Hands back the record's own list; the only copy is the one made in the AdLocation
        // constructor.
        return location == null ? Collections.<String>emptyList() : location.campaigns;
    }

    public boolean placementHasCapping(@NonNull MediationType type, @NonNull String placement) {
        AdLocation location = placements.get(key(type, placement));
        return location != null && location.capping;
    }

    /**
     * Called from the thread that asked the backend.
     */
    public void setPlacementCappingStatus(@NonNull MediationType type, @NonNull String placement, boolean capped) {
        AdLocation location = placements.get(key(type, placement));
        if (location != null) {
            location.capped = capped;
        }
    }

    public boolean isPlacementCapped(@NonNull MediationType type, @NonNull String placement) {
        AdLocation location = placements.get(key(type, placement));
        return location != null && location.capped;
    }

    private static String key(MediationType type, String placement) {
        return type + "/" + placement;
    }

    private static final class AdLocation {
        final boolean active;
        final boolean capping;
        final List<String> campaigns;
        /**
         * volatile, so a value written by the capping thread is seen by later reads on other
         * threads.
         */
        volatile boolean capped = false;

        AdLocation(boolean active, boolean capping, List<String> campaigns) {
            this.active = active;
            this.capping = capping;
            // Copied, so later changes to the caller's list do not alter the record.
            this.campaigns = new ArrayList<>(campaigns);
        }
    }
}
