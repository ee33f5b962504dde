// Stand-in for Google Mobile Ads' FullScreenContentCallback: full-screen ad events, empty by
// default. Not the real library.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
