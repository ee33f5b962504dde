// Stand-in for Google Mobile Ads' NativeAd: a native ad with its extras. Not the real library.
package com.google.android.gms.ads.nativead;

import android.os.Bundle;

public class NativeAd {
    private final Bundle extras;

    public NativeAd(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
