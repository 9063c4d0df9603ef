/*
 * Receives the result of an AdMob app-open load. On success it stores the ad and its load time in
 * the shared AdManager; on failure it clears the stored ad.
 */
package ads;

import unnamed.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.Objects;

public final class AppOpenLoadCallback
extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdManager manager;

    public AppOpenLoadCallback(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.manager.admobAppOpenAd = null;
        Objects.toString(loadAdError);
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        // Wall-clock epoch milliseconds, recorded as the ad's load time.
        long time = new Date().getTime();
        AdManager adManager = this.manager;
        adManager.admobAppOpenLoadTime = time;
        adManager.admobAppOpenAd = appOpenAd;
        // Type 1 makes FullScreenCallback treat this callback as app-open, so closing or failing
        // to show the ad resets manager.showing.
        appOpenAd.setFullScreenContentCallback(new FullScreenCallback(this, 1));
    }
}
