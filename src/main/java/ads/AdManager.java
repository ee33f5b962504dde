/*
 * Runs the consent flow and then starts the Google Mobile Ads SDK, loading an adaptive banner and
 * an interstitial that is shown once a preference counter passes 3. requestConsent is the entry
 * point: it refreshes consent info, shows the consent form while the status is REQUIRED, and only
 * then calls initAds, which forwards the stored consent to the mediation SDKs and loads both ads
 * once the SDK reports ready. The single instance keeps the interstitial and its loaded flag
 * across calls, and each getInstance call swaps in the caller's context and activity. The NO_ADS
 * preference blocks every ad request, but screens are still started.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import constants.PrefKeys;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.metadata.MetaData;

import java.util.Map;

import app.links.Preferences;

public class AdManager {
    private static AdManager instance;
    private FrameLayout bannerContainer;
    private Activity activity;
    private Context context;
    private ConsentInformation consentInfo;
    /**
     * Read only in onConsentFormLoaded, where true makes the form show even when consent is no
     * longer REQUIRED; onConsentRejected resets it.
     */
    boolean consentRejected = false;
    private ConsentForm consentForm;

    private AdManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
    /**
     * Width in dp is pixels divided by density, truncated: a 1080-pixel screen at density 2.625
     * gives 411. It reads the activity's display, so activity must be set.
     */
    private AdSize getBannerAdSize() {
        // Get the ad size with screen width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
    /**
     * The latest call's context and activity are kept, so a finished screen is not used later.
     */
    public static AdManager getInstance(Context context, Activity activity) {
        if (instance == null) {
            instance = new AdManager(context,activity);
        }
        instance.context = context;
        instance.activity = activity;
        return instance;
    }
    private void passConsentToMediation()
    {
        // Pass the stored IAB TCF consent decision on to AppLovin and Unity.
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Consent is reported as refused only when gdprApplies is 1 and PurposeConsents is all
        // zeros, one per purpose. Any other value, including a missing key, reports consent given.
        if (mSharedPrefs.getString("IABTCF_PurposeConsents", "").matches("0+") && mSharedPrefs.getInt("IABTCF_gdprApplies", 0) == 1)   {
            AppLovinPrivacySettings.setHasUserConsent(false, context);
            MetaData consentMetaData = new MetaData(context);
            consentMetaData.set("gdpr.consent", false);
            consentMetaData.commit();
        }else
        {
            AppLovinPrivacySettings.setHasUserConsent(true, context);
            MetaData consentMetaData = new MetaData(context);
            consentMetaData.set("gdpr.consent", true);
            consentMetaData.commit();
        }
    }
    /**
     * Consent is forwarded before MobileAds.initialize so the adapters it starts already see the
     * decision. Both ad loads wait for the completion callback, so nothing is requested before the
     * SDK is ready.
     */
    private void initAds(AdView adView, FrameLayout bannerAdContainer) {
        passConsentToMediation();

        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
                loadInterstitial();
                loadBanner(adView,bannerAdContainer);
            }
        });
    }
    /**
     * isConsentFormAvailable can be true even after consent was collected, so that path still goes
     * through onConsentFormLoaded, which decides whether to show the form.
     */
    private void showConsentOrInitAds(AdView adView, FrameLayout bannerAdContainer) {
        if (consentInfo.isConsentFormAvailable()) {
            loadConsentForm(adView,bannerAdContainer);
        } else {
            // If consent information is already known, do normal initializations.
            initAds(adView,bannerAdContainer);
        }
    }

    /**
     * Clearing the flag before reloading means the reloaded form is shown again only if the status
     * is still REQUIRED.
     */
    private void onConsentRejected(AdView adView, FrameLayout bannerAdContainer,FormError formError) {
        consentRejected = false;
        loadConsentForm(adView,bannerAdContainer);
    }

    /**
     * Reloads the form after it closes; onConsentFormLoaded shows it again while the status stays
     * REQUIRED and otherwise initializes ads, so ads start only after the user has answered.
     */
    private void onConsentDismissed(AdView adView, FrameLayout bannerAdContainer, FormError formError) {
        loadConsentForm(adView,bannerAdContainer);

    }

    /**
     * Example: the first load finds REQUIRED and shows the form; when the user answers, dismissal
     * reloads the form, the status is now OBTAINED, consentRejected is false, so initAds runs. The
     * consent flag in Preferences is cleared whenever the form is shown.
     */
    private void onConsentFormLoaded(AdView adView,FrameLayout bannerAdContainer,ConsentForm form) {
        consentForm = form;
        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
        {
            Preferences.putBoolean(context, "FACEBOOK_CONSENT", false );
            consentForm.show(this.activity, formError -> onConsentDismissed(adView,bannerAdContainer,formError));
        }
        else {
            if (consentRejected)
            {
                Preferences.putBoolean(context, "FACEBOOK_CONSENT", false );
                consentForm.show(this.activity, formError -> onConsentRejected(adView,bannerAdContainer,formError));
            } else
                initAds(adView,bannerAdContainer);
        }
    }


    /**
     * Failure callback of requestConsentInfoUpdate: a failed update ends the flow, so neither the
     * form nor any ad is loaded.
     */
    private static void ignoreFormError(FormError error) {
    }

    /**
     * Failure callback of loadConsentForm; after logging, the flow stops and ads are not
     * initialized.
     */
    private static void logConsentError(FormError error) {
        // Handle the error.
        Log.d("Consentgggggggggggg",error.getMessage());
    }

    /**
     * Must run before interstitialAd.show. The reload on dismissal goes through because
     * onAdShowedFullScreenContent has already cleared interstitialAd, and loadInterstitial skips
     * while an ad is held.
     */
    private void attachFullScreenCallback() {
        interstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialLoaded = false;
                        // Called when ad is dismissed.
                        loadInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialLoaded = false;
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        interstitialLoaded = false;
                        interstitialAd = null;
                    }
                });
    }
    /**
     * The update runs asynchronously; its success callback carries the same adView and container
     * on to the form or to initAds.
     */
    public void requestConsent(AdView adView,FrameLayout bannerAdContainer) {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInfo = UserMessagingPlatform.getConsentInformation(context);
        consentInfo.requestConsentInfoUpdate(
                activity,
                params,
                () -> showConsentOrInitAds(adView,bannerAdContainer),
                AdManager::ignoreFormError);
    }

    /**
     * GONE removes the banner's space from layout; the container still holds the destroyed view
     * until loadBanner clears it.
     */
    public void destroyBanner(AdView adView) {
        adView.setVisibility(View.GONE);
        adView.destroy();
    }
    /**
     * Reruns the whole consent flow, which ends in initAds, so the interstitial load is attempted
     * again as well.
     */
    public void refreshBanner(AdView adView, FrameLayout bannerContainer) {
        requestConsent(adView,bannerContainer);
    }
    public void loadBanner(AdView adView,FrameLayout bannerContainer){
        // With NO_ADS set the container is left untouched and no request is made.
        if(!Preferences.getBoolean(context, PrefKeys.NO_ADS)) {
            this.bannerContainer = bannerContainer;
            // A view can have only one parent; clearing first lets the same adView be re-added on
            // a refresh without addView throwing, and drops any older banner.
            bannerContainer.removeAllViews();
            this.bannerContainer.addView(adView);
            // Request an ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            // The size is set before loadAd because the request needs it. It can be set only once
            // on an AdView, so a banner loaded again keeps its size.
            if (adView.getAdSize() == null) {
                adView.setAdSize(getBannerAdSize());
            }
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
        }

    }
    /**
     * Both form callbacks come back here, so each round gets a freshly loaded form and a fresh
     * status check.
     */
    public void loadConsentForm(AdView adView,FrameLayout bannerContainer){
        UserMessagingPlatform.loadConsentForm(this.context,
                form -> onConsentFormLoaded(adView,bannerContainer,form),
                AdManager::logConsentError
        );
    }

    /**
     * Starting from 0, the first four calls raise the counter to 4 and just start the screen; the
     * fifth finds 4 > 3, shows a loaded interstitial and resets to 0. If none is ready the counter
     * stays at 4, so each later call tries again.
     */
    public void startActivityAndMaybeShowAd(Intent intent) {
        if(!Preferences.getBoolean(context, PrefKeys.NO_ADS)) {
            int counter = Preferences.getInt(context,"AD_COUNTER");
            if (counter > 3) {
                if (interstitialAd != null && interstitialLoaded) {
                    attachFullScreenCallback();
                    // The screen is started first, then the ad is shown on this.activity; a null
                    // intent skips only the start, and the counter still resets.
                    startActivityChecked(context, intent);
                    interstitialAd.show(this.activity);
                    Preferences.putInt(context, "AD_COUNTER", 0);
                } else {
                    startActivityChecked(context, intent);
                }
            } else {
                Preferences.putInt(context, "AD_COUNTER", ++counter);
                startActivityChecked(context, intent);
            }
        }else{
            startActivityChecked(context, intent);
        }
    }
    InterstitialAd interstitialAd;

    /**
     * Both fields must be set for a show and both clear for a new load.
     */
    private boolean interstitialLoaded = false;

    /**
     * Only a load with no ad held and none marked loaded starts, so repeated calls do not replace
     * a ready ad; the callback stores the ad or clears both fields.
     */
    public void loadInterstitial() {
        if(!Preferences.getBoolean(context, PrefKeys.NO_ADS)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            if (interstitialAd == null && !interstitialLoaded) {
                InterstitialAd.load(context, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd _interstitialAd) {
                        interstitialAd = _interstitialAd;
                        interstitialLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        interstitialLoaded = false;
                    }
                });
            }
        }
    }

    /**
     * Logs a fixed marker line before each attempt; a null intent is dropped rather than passed to
     * startActivity.
     */
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }
}
