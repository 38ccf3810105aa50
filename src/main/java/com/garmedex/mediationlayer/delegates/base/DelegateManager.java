/*
 * Fans each ad event out to every registered MediationDelegate, in the order they were added and
 * on whichever thread raised the event. The list is a CopyOnWriteArrayList, so a delegate added
 * during a notification does not join that pass, and the loop never throws
 * ConcurrentModificationException. Delegates can be added but not removed, and adding the same
 * delegate twice makes it get called twice. An exception thrown by a delegate ends the loop, so
 * the delegates after it miss that event.
 */
package com.garmedex.mediationlayer.delegates.base;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells every listener the app added of each ad event
 */
public final class DelegateManager {

    public static final DelegateManager INSTANCE = new DelegateManager();

    private final List<MediationDelegate> delegates = new CopyOnWriteArrayList<>();

    private DelegateManager() {
    }

    public void addDelegate(@NonNull MediationDelegate delegate) {
        delegates.add(delegate);
    }

    public void notifyOnLoad(MediationType type, String name, boolean premium, String location) {
        for (MediationDelegate delegate : delegates) {
            delegate.onLoad(type, name, premium, location);
        }
    }

    public void notifyOnShow(MediationType type, String name, boolean premium, String location) {
        for (MediationDelegate delegate : delegates) {
            delegate.onShow(type, name, premium, location);
        }
    }

    public void notifyOnClick(MediationType type, String name, boolean premium, String location) {
        for (MediationDelegate delegate : delegates) {
            delegate.onClick(type, name, premium, location);
        }
    }

    public void notifyOnClose(MediationType type, String name, boolean premium, String location) {
        for (MediationDelegate delegate : delegates) {
            delegate.onClose(type, name, premium, location);
        }
    }

    public void notifyOnReward(MediationType type, String name, boolean premium, String location) {
        for (MediationDelegate delegate : delegates) {
            delegate.onReward(type, name, premium, location);
        }
    }

    /**
     * The argument order differs from the other notifications: name comes first, then event, type
     * and message.
     */
    public void notifyOnError(String name, String event, MediationType type, String message) {
        for (MediationDelegate delegate : delegates) {
            delegate.onError(name, event, type, message);
        }
    }

    public void notifyOnMediationTypeLoad(MediationType type) {
        for (MediationDelegate delegate : delegates) {
            delegate.onMediationTypeLoad(type);
        }
    }
}
