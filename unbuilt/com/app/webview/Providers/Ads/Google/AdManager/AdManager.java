// Moved from src/main/java/com/app/webview/Providers/Ads/Google/AdManager/AdManager.java: old GMA/helper imports and the (MainActivity, WebAppInterface) constructor; the Ad Manager role now uses the GMA next-gen calls and the (int) constructor with host/handler fields.
import com.app.webview.Helpers.Utils;
import com.app.webview.Providers.Ads.Google.SDK;
import com.app.webview.Web.WebAppInterface;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import callbacks.FullScreenCallback;
import callbacks.InterstitialLoadCallback;
import callbacks.RewardedLoadCallback;
	/**
	 * Only stores the two arguments: the activity becomes the context and the web interface is
	 * kept in _webApp. Nothing is loaded or requested here, so any ad work starts only with a
	 * later call on this instance.
	 */
	public AdManager(MainActivity activity, WebAppInterface interf) {
		context = activity;
		_webApp = interf;
	}
