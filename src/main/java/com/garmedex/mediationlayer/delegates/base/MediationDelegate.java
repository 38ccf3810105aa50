/*
 * No method has a default body, so a listener implements every one. onLoad through onReward take
 * type, name, premium flag and location; onError takes name, event, type and message;
 * onMediationTypeLoad takes only the type.
 */
package com.garmedex.mediationlayer.delegates.base;

import com.garmedex.mediationlayer.MediationType;

/**
 * The app's ad listener, told of each event by DelegateManager
 */
public interface MediationDelegate {

    void onLoad(MediationType type, String name, boolean premium, String location);

    void onShow(MediationType type, String name, boolean premium, String location);

    void onClick(MediationType type, String name, boolean premium, String location);

    void onClose(MediationType type, String name, boolean premium, String location);

    void onReward(MediationType type, String name, boolean premium, String location);

    void onError(String name, String event, MediationType type, String message);

    void onMediationTypeLoad(MediationType type);
}
