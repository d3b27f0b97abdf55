// Stand-in for the AppLovin ad SDK.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Readiness here depends only on the network, and the listener hears back before loadAd
        // returns, unlike the SDK's asynchronous load.
        ready = MaxAdView.isOnline(activity);
        if (ready) {
            listener.onAdLoaded(new MaxAd());
        } else {
            listener.onAdLoadFailed(adUnitId, new MaxError());
        }
    }

    public boolean isReady() {
        return ready;
    }

    // Nothing is drawn: a shown ad closes at once, or fails offline, and must be loaded again.
    public void showAd() {
        MaxAd ad = new MaxAd();
        ready = false;
        if (!MaxAdView.isOnline(activity)) {
            listener.onAdDisplayFailed(ad, new MaxError());
            return;
        }
        listener.onAdDisplayed(ad);
        listener.onAdHidden(ad);
    }
}
