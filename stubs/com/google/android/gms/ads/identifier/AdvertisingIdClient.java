// Stand-in for Play services' AdvertisingIdClient: an id in UUID form made from ANDROID_ID, or a
// random UUID kept for the process when there is none.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AdvertisingIdClient {
    private static String processId;

    private AdvertisingIdClient() {
    }

    /**
     * Works on any thread here, whereas the library throws on the main thread or without Play
     * services.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            return new Info(UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString());
        }
        synchronized (AdvertisingIdClient.class) {
            if (processId == null) processId = UUID.randomUUID().toString();
            return new Info(processId);
        }
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
