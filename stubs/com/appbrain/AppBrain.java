// Stand-in for the AppBrain ad SDK, which no registry serves: ad services are not rebuilt here.
package com.appbrain;

import android.content.Context;

public final class AppBrain {

    private AppBrain() {
    }

    /**
     * Does nothing here, unlike the real SDK, which initializes itself.
     */
    public static void init(Context context) {
    }
}
