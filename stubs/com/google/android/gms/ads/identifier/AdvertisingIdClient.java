package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Plain stand-in for an ad service: it answers with no advertising id.
 */
public class AdvertisingIdClient {
    /**
     * Never throws or blocks, unlike the Play services call.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static class Info {
        public String getId() {
            return "";
        }
    }
}
