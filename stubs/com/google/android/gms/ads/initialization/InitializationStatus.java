// Stand-in for Google Mobile Ads (play-services-ads): no ads service can be had here. Only the
// type the initialization listener takes; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
