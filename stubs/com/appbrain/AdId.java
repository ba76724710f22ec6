// Stand-in for the AppBrain ad SDK, which no registry serves: ad services are not rebuilt here.
package com.appbrain;

public final class AdId {

    public static final AdId DEFAULT = new AdId();

    private AdId() {
    }
}
