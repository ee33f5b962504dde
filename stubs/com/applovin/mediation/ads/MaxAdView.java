// Stand-in for AppLovin MAX's MaxAdView: an empty banner view whose loads succeed and display at
// once. Not the real library.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private MaxAdViewAdListener listener;

    public MaxAdView(Context context) {
        super(context);
    }

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    /** Loads at once: the listener, when one is set, hears onAdLoaded, then onAdDisplayed. */
    public void loadAd() {
        if (listener != null) {
            MaxAd ad = new MaxAd();
            listener.onAdLoaded(ad);
            listener.onAdDisplayed(ad);
        }
    }
}
