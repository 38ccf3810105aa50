package com.garmedex.mediationlayer.utils;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {

    public static final Logger INSTANCE = new Logger();

    private static final String TAG = "GarmeDexMediation";

    private Logger() {
    }

    /**
     * writes the parts, joined by spaces, at debug level
     */
    public void d(Object... parts) {
        Log.d(TAG, TextUtils.join(" ", parts));
    }
}
