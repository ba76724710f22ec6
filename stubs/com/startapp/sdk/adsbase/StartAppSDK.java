// Stand-in for the StartApp ad SDK, which no registry serves: ad services are not rebuilt here.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    /**
     * Does nothing here and ignores the app ID, unlike the real SDK.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
