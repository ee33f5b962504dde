// Stand-in for Google Mobile Ads' LoadAdError: an error while loading an ad. Not the real library.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
