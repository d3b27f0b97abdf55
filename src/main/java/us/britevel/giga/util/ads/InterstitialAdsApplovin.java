/*
 * Manages AppLovin MAX interstitial and banner ads through one shared instance. initApplovinConfig
 * must run first: once the SDK reports it is initialized, the interstitial is created and loaded,
 * and this object's listener callbacks reload it after each close, display failure or load
 * failure. showAds displays the interstitial only when it is ready and the minimum interval has
 * passed; otherwise it calls the caller's listener at once, so the caller continues either way.
 * loadBannerAd builds a MaxAdView that showLoadBannerAd can later move into another container.
 */
package us.britevel.giga.util.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.concurrent.TimeUnit;

import org.schabi.newpipe.R;

public class InterstitialAdsApplovin implements MaxAdListener {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static InterstitialAdsApplovin interstitialAdsApplovin;
    /**
     * An empty id is replaced by the placeholder when the interstitial is created, so it must be
     * set before initApplovinConfig runs.
     */
    public static String fullScreenIds = "";
    public static String bannerIds = "";
    private MaxInterstitialAd interstitialAd;
    private AppLovinAd loaderAd;
    /**
     * Shared time of the last shown interstitial. Its starting value of 0 lets the first ready ad
     * pass the interval check.
     */
    public static long timeShowAds = 0;
    private AdCloseListener adCloseListener;
    /**
     * Minimum gap in milliseconds between interstitials. It starts at 80 seconds and grows in
     * showAds.
     */
    private long timeLimit = 1000 * 80;

    /**
     * Counts consecutive load failures. It drives the retry delay in onAdLoadFailed and is reset
     * to 0 in onAdLoaded.
     */
    private int retryAttempt;
    public static int countAds = 0;
    public static int limitAds = 1;
    MaxAdView adView;
    LinearLayout bannerFrame;

    public static InterstitialAdsApplovin getInstance() {
        if (interstitialAdsApplovin == null) {
            interstitialAdsApplovin = new InterstitialAdsApplovin();
        }
        return interstitialAdsApplovin;
    }

    public interface AdCloseListener {
        void onAdClosed();
    }

    public void initApplovinConfig(Context context, Activity activity) {
        Log.e("AdsApplovin", "initApplovinConfig: int Applovin ADS");
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        // The interstitial is created only in the initialization callback, so loading starts after
        // the SDK is ready.
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                createInterstitialAd(context, activity);
            }
        });


    }

    public void loadBannerAd(Context context, LinearLayout frameAds) {
        if (bannerIds.isEmpty()) {
            bannerIds = "YOUR_BANNER_AD_UNIT_ID";
        }
        Log.e("AdsApplovin", "loadBannerAd: " + bannerIds);
        // Each call builds a new view. showLoadBannerAd reuses the stored view instead of calling
        // this again.
        adView = new MaxAdView(bannerIds, context);
        bannerFrame = frameAds;

        // The container is made visible on load, display, expand and collapse, and hidden on load
        // or display failure, so a failed banner leaves no empty space.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                bannerFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                bannerFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                bannerFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                bannerFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                bannerFrame.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                bannerFrame.setVisibility(View.GONE);
            }
        });

        int heightPx = context.getResources().getDimensionPixelSize(R.dimen.banner_ads_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
        frameAds.addView(adView);

        // Load the ad
        adView.loadAd();
        // Auto refresh keeps loading new banners into the same view, and the listener above keeps
        // firing for each one.
        adView.startAutoRefresh();
    }
    public void showLoadBannerAd(Context context, LinearLayout frameAds) {
        if (adView != null) {
            // Detach the banner from its previous container before reusing it
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            frameAds.addView(adView);
            // bannerFrame is repointed so the listener's visibility changes apply to the new
            // container.
            bannerFrame = frameAds;
        }else {
            loadBannerAd(context, frameAds);
        }


    }

    void createInterstitialAd(Context context, Activity activity) {
        if (fullScreenIds.isEmpty()) {
            fullScreenIds = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        }
        Log.e("AdsApplovin", "createInterstitialAd: " + fullScreenIds);
        interstitialAd = new MaxInterstitialAd(fullScreenIds, activity);
        try {
            // This object is the listener, so the callbacks below drive every reload.
            interstitialAd.setListener(this);
            // Load the first ad
            interstitialAd.loadAd();
        }catch (Exception e){

        }



    }

    public void showAds(AdCloseListener listener) {
        long currentTime = System.currentTimeMillis();
        Log.e("AdsApplovin", "showAds: " + currentTime);

        // The listener is stored before the checks: it is called now on the skip paths, or later
        // from onAdHidden or onAdDisplayFailed.
        adCloseListener = listener;
        if (interstitialAd != null) {
            // For example, with timeLimit at 80000 and the last show 60 seconds ago, the ad is
            // skipped even if ready.
            if (interstitialAd.isReady() && (currentTime - timeShowAds) >= timeLimit) {
                timeShowAds = System.currentTimeMillis();
                interstitialAd.showAd();
                // Each show adds 40 seconds while the limit is below 5 minutes: 80, 120, 160, 200,
                // 240, 280, then 320 seconds, where it stops.
                if (timeLimit < 1000 * 60 * 5) {
                    timeLimit += 1000 * 40;
                }
                // limitAds goes 1, 2, 3 and then stays at 3.
                if (limitAds < 3) {
                    limitAds += 1;
                }

            } else {
                listener.onAdClosed();
            }

        } else {
            listener.onAdClosed();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'


        // Reset retry attempt
        Log.e("AdsApplovin", "onAdLoaded: Tai truoc Quang cao Thanh cong");
        retryAttempt = 0;
    }

    @Override
    public void onAdHidden(MaxAd ad) {

        if (adCloseListener != null) {
            adCloseListener.onAdClosed();
        }
        // The next ad is loaded right after a close, so a later showAds call can find it ready.
        interstitialAd.loadAd();
        Log.e("AdsApplovin", "onAdHidden: Click Dong Quang cao");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.e("AdsApplovin", "onAdLoadFailed: Tai Quang cao that bai");
        retryAttempt++;
        // The delay doubles with each failure and is capped at 2^6: the 1st retry waits 2 s, the
        // 3rd 8 s, and the 6th and later 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }


    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Interstitial ad failed to display: let the caller go on, then load the next ad
        if (adCloseListener != null) {
            adCloseListener.onAdClosed();
        }
        // As in onAdHidden, the next ad is loaded so a later showAds call can succeed.
        interstitialAd.loadAd();
        Log.e("AdsApplovin", "onAdDisplayFailed:  Hien thi quang cao that bai");
    }
}
