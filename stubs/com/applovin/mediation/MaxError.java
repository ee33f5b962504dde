// Stand-in for AppLovin MAX's MaxError: an ad error handed to listeners. Not the real library.
package com.applovin.mediation;

public class MaxError {
}
