// Stand-in for AppLovin's AppLovinPrivacySettings: keeps the user's consent flag. Not the real
// library.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    private AppLovinPrivacySettings() {
    }

    private static boolean userConsent;

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        userConsent = hasUserConsent;
    }

    public static boolean hasUserConsent(Context context) {
        return userConsent;
    }
}
