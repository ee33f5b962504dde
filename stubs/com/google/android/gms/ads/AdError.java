// Stand-in for Google Mobile Ads' AdError: an error while showing an ad. Not the real library.
package com.google.android.gms.ads;

public class AdError {
}
