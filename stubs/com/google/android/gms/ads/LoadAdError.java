// Stand-in for Google Mobile Ads (play-services-ads): no ads service can be had here. Holds only
// the members the app calls (the app only prints it).
package com.google.android.gms.ads;

/**
 * The error an ad load fails with. Loads here never fail, so none is ever made.
 */
public class LoadAdError {
}
