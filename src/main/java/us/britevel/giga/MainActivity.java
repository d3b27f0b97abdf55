/*
 * Fills the screen with an empty LinearLayout, sets up the ad helper singleton and hands it that
 * layout for a banner; pressing back asks the helper for an interstitial and closes the activity
 * only from its close callback.
 */
package us.britevel.giga;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import us.britevel.giga.util.ads.InterstitialAdsApplovin;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout frameAds = new LinearLayout(this);
        setContentView(frameAds);
        InterstitialAdsApplovin.getInstance().initApplovinConfig(this, this);
        InterstitialAdsApplovin.getInstance().showLoadBannerAd(this, frameAds);
    }

    @Override
    public void onBackPressed() {
        InterstitialAdsApplovin.getInstance().showAds(new InterstitialAdsApplovin.AdCloseListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }
}
