/*
 * Runs the InterstitialAdsApplovin helper under Robolectric on the AppLovin stubs, switching the
 * network through a shadow ConnectivityManager and moving time on the main looper. Each test
 * resets the helper's statics, then checks banner placement and visibility, interstitial pacing
 * through timeShowAds and limitAds, and retry delays after failed loads.
 */
package us.britevel.giga.util.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.britevel.giga.util.ads.InterstitialAdsApplovin.*;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.applovin.mediation.ads.MaxAdView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.R;

import us.britevel.giga.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsApplovinTest {
    private InterstitialAdsApplovin ads;
    private Activity activity;
    private ConnectivityManager manager;
    private NetworkInfo network;
    private int closed;

    @Before
    public void setUp() throws Exception {
        // The helper keeps its state in statics: each test starts as a new app.
        Field instance = InterstitialAdsApplovin.class.getDeclaredField("interstitialAdsApplovin");
        instance.setAccessible(true);
        instance.set(null, null);
        // Ids start empty so the tests see the helper fill them in; each shown interstitial raises
        // limitAds by one, up to 3.
        fullScreenIds = "";
        bannerIds = "";
        timeShowAds = 0;
        limitAds = 1;
        ads = InterstitialAdsApplovin.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = activity.getSystemService(ConnectivityManager.class);
        // Saved so setOnline(true) can restore the default connection after going offline.
        network = manager.getActiveNetworkInfo();
    }

    private void setOnline(boolean online) {
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private long nextTaskDelay() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void launcherShowsBannerAndBackShowsInterstitialThenFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content view's first child is the LinearLayout that MainActivity made, and the
        // banner view sits inside it.
        ViewGroup frameAds = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frameAds.getChildAt(0) instanceof MaxAdView);
        assertEquals(View.VISIBLE, frameAds.getVisibility());
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.banner_ads_height),
                frameAds.getChildAt(0).getLayoutParams().height);

        main.onBackPressed();
        // Robolectric's default network is connected, so one interstitial is shown and counted
        // before the activity finishes.
        assertEquals(2, limitAds);
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerLoadsIntoContainerAndHidesWhileOffline() {
        LinearLayout frameAds = new LinearLayout(activity);
        frameAds.setVisibility(View.GONE);
        ads.loadBannerAd(activity, frameAds);
        assertEquals("YOUR_BANNER_AD_UNIT_ID", bannerIds);
        assertEquals(1, frameAds.getChildCount());
        assertEquals(View.VISIBLE, frameAds.getVisibility());

        setOnline(false);
        // Thirty seconds matches the stub MaxAdView's refresh period; the reload fails offline and
        // the container is hidden, and back online the next reload shows it again.
        idle(30);
        assertEquals(View.GONE, frameAds.getVisibility());
        setOnline(true);
        idle(30);
        assertEquals(View.VISIBLE, frameAds.getVisibility());
    }

    @Test
    public void secondShowLoadBannerAdMovesTheSameBanner() {
        LinearLayout first = new LinearLayout(activity);
        LinearLayout second = new LinearLayout(activity);
        ads.showLoadBannerAd(activity, first);
        View banner = first.getChildAt(0);
        ads.showLoadBannerAd(activity, second);
        assertEquals(0, first.getChildCount());
        assertSame(banner, second.getChildAt(0));
    }

    @Test
    public void showAdsPacesInterstitialsWithAGrowingGap() {
        ads.showAds(() -> closed++);
        assertEquals(1, closed);
        ads.initApplovinConfig(activity, activity);
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", fullScreenIds);

        // Required gap in seconds before the i-th shown interstitial: it rises by 40 s per shown
        // ad and holds at 320 s.
        long[] gaps = {80, 120, 160, 200, 240, 280, 320, 320};
        for (int i = 0; i < gaps.length; i++) {
            long now = System.currentTimeMillis();
            // With gaps[0] = 80, the last show is set 79 s ago, one second short, so nothing shows
            // and timeShowAds stays as set.
            long notYet = now - gaps[i] * 1000 + 1000;
            timeShowAds = notYet;
            ads.showAds(() -> closed++);
            assertEquals(notYet, timeShowAds);

            timeShowAds = now - gaps[i] * 1000;
            ads.showAds(() -> closed++);
            assertTrue(timeShowAds >= now);
            // limitAds goes 2, 3, 3 and on as i runs 0, 1, 2, so it stops at 3 while the gap keeps
            // growing.
            assertEquals(Math.min(3, 2 + i), limitAds);
            // Each loop makes two showAds calls and both call the listener, shown or not: 1 + 2 ×
            // (i + 1) = 3 + 2i.
            assertEquals(3 + 2 * i, closed);
        }
    }

    @Test
    public void failedLoadsRetryWithBackoffAndDisplayFailureLoadsAgain() {
        setOnline(false);
        ads.initApplovinConfig(activity, activity);
        // Offline, the load made by initApplovinConfig fails and a retry is scheduled 2 s out; the
        // next failure doubles it to 4 s.
        assertEquals(2000, nextTaskDelay());
        idle(2);
        assertEquals(4000, nextTaskDelay());
        setOnline(true);
        idle(4);
        ads.showAds(() -> closed++);
        // Back online, the retry loaded an ad, so this show counts and limitAds goes from 1 to 2.
        assertEquals(2, limitAds);

        // That show's preload reset the backoff; a failed display still calls the listener.
        setOnline(false);
        timeShowAds = 0;
        ads.showAds(() -> closed++);
        assertEquals(2, closed);
        // This delay belongs to the retry of the offline reload made after the failed display.
        assertEquals(2000, nextTaskDelay());
    }
}
