// Stand-in for AppLovin's AppLovinSdkConfiguration: handed to the initialisation listener. Not the
// real library.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    AppLovinSdkConfiguration() {
    }
}
