// Stand-in for AppLovin's AppLovinSdk: one instance per process; initialising completes at once.
// Not the real library.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }

    /**
     * The provider is ignored here, whereas AppLovin records it for the SDK.
     */
    public void setMediationProvider(String mediationProvider) {
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }
}
