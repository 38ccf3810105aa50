package com.garmedex.mediationlayer.network;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Speaks to the mediation backend, whose address the caller sets
 */
public final class Request {

    private static final int TIMEOUT_MILLIS = 10000;

    private static volatile String backendUrl = null;

    private Request() {
    }

    /**
     * @param url address of the mediation backend, such as "https://host:port"
     */
    public static void setBackendUrl(String url) {
        backendUrl = url;
    }

    /**
     * Asks the backend whether a placement is now capped. Blocks, so call it off the UI thread.
     *
     * @return the backend's answer, false when none can be had
     */
    public static boolean sendCapping(String appId, @NonNull MediationType type, String location) {
        try {
            JSONObject question = new JSONObject()
                    .put("app_id", appId)
                    .put("type", type)
                    .put("location", location);
            return Boolean.parseBoolean(post("/capping", question));
        } catch (IOException | JSONException e) {
            Logger.INSTANCE.d("Capping:", type, location, "no answer:", e.getMessage());
            return false;
        }
    }

    /**
     * Posts one analytics event. Blocks, so call it off the UI thread.
     */
    public static void sendEvent(@NonNull JSONObject event) throws IOException {
        post("/event", event);
    }

    private static String post(String path, JSONObject body) throws IOException {
        String url = backendUrl;
        if (PreConditions.isEmptyOrNull(url)) {
            throw new IOException("no backend address set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("backend answered " + connection.getResponseCode());
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String answer = in.readLine();
                return answer == null ? "" : answer.trim();
            }
        } finally {
            connection.disconnect();
        }
    }
}
