// Stand-in for AppLovin's AppLovinMediationProvider: mediation provider names. Not the real
// library.
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
