// Stand-in for the StartApp ad SDK, which no registry serves: ad services are not rebuilt here.
// A load makes one ad ready without any network; a show consumes it and shows a toast in its
// place.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.widget.Toast;

public class StartAppAd {

    public enum AdMode {
        VIDEO
    }

    private final Context context;
    private boolean ready;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd() {
        ready = true;
    }

    /**
     * The mode is ignored here, unlike the real SDK, which loads a video ad for VIDEO.
     */
    public void loadAd(AdMode mode) {
        loadAd();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        Toast.makeText(context, "StartApp ad", Toast.LENGTH_SHORT).show();
        return true;
    }
}
