// Stand-in for Firebase's RemoteMessage, which cannot run here. It is built from the message's key
// and value pairs as they arrive on a phone: "from" is the sender (getFrom); like the real one,
// getData leaves out "from", "collapse_key", "message_type" and the "google." and "gcm." keys.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> pairs;

    public RemoteMessage(Map<String, String> pairs) {
        this.pairs = new HashMap<String, String>(pairs);
    }

    public String getFrom() {
        return pairs.get("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<String, String>();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            String key = pair.getKey();
            if (!key.equals("from") && !key.equals("collapse_key") && !key.equals("message_type")
                    && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, pair.getValue());
            }
        }
        return data;
    }
}
