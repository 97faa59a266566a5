/*
 * Holds the string constants that ad messages exchanged with the web page use in their "type" and
 * "action" fields. The same action values serve both for incoming requests and for outgoing
 * replies.
 */
package com.app.webview.Providers.Ads;

public abstract class NativeAds {
	public static final String TYPE_REWARDED_VIDEO = "rewardedVideo";
	public static final String TYPE_INTERSTITIAL = "interstitial";
	public static final String TYPE_APP_OPEN = "appOpen";
	public static final String TYPE_NATIVE = "native";
	public static final String TYPE_BANNER = "banner";
	
	/**
	 * Action values are matched with TextUtils.equals, so they are case sensitive.
	 */
	public static final String ACTION_SHOW = "show";
	public static final String ACTION_HIDE = "hide";
	public static final String ACTION_CLICKED = "clicked";
	public static final String ACTION_OPEN = "open";
	public static final String ACTION_PREPARE = "prepare";
	public static final String ACTION_CLOSED = "closed";
	public static final String ACTION_REMOVE = "remove";
	/**
	 * The page sees "loaded" for this constant, for example after a prepare or a banner load.
	 */
	public static final String ACTION_READY = "loaded";
	public static final String ACTION_SHOWED = "showed";
	public static final String ACTION_IMPRESSION = "impression";
	public static final String ACTION_REWARD = "reward";
	public static final String ACTION_ERROR = "error";

	public static final String ACTION_FORCE_TAPPX = "forceTappx";
	public static final String ACTION_FORCE_IRON_SOURCE = "forceIronSource";

	public static final String ACTION_OPENED = "opened";
	public static final String ACTION_LEFT = "left";
}
