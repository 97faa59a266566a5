// Stand-in for the Amazon APS AdMob adapter class com.amazon.admob_adapter.APSAdMobCustomEvent; the app uses it
// only as the key of its ad source extras.
package com.amazon.admob_adapter;

public final class APSAdMobCustomEvent {
}
