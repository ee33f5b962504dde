// Stand-in for AppLovin's AppLovinSdkSettings: takes the muted flag. Not the real library.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    AppLovinSdkSettings() {
    }

    public void setMuted(boolean muted) {
    }
}
