// Stand-in for AppLovin MAX's MaxAd: an ad handed to listeners. Not the real library.
package com.applovin.mediation;

public class MaxAd {
}
