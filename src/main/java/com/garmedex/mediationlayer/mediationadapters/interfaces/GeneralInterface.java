package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface GeneralInterface {

    /**
     * show an ad at a position
     *
     * @return true when an ad was shown
     */
    boolean show(@NonNull Activity activity, @NonNull String position);
}
