// Stand-in for Google Mobile Ads next-gen SDK: initialization.InitializationStatus (no mediation adapters here).
package com.google.android.libraries.ads.mobile.sdk.initialization;

public final class InitializationStatus {
}
