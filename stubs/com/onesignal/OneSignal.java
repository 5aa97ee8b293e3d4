/*
 * Stand-in for com.onesignal.OneSignal (the OneSignal push service, not served here): setting up
 * does nothing, and the tags sent are only remembered.
 */
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {

    private static final Map<String, String> tags = new HashMap<>();

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static class Builder {

        Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    /** The tags sent so far, by key. */
    public static Map<String, String> getSentTags() {
        return tags;
    }
}
