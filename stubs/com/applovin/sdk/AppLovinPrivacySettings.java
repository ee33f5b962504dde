// Stand-in for AppLovin's AppLovinPrivacySettings: takes the user's consent flag. Not the real
// library.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
