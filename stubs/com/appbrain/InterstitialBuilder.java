// Stand-in for the AppBrain ad SDK, which no registry serves: ad services are not rebuilt here.
// A preload makes one ad ready without any network; a show consumes it, shows a toast in its
// place and then runs the done callback.
package com.appbrain;

import android.content.Context;
import android.widget.Toast;

public final class InterstitialBuilder {

    private Runnable onDone;
    private boolean ready;

    private InterstitialBuilder() {
    }

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    /**
     * The ID is ignored here, while the real builder uses it for the ad it requests.
     */
    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public InterstitialBuilder setOnDoneCallback(Runnable onDone) {
        this.onDone = onDone;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        ready = true;
        return this;
    }

    public boolean show(Context context) {
        if (!ready) {
            return false;
        }
        ready = false;
        Toast.makeText(context, "AppBrain interstitial", Toast.LENGTH_SHORT).show();
        if (onDone != null) {
            onDone.run();
        }
        return true;
    }
}
