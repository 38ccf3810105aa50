/*
 * Kinds of event that Analytics.send writes into the event field.
 */
package com.garmedex.mediationlayer.analytics;

public enum AnalyticsEvent {
    REQUEST_SUCCESSFUL,
    REQUEST_FAILED,
    REQUEST_AN_FAIL,
    SHOW,
    CLICK,
    ERROR
}
