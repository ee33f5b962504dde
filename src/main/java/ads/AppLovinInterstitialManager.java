/*
 * Shows a MAX interstitial on navigation once a shared preference counter passes 3, keeping one ad
 * loaded in the background. createAndLoadAd must run first; after that the listener callbacks
 * reload the ad when it is hidden or fails to display, and retry failed loads with a growing
 * delay. The counter uses the same AD_COUNTER key as AdManager and is reset only when an ad
 * actually appears. NO_ADS skips counting and just starts the screen.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import constants.PrefKeys;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

import app.links.Preferences;

public class AppLovinInterstitialManager implements MaxAdListener {
    private static AppLovinInterstitialManager instance;
    private Activity activity;
    private Context context;
    private MaxInterstitialAd interstitialAd;
    /**
     * Consecutive load failures; sets the retry delay and is reset by a successful load.
     */
    private int retryCount;

    private AppLovinInterstitialManager(Activity activity,Context context) {
        this.activity = activity;
        this.context = context;
    }

    public static AppLovinInterstitialManager getInstance(Activity activity,Context context) {
        if (instance == null) {
            instance = new AppLovinInterstitialManager(activity, context);
        }
        // The latest caller is kept, so a finished screen is not used for ads and starts.
        instance.activity = activity;
        instance.context = context;
        return instance;
    }

    /**
     * Replaces any earlier ad object with a new one bound to the current activity and this
     * listener.
     */
    public void createAndLoadAd() {
        interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_UNIT_ID", activity);
        interstitialAd.setListener(this);
        // Load the first ad
        interstitialAd.loadAd();
    }
    private void reloadAd() {
        interstitialAd.loadAd();
    }
    public void startActivityAndMaybeShowAd(Intent intent) {
        if(!Preferences.getBoolean(context, PrefKeys.NO_ADS)) {
            int counter = Preferences.getInt(context,"AD_COUNTER");
            // The counter resets only in onAdDisplayed, so if no ad appears the next navigation
            // tries again. Any exception, including a null ad object when createAndLoadAd never
            // ran, rebuilds and loads the ad.
            if (counter > 3) {
                startActivityChecked(context, intent);
                try{
                    interstitialAd.showAd();
                }catch (Exception e)
                {
                    createAndLoadAd();
                }
            } else {
                Preferences.putInt(context, "AD_COUNTER", ++counter);
                startActivityChecked(context, intent);
            }
        }else{
            startActivityChecked(context, intent);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        retryCount = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Retry with an exponentially growing delay, capped at 2^6 seconds
        retryCount++;
        // Delay is 2^min(6, retryCount) seconds: 2 s after the first failure, 8 s after the third,
        // 64 s from the sixth on. The no-argument Handler posts to the looper of the thread
        // running this callback.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadAd();
            }
        }, delayMillis);
    }
    @Override
    public void onAdDisplayed(MaxAd ad) {
        Preferences.putInt(context, "AD_COUNTER", 0);
    }
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Interstitial ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();
    }
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }
}
