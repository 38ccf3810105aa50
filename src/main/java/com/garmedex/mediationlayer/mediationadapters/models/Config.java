package com.garmedex.mediationlayer.mediationadapters.models;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one provider, filled by the caller through getConfig().put
 */
public class Config {

    private final Map<String, Object> config = new HashMap<>();

    @NonNull
    public Map<String, Object> getConfig() {
        return config;
    }

    public Object get(String key) {
        return config.get(key);
    }
}
