// Stand-in for AppLovin's AppLovinSdkSettings: keeps the muted flag. Not the real library.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean muted;

    AppLovinSdkSettings() {
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
