/*
 * Shows the description of one rune, named by the "card" extra, together with a banner ad.
 * onCreate inflates the layout, binds the views and sets up the toolbar. onResume sets the title,
 * builds a new RuneCardLoader to fill the recycler list, and shows the name and image. The name
 * text depends on the "LANGUAGE" preference. Unless the NO_ADS preference is set, a Russian
 * country code starts the AppLovin SDK and loads a MAX banner once it is ready; otherwise a Google
 * Mobile Ads banner goes through AdManager. The MAX listener callbacks do nothing.
 */
package ru.belmevik.runeoftheday;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import ads.AdManager;

import app.links.CardResolver;
import app.links.LocaleDetector;
import app.links.Preferences;

import constants.PrefKeys;

public class SingleCardInfoActivity extends AppCompatActivity implements MaxAdViewAdListener {

    ImageView backgroundImage;
    ImageView cardImage;
    TextView cardName;
    TextView secondCardName;
    Toolbar toolbar;
    RecyclerView recyclerList;
    AdView adView;
    private AdManager adManager;
    private FrameLayout adContainer;
    private TextView toolbarTitle;
    /**
     * This is recreated on every onResume, bound to recyclerList.
     */
    private RuneCardLoader cardContent;

    /**
     * This must run after setContentView. The title and ad container views are looked up in
     * onResume instead.
     */
    private void bindViews() {
        cardImage = findViewById(R.id.main_card_image_single);
        toolbar =findViewById(R.id.toolbar_content_single);
        backgroundImage = findViewById(R.id.moreLayoutImage_single);
        cardName = findViewById(R.id.card_name_single);
        secondCardName = findViewById(R.id.second_card_name_single);
        recyclerList = findViewById(R.id.recycleList_single);
    }

    /**
     * This is called once SDK initialization completes, so the MAX banner loads only after that.
     * The configuration is not used.
     */
    private void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        loadMaxAd();
    }

    private void showCard(String cardName) {
        // The rune and its variants are loaded and shown in the list first. The second name is
        // read only after both calls.
        cardContent.loadRuneWithVariants(cardName);
        cardContent.showRune(cardName, true, this);
        String englishName = cardContent.getSecondName();
        // For "ru", the Russian name and the English second name are both shown. Any other
        // language shows LanguageHelper's English name and removes the second line from the
        // layout.
        if (Preferences.getString(this,"LANGUAGE").equals("ru")) {
            this.cardName.setText(cardName);
            secondCardName.setText(englishName);
        } else {
            this.cardName.setText(LanguageHelper.toEnglishRune(cardName));
            secondCardName.setVisibility(View.GONE);
        }
        // The image is resolved from the name as passed in, not the converted English name.
        Glide.with(this).load(CardResolver.byName(cardName).getImageResource()).into(cardImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LanguageHelper.applyLanguage(this);
        setContentView(R.layout.activity_single_card_info);
        bindViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        Glide.with(this).load(R.drawable.background).into(backgroundImage);

    }

    @Override
    protected void onResume() {
        super.onResume();

        toolbarTitle = findViewById(R.id.single_bar_name);
        adContainer = findViewById(R.id.adView_single);
        // A title of "Руна" is used when LANGUAGE is "ru", and "Rune" otherwise.
        String title = Preferences.getString(this,"LANGUAGE").equals("ru") ? "Руна" : "Rune";
        toolbarTitle.setText(title);
        cardContent = new RuneCardLoader(this, recyclerList);
        String cardName = getIntent().getExtras().getString("card");
        showCard(cardName);
        // When NO_ADS is true, both banner paths are skipped.
        if (!Preferences.getBoolean(this, PrefKeys.NO_ADS)) {
            // показываем рекламу
            String countryCode = LocaleDetector.getCountryCode(this);
            if (countryCode != null && countryCode.toLowerCase().equals("ru")) {
                // The mediation provider and mute setting are applied before initializeSdk is
                // called.
                AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
                AppLovinSdk.getInstance(this).getSettings().setMuted(true);
                AppLovinSdk.initializeSdk(this, config -> onSdkInitialized(config));
            } else {
                adManager = AdManager.getInstance(this, this);
                adView = new AdView(this);
                // The ad unit id comes from the single_card_info string resource. The banner is
                // then placed into adContainer.
                adView.setAdUnitId(getString(R.string.single_card_info));
                adManager.loadBanner(adView, adContainer);
            }
        }
    }

    void loadMaxAd() {

        // The MAX banner is a separate view in the layout from adContainer. It is made visible,
        // then set to auto-refresh and load.
        MaxAdView adView = findViewById(R.id.adView_single_applovin);
        adView.setListener(this);
        adView.setVisibility(View.VISIBLE);
        adView.startAutoRefresh();
        adView.loadAd();
    }

    /**
     * The listener is registered in loadMaxAd. None of these callbacks take any action, including
     * on load failure.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }



    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
