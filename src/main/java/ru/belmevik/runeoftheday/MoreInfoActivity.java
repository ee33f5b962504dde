/*
 * Shows the detailed text for one section of a rune card, taken from intent extras, with buttons
 * to share or copy it, and a banner ad. onCreate binds views and sets up the toolbar. It then
 * starts an ad unless the NO_ADS preference is set, picks a font size, and last fills the views
 * from the intent, which applies that size. For headers containing certain keywords, a clickable
 * promo line is appended after the body text. The ad path depends on the device country: "ru"
 * initialises AppLovin and loads its banner once the SDK reports back, while any other country
 * uses AdManager with an AdView.
 */
package ru.belmevik.runeoftheday;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import app.links.AppLauncher;
import app.links.LocaleDetector;
import app.links.Preferences;
import app.links.CardResolver;

import ads.AdManager;

import constants.PrefKeys;

/**
 * Implements the AppLovin banner listener so the activity can be passed to MaxAdView.setListener;
 * every callback below is empty.
 */
public class MoreInfoActivity extends AppCompatActivity implements MaxAdViewAdListener {
    TextView listHeader, listContent, cardNameText, barText, secondCardNameText;
    ImageView cardIcon, backgroundImage, shareButton, copyButton, infoCardImage;
    AdView adView;
    FrameLayout adContainer;
    Button showMoreButton;
    Toolbar toolbar;

    /**
     * Set in onCreate from FONT_SIZE 0, 1 or 2; any other stored value leaves it at 0.
     */
    private float fontSize;
    private AdManager adManager;
    /**
     * Start as empty strings but are overwritten by the intent extras, which are null when a key
     * is missing.
     */
    private String card = "", secondName = "", header = "", text = "", cardGeneral = "";


    /**
     * Called only for headers containing one of the four keywords checked in populateFromIntent.
     * In Russian, a header matching neither Russian word gets an empty suggestion but still shows
     * the link; every other language gets one English suggestion and link.
     */
    private void showPromoLink(String header) {
        String promoLinkText;
        String promoSuggestion;

        if (Preferences.getString(this, "LANGUAGE").equals("ru")) {
            if (header.contains("Карьера")) {
                promoLinkText = "приложение \"Погадаем\"";
                promoSuggestion = "Для гаданий на Карьеру на Рунах и не только, смотрите наше ";
            } else if (header.contains("Любовь")) {
                promoLinkText = "приложение \"Погадаем\"";
                promoSuggestion = "Для гаданий на Любовь на Рунах и не только, смотрите наше ";
            } else {
                promoSuggestion = "";
                promoLinkText = "приложение \"Погадаем\"";
            }

        } else {
            promoLinkText = "app \"Tarot Cards Magic\"";
            promoSuggestion = "To get more readings on different subjects please check our ";
        }

        // The span covers the whole link text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text added next
        // to it from joining the link.
        SpannableString promoLink = new SpannableString(promoLinkText);
        promoLink.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AppLauncher.openApp(MoreInfoActivity.this.getApplicationContext(), "com.example.gadanie");
                    }

