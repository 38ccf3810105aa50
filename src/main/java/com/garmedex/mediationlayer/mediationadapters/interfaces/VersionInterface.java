package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;

public interface VersionInterface {

    /**
     * @return version of the sdk behind a mediation
     */
    @NonNull
    String getVersion(@NonNull Context context);
}
