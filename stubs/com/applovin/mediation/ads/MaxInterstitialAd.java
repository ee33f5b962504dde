// Stand-in for AppLovin MAX's MaxInterstitialAd: loads at once; showing reports displayed, then
// hidden. Not the real library.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private MaxAdListener listener;
    private boolean loaded;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(new MaxAd());
    }

    /** Shows the loaded ad, which is used up; throws when none is loaded. */
    public void showAd() {
        if (!loaded) {
            throw new IllegalStateException("No ad loaded");
        }
        loaded = false;
        MaxAd ad = new MaxAd();
        listener.onAdDisplayed(ad);
        listener.onAdHidden(ad);
    }
}