                    // Underlines the link and draws it in a fixed colour resource.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(ContextCompat.getColor(MoreInfoActivity.this.getApplicationContext(), R.color.gadanie));
                    }
                },
                0, promoLinkText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // A ClickableSpan reacts to taps only when the TextView uses LinkMovementMethod.
        listContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Appended after the body text, so this must run after listContent.setText in
        // populateFromIntent, which would otherwise replace it.
        listContent.append("\n\n" + promoSuggestion);
        listContent.append(promoLink);
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout.
     */
    private void bindViews() {
        listHeader = findViewById(R.id.list_header);
        listContent = findViewById(R.id.list_content);
        cardNameText = findViewById(R.id.card_name_info_page);
        backgroundImage = findViewById(R.id.moreLayoutImage);
        cardIcon = findViewById(R.id.card_icon_image);
        infoCardImage = findViewById(R.id.info_card_image);
        showMoreButton = findViewById(R.id.btShowmore);
        toolbar = findViewById(R.id.toolbar_content);
        copyButton = findViewById(R.id.copy_card);
        shareButton = findViewById(R.id.share_card);
        secondCardNameText = findViewById(R.id.second_card_name_info_page);
    }

    /**
     * The configuration is unused; the banner is requested only once the SDK has finished
     * initialising.
     */
    private void onAppLovinInitialized(final AppLovinSdkConfiguration configuration) {
        loadAppLovinBanner();
    }

    /**
     * Sends card name, header and text as three lines of plain text; copyText puts the same string
     * on the clipboard.
     */
    private void shareText(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String textToShare = card + "\n" + header + "\n" + text;
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        sendIntent.setType("text/plain");

        startActivity(sendIntent);
    }

    private void copyText(View view) {
        ClipboardManager clipboard =
                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String copiedText = card + "\n" + header + "\n" + text;
        ClipData clip = ClipData.newPlainText("Copied", copiedText);
        clipboard.setPrimaryClip(clip);

        // The confirmation text is fixed Russian whatever the app language.
        Toast.makeText(getApplication(), "Скопировано", Toast.LENGTH_LONG).show();
    }

    /**
     * Requires getExtras to be non-null and the header and text extras to be present, since
     * contains and replace below would throw on null. A missing icon extra gives resource id 0.
     */
    private void populateFromIntent() {
        Intent intent = getIntent();
        header = intent.getExtras().getString("header");
        text = intent.getExtras().getString("text");
        card = intent.getExtras().getString("card");
        secondName = intent.getExtras().getString("second_name");
        cardGeneral = intent.getExtras().getString("card_general");
        int iconId = intent.getExtras().getInt("icon");

        cardIcon.setImageResource(iconId);
        Glide
                .with(MoreInfoActivity.this)
                .load(CardResolver.byName(cardGeneral).getImageResource())
                .into(infoCardImage);

        cardNameText.setText(card);

        // The second name is shown only for Russian; otherwise its view is removed from the
        // layout.
        if (Preferences.getString(this, "LANGUAGE").equals("ru")) {
            secondCardNameText.setText(secondName);
        } else {
            secondCardNameText.setVisibility(View.GONE);
        }

        listHeader.setText(header);
        // Each line break is doubled to leave a blank line between paragraphs, so "a\nb" becomes
        // "a\n\nb".
        listContent.setText(text.replace("\n", "\n\n"));
        listContent.setTextSize(fontSize);

        if (
                header.contains("Карьера")
                        || header.contains("Любовь")
                        || header.contains("Relationship")
                        || header.contains("Work")
        ) {
            showPromoLink(header);
        }

        showMoreButton.setVisibility(View.GONE);
    }

    private void setupClickListeners() {
        shareButton.setOnClickListener(this::shareText);
        copyButton.setOnClickListener(this::copyText);
    }

    /**
     * Finds the AppLovin banner declared in the layout, makes this activity its listener, shows it
     * and starts loading with auto refresh on.
     */
    void loadAppLovinBanner() {
        MaxAdView adView = findViewById(R.id.adView_more_info_applovin);
        adView.setListener(this);
        adView.setVisibility(View.VISIBLE);

        adView.startAutoRefresh();
        adView.loadAd();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHelper.applyLanguage(this);
        setContentView(R.layout.more_info_card);
        bindViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        adContainer = findViewById(R.id.adView_info);
        // Ads load only while NO_ADS is false. A null country code maps to "@", which matches
        // no case and falls through to the default banner. Lowercasing lets "RU" match.
        if (!Preferences.getBoolean(this, PrefKeys.NO_ADS)) {
            String countryCode = LocaleDetector.getCountryCode(this);

            switch (countryCode == null ? "@" : countryCode.toLowerCase()) {
                case "ru": {
                    // The mediation provider and muting are set before initializeSdk, which calls
                    // back when initialisation ends.
                    AppLovinSdk.getInstance(this).setMediationProvider("max");
                    AppLovinSdk.getInstance(this).getSettings().setMuted(true);
                    AppLovinSdk.initializeSdk(this, configuration -> onAppLovinInitialized(configuration));
                    break;
                }

                default: {
                    // The AdView is built in code with the unit id from resources and handed, with
                    // its container, to AdManager to load.
                    adManager = AdManager.getInstance(this, this);
                    adView = new AdView(this);
                    adView.setAdUnitId(getString(R.string.ad_more_info_id));
                    adManager.loadBanner(adView, adContainer);
                }
            }
        }

        barText = findViewById(R.id.more_bar_text);
        barText.setText(getString(R.string.detailed));

        Glide
                .with(MoreInfoActivity.this)
                .load(R.drawable.background)
                .into(backgroundImage);

        // Maps FONT_SIZE 0, 1 and 2 to 14, 16.5 and 19; the preference is read again for each
        // comparison.
        if (Preferences.getInt(this, "FONT_SIZE") == 0) {
            fontSize = 14;
        } else if (Preferences.getInt(this, "FONT_SIZE") == 1) {
            fontSize = 16.5f;
        } else if (Preferences.getInt(this, "FONT_SIZE") == 2) {
            fontSize = 19;
        }

        // Comes after fontSize is set, because populateFromIntent applies it to the body text.
        populateFromIntent();
        setupClickListeners();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow closes the screen directly.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
