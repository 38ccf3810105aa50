/*
 * String check that Request uses to refuse posting when no backend address is set.
 */
package com.garmedex.mediationlayer.utils;

public final class PreConditions {

    private PreConditions() {
    }

    public static boolean isEmptyOrNull(String value) {
        return value == null || value.isEmpty();
    }
}
