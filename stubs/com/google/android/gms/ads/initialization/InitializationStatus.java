// Stand-in for the Google Mobile Ads SDK's InitializationStatus: no ad network here, so it carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
