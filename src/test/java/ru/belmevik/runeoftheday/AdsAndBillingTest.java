/*
 * Covers the no-ads purchase and the banner, MREC and interstitial paths by starting MainActivity
 * under Robolectric. The network country comes from the shadow TelephonyManager, and purchases
 * come from BillingClient.setTestPurchase. Results are read back from Preferences flags, toasts,
 * menu visibility and the ad containers. Each test first resets shared singletons so that ad and
 * billing state from an earlier test cannot carry over.
 */
package ru.belmevik.runeoftheday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;
import app.links.DateUtils;
import app.links.Preferences;
import constants.PrefKeys;

/** No-ads purchase through the billing stand-in, and the ads through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndBillingTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // A stored language keeps the first-run language dialog from opening over the screen.
        // MainActivityTest opens that dialog by storing a blank language.
        Preferences.putString(app, "LANGUAGE", "en");
    }

    private void setCountry(String iso) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    private MenuItem noAdsItem(MainActivity activity) {
        // The no-ads entry is in the navigation drawer menu, not the options menu.
        return activity.navView.getMenu().findItem(R.id.no_ads);
    }

    @Test
    public void noAdsItemWithoutPurchaseEndsCanceledAndKeepsTheAds() throws Exception {
        MainActivity activity = start();

        // No test purchase was set, so the purchase flow ends as canceled.
        activity.onNavigationItemSelected(noAdsItem(activity));

        assertEquals(app.getString(R.string.msg_canceled), ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.getBoolean(app, PrefKeys.NO_ADS));
        activity.updateMenu();
        assertTrue(noAdsItem(activity).isVisible());
    }

    @Test
    public void noAdsItemWithPurchaseSetsTheFlagAcknowledgesAndHidesTheItem() throws Exception {
        setCountry("us");
        MainActivity activity = start();
        Purchase purchase = new Purchase("token", Purchase.PurchaseState.PURCHASED);
        BillingClient.setTestPurchase(purchase);

        activity.onNavigationItemSelected(noAdsItem(activity));

        assertTrue(Preferences.getBoolean(app, PrefKeys.NO_ADS));
        assertTrue(purchase.isAcknowledged());
        assertEquals(app.getString(R.string.msg_done), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.adView.getVisibility());
        // The drawer item stays visible until updateMenu runs, because the purchase callback alone
        // does not refresh the menu.
        assertTrue(noAdsItem(activity).isVisible());
        activity.updateMenu();
        assertFalse(noAdsItem(activity).isVisible());
    }

    @Test
    public void purchaseFoundAtStartSetsTheFlagAndSkipsTheAds() throws Exception {
        setCountry("us");
        Purchase purchase = new Purchase("token", Purchase.PurchaseState.PURCHASED);
        BillingClient.setTestPurchase(purchase);

        MainActivity activity = start();

        assertTrue(Preferences.getBoolean(app, PrefKeys.NO_ADS));
        assertTrue(purchase.isAcknowledged());
        // The purchase is found during startup, so no banner is ever added to the container and
        // the menu is built with the item already hidden.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.adView_main)).getChildCount());
        assertFalse(noAdsItem(activity).isVisible());
    }

    @Test
    public void nonRuCountryPutsTheBannerInItsContainer() throws Exception {
        setCountry("us");
        MainActivity activity = start();

        FrameLayout container = activity.findViewById(R.id.adView_main);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.adView_main_applovin).getVisibility());
    }

    @Test
    public void refreshingTheBannerWithItsOwnAdViewLoadsItAgain() throws Exception {
        setCountry("us");
        MainActivity activity = start();
        FrameLayout container = activity.findViewById(R.id.adView_main);

        // Passing the banner that is already in the container must not add it a second time: the
        // container keeps exactly that one view.
        AdManager.getInstance(activity, activity).refreshBanner(activity.adView, container);
        assertEquals(1, container.getChildCount());
        assertSame(activity.adView, container.getChildAt(0));
    }

    @Test
    public void gdprRefusalOfEveryPurposeIsPassedOnAsNoConsent() throws Exception {
        setCountry("us");
        // A '0' in each of the ten purpose positions means no purpose was consented to, and
        // gdprApplies 1 makes that refusal apply.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("IABTCF_PurposeConsents", "0000000000").putInt("IABTCF_gdprApplies", 1).apply();
        // Consent is set to true first, so the assertion below shows that startup turned it off.
        AppLovinPrivacySettings.setHasUserConsent(true, app);

        start();
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app));
    }

    @Test
    public void ruCountryShowsTheAppLovinBanner() throws Exception {
        // The upper-case code here and the lower-case one in the MREC test both count as the ru
        // country.
        setCountry("RU");
        MainActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView_main_applovin).getVisibility());
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.adView_main)).getChildCount());
    }

    @Test
    public void ruLanguageAndRuCountryShowTheMrecAtTheThirdSection() throws Exception {
        setCountry("ru");
        Preferences.putString(app, "LANGUAGE", "ru");
        // A rune is stored under today's date so the section list is filled and has a third row to
        // check.
        Preferences.putString(app, DateUtils.today(), "Руна Феу");
        MainActivity activity = start();

        RecyclerView sections = activity.findViewById(R.id.recycleList);
        View mrec = sections.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mrec_applovin);
        assertEquals(View.VISIBLE, mrec.getVisibility());
    }

    @Test
    public void everyFifthNavigationTriesAnAdAndResetsTheCounter() throws Exception {
        setCountry("us");
        MainActivity activity = start();

        for (int nav = 1; nav <= 5; nav++) {
            shadowOf(activity).clickMenuItem(R.id.action_notes);
            assertEquals(AllNotesActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // The counter reads 1 to 4 after the first four taps and returns to 0 on the fifth.
            // Every tap still opens the notes screen.
            assertEquals(nav == 5 ? 0 : nav, Preferences.getInt(app, "AD_COUNTER"));
        }
    }
}
