/*
 * Drives a single Unity banner from the page actions prepare, show and remove, and turns the
 * banner's listener callbacks into responses through the UnityAds service. Only one BannerView is
 * held at a time. prepare creates and loads it, a failed load destroys it so the next prepare
 * starts over, and remove hides and destroys it. The _loaded flag tells prepare whether an
 * existing view can answer "loaded" at once.
 */
package com.app.webview.Providers.Ads.UnityAds;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.webview.Providers.Ads.BannerManager;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import org.json.JSONObject;

public class UnityAdsBanner implements BannerView.IListener {
  private UnityAds _unityAdsSvc;
  private BannerView _bannerView;
  private int _loadAttempt = 0;
  private boolean _loaded;

  public UnityAdsBanner(UnityAds unityAds) {
    this._unityAdsSvc = unityAds;
  }

  public void handleWebEvent(String type, String id, String action, JSONObject params) throws Exception {
    var bannerManager = BannerManager.getSingleton(_unityAdsSvc.context);
    if (TextUtils.equals(action, "prepare")) {
      if (_bannerView == null) {
        UnityBannerSize bannerSize = null;
        // The first banner ever created uses the dynamic size, and every later one, such as the
        // retry after a failed load, uses a fixed 320 by 50. The count is never reset, not even by
        // remove.
        if (_loadAttempt == 0) bannerSize = UnityBannerSize.getDynamicSize(_unityAdsSvc.context);
        else bannerSize = new UnityBannerSize(320, 50);
        _loadAttempt++;
        // The page's id is used as the placement id, and responses from here on carry the view's
        // placement id rather than the caller's type.
        _bannerView = new BannerView(_unityAdsSvc.context, id, bannerSize);
        _loaded = false;
        _bannerView.setListener(this);
        _bannerView.load();
      } else if (_loaded) {
        _unityAdsSvc._sendResponse("banner", _bannerView.getPlacementId(), "loaded");
      }
    } else if (TextUtils.equals(action, "show")) {
      // Show does not wait for the load to finish: any existing view is handed to the
      // BannerManager.
      if (_bannerView == null) {
        var err = new Bundle();
        err.putString("error", "Ad not ready");
        _unityAdsSvc._sendResponse(type, id, "error", err);
      } else {
        bannerManager.showBanner(_bannerView);
        _unityAdsSvc._sendResponse("banner", _bannerView.getPlacementId(), "showed");
      }
    } else if (TextUtils.equals(action, "remove")) {
      bannerManager.remove();
      if (_bannerView != null) {
        _bannerView.destroy();
        _bannerView = null;
      }
    } else {
      throw new Exception("Unrecognized UnityAds " + type + " action" + action);
    }
  }

  @Override
  public void onBannerClick(BannerView bannerAdView) {
    _unityAdsSvc._sendResponse("banner", bannerAdView.getPlacementId(), "opened");
  }

  @Override
  public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
    var err = new Bundle();
    err.putString("error", errorInfo.errorMessage);
    _unityAdsSvc._sendResponse("banner", bannerView.getPlacementId(), "error", err);
    if (_bannerView != null) {
      try {
        _bannerView.destroy();
      } catch (Throwable t) {} 
    }
    _bannerView = null;
  }

  /**
   * Leaving the app is reported the same way as a click, as "opened".
   */
  @Override
  public void onBannerLeftApplication(BannerView bannerView) {
    _unityAdsSvc._sendResponse("banner", bannerView.getPlacementId(), "opened");
  }

  @Override
  public void onBannerLoaded(BannerView bannerView) {
    _loaded = true;
    _unityAdsSvc._sendResponse("banner", bannerView.getPlacementId(), "loaded");
  }

  @Override
  public void onBannerShown(BannerView bannerView) {
    _unityAdsSvc._sendResponse("banner", bannerView.getPlacementId(), "showed");
  }
}
