// Stand-in for the AppLovin ad SDK.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends View {
    private static final long REFRESH_MILLIS = 30 * 1000;
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (isOnline(getContext())) {
            // Loads complete at once and depend only on network state, with no request or drawn
            // ad, unlike the SDK, whose loads are asynchronous and can fail while online.
            listener.onAdLoaded(new MaxAd());
        } else {
            listener.onAdLoadFailed(adUnitId, new MaxError());
        }
    }

    public void startAutoRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
                handler.postDelayed(this, REFRESH_MILLIS);
            }
        }, REFRESH_MILLIS);
    }

    // An ad loads whenever the device has an active network connection.
    static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
