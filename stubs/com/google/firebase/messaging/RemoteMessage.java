// Stand-in for com.google.firebase.messaging.RemoteMessage (library): a push's data bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The payload's data: every string extra outside the google./gcm. keys. */
    public Map<String, String> getData() {
        // The map is built anew on each call, while the library builds it once and returns that
        // same map afterwards.
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public long getSentTime() {
        Object sent = bundle.get("google.sent_time");
        if (sent instanceof Long) {
            return (Long) sent;
        }
        if (sent instanceof String) {
            try {
                return Long.parseLong((String) sent);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }
}
