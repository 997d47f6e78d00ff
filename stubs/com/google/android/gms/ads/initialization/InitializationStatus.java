// Stand-in for the Google Mobile Ads SDK, which is not served here: it only lets the app's code run.
package com.google.android.gms.ads.initialization;

/**
 * Has no adapter status map, unlike the SDK.
 */
public class InitializationStatus {
}
