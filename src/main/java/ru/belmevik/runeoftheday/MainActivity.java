/*
 * Runs the app's main screen: it draws a random rune for today, stores it per date in preferences,
 * and lets the user page back through earlier days with two arrows. onCreate binds the views,
 * starts the billing client and, once a language is known, sets up ads. onResume resets the shown
 * day to today, restores any stored pick and sets the arrows. State shared across methods is
 * currentDate, the day on screen, and the stored PICKED_DATES list, which saveRuneState appends to
 * and moveToRune and updateArrows read. Billing keeps the NO_ADS flag current, and that flag gates
 * ads and the ad-free menu item.
 */
package ru.belmevik.runeoftheday;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableList;

import constants.PrefKeys;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ads.AdManager;
import ads.AppLovinInterstitialManager;

import app.links.AppLauncher;
import app.links.CardResolver;
import app.links.DateUtils;
import app.links.LinksHelper;
import app.links.LocaleDetector;
import app.links.Preferences;

import ru.belmevik.runeoftheday.alarm.ReminderScheduler;

import rating.SdkFacade;

/**
 * Acts as its own listener for drawer items, billing purchase updates, AppLovin banner events and
 * taps. The card and the two arrows share one onClick that dispatches by view id.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PurchasesUpdatedListener, MaxAdViewAdListener, View.OnClickListener {

    /**
     * Set only in initAds on the non-ru branch and null otherwise, which is why handlePurchase
     * checks it before destroying the banner.
     */
    private AdManager adsManager;
    ImageView mainCardImage;
    NavigationView navView;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    ImageView backgroundImage;
    TextView cardName;
    TextView secondCardName;
    TextView barText;
    ImageView rightButton;
    ImageView leftButton;
    RecyclerView recycleList;
    RelativeLayout initLayout;
    TextView initText;
    /**
     * Created in initAds only on the non-ru ad path, then handed to the ad manager to show or
     * destroy the banner.
     */
    AdView adView;
    /**
     * Created last in onCreate, so showRune, which uses it, must not run before then; onResume is
     * the first caller.
     */
    private RuneCardLoader runeAdapter;
    private LinksHelper linksHelper;
    /**
     * Set by restoreState to record whether a rune for today was put on screen.
     */
    private boolean runeShown;
    private BillingClient billingClient;
    /**
     * The date whose rune or empty prompt is on screen. It is in the same string form that
     * DateUtils.today returns and that PICKED_DATES stores, and onResume resets it to today.
     */
    private String currentDate;
    /**
     * Reloaded from preferences on each moveToRune call, so it reflects picks saved since the last
     * navigation.
     */
    private ArrayList<String> pickedDates;
    FrameLayout adViewContainer;
    /**
     * Filled by handleProductDetails with the first product returned, or null when none came back;
     * the purchase flow in onNavigationItemSelected reads it.
     */
    ProductDetails productDetails;
    BillingFlowParams billingParams;
    private boolean pickingRune = false;
    /**
     * onCreate adds the product id here; the billing queries build their own product lists.
     */
    List<String> skuList = new ArrayList<>();
    boolean canRetryConnection = true; // пока включена попытка связаться с сервером включена



    /**
     * Steps the shown day by direction, -1 for left and +1 for right, through the stored pick
     * dates. It shows the stored rune for the target date, or falls back to today with the empty
     * pick prompt when the step runs past the end.
     */
    private void moveToRune(int direction) {
        // Re-read on every call because saveRuneState appends to the stored list, not to this
        // field.
        pickedDates = Preferences.getList(this, PrefKeys.PICKED_DATES);

        int index = indexOfDate(currentDate, pickedDates);

        // currentDate can be missing from the list, for example today before a rune is picked. Its
        // nearest position is then looked up. A result of 0 or a middle position is shown as is,
        // with the step dropped. A result of -1 is treated as one past the end, so left lands on
        // the last entry and right goes back to today.
        if (index == -1) {
            // Если даты нет в списке, находим ближайшую позицию в нём
            index = DateUtils.findPosition(pickedDates, currentDate);

            if (index == 0) {
                direction = 0;
            }
            else if (index == -1) {
                index = pickedDates.size();
            }
            else {
                direction = 0;
            }
        }

        // Worked example: list of 3 dates, currentDate not in it, findPosition returns -1, so
        // index is 3. Left gives 2, the last stored date. Right gives 4, which is past the end and
        // falls to today. A target of -1 would reach pickedDates.get; that holds off only while
        // updateArrows keeps the left arrow hidden at the first entry.
        int targetIndex = index + direction;

        // Reached only when no stored date lies ahead of the target, so the screen returns to
        // today.
        if (targetIndex >= pickedDates.size()) {
            // Вышли за конец списка: возвращаемся к сегодняшнему дню
            currentDate = DateUtils.today();

            // Only the exact code "en" gets the English date format and every other language uses
            // the localized one, the same rule as onResume and onClick.
            barText.setText(LanguageHelper.getLanguage(this).equals("en")
                    ? DateUtils.formatEnglish(currentDate) : DateUtils.formatLocalized(currentDate));
            showEmptyState();
        } else {
            // The rune name is stored with the date string itself as key, and the reversed flag
            // under REVERSED_PREFIX plus the date, matching what saveRuneState writes.
            currentDate = pickedDates.get(targetIndex);
            String runeCardName = Preferences.getString(this, currentDate); // из списка рун пользователя
            boolean reversed = Preferences.getBoolean(this, PrefKeys.REVERSED_PREFIX + currentDate);
            showRune(runeCardName, reversed);
            barText.setText(LanguageHelper.getLanguage(this).equals("en")
                    ? DateUtils.formatEnglish(currentDate) : DateUtils.formatLocalized(currentDate));
        }

        // Must run after currentDate changes, since arrow visibility depends on where currentDate
        // sits in the list.
        updateArrows();
    }





    /**
     * Draws a random card through CardResolver, flips a coin for reversal only when isRegularRune
     * allows it, then saves before showing, so a restart restores the same pick.
     */
    private void pickRandomRune() {
        pickingRune = true;
        String runeCode = CardResolver.random(CardResolver.class).getName();
        boolean isReversed = false;
        Random random = new Random();
        // For the names listed in isRegularRune no coin is flipped, so those are always drawn
        // upright.
        if (isRegularRune(runeCode)) isReversed = random.nextBoolean();

        // Saving first means PICKED_DATES already holds today when onClick calls updateArrows
        // right after.
        saveRuneState(runeCode, isReversed);
        showRune(runeCode, isReversed);
    }

    /**
     * Resets the card area to the card back, hides the rune description list and shows the prompt
     * layout with its text and footer links.
     */
    private void showEmptyState() {
        String init_text;
        cardName.setText("");
        cardName.setVisibility(View.INVISIBLE);
        secondCardName.setText("");
        // The rotation is reset because showRune turns this same ImageView 180 degrees for
        // reversed runes.
        mainCardImage.setRotation(0);
        Glide.with(this).load(R.drawable.card_back).into(mainCardImage);
        recycleList.setVisibility(View.INVISIBLE);
        initLayout.setVisibility(View.VISIBLE);

        // Here the language comes from the "LANGUAGE" preference, not from LanguageHelper, and the
        // English text formats currentDate rather than today.
        if(Preferences.getString(this, "LANGUAGE").equals("ru")){
            init_text = "Нажмите на руну чтобы выбрать \"Руну\" на " + DateUtils.formatLocalized(DateUtils.today());
        }else if(Preferences.getString(this, "LANGUAGE").equals("de")) {
            init_text = "Klicken Sie den Stapel an, um die  \"Rune\" auszuwählen " + DateUtils.formatLocalized(DateUtils.today());
        }else {
            init_text = "Click on rune to pick \"Rune\" for " + DateUtils.formatEnglish(currentDate);
        }
        // setText replaces any earlier text, and showFooterLinks then appends to it. Calling
        // showFooterLinks again without a fresh setText would stack the links twice.
        initText.setText(init_text);
        showFooterLinks();
    }

    /**
     * Loads the rune's description into the list through runeAdapter, sets the name label by
     * language, rotates for reversal and loads the card image. It then swaps the prompt layout for
     * the list.
     */
    private void showRune(String runeCardName, boolean isReversed) {

        runeAdapter.loadRuneContent(runeCardName, isReversed);
        // showRuneOnDate receives the reversed state as an int, 1 for reversed and 0 for upright,
        // while loadRuneContent takes the boolean.
        runeAdapter.showRuneOnDate(runeCardName, true, currentDate, this, isReversed ? 1 : 0);
        String secondName = runeAdapter.getSecondName();
        secondCardName.setText(secondName);
        // Both branches leave secondCardName GONE. cardName is overwritten again in the reversal
        // block below, so the English name set here only lasts until then.
        if (LanguageHelper.getLanguage(this).equals("ru")) {
            secondCardName.setText(secondName);
            secondCardName.setVisibility(View.GONE);
        } else{
            cardName.setText(LanguageHelper.toEnglishRune(runeCardName));
            cardName.setVisibility(View.VISIBLE);
            secondCardName.setVisibility(View.GONE);
        }

        // Label rule by language: Russian keeps the stored name, German uses toAlternateRune, and
        // any other language uses toEnglishRune. A reversed rune then gets " - " and the inverted
        // string appended.
        if (isReversed) {
            // Turning the image by 180 degrees draws the card upside down to mark a reversed
            // reading.
            mainCardImage.setRotation(180);
            if (LanguageHelper.getLanguage(this).equals("ru")) {
                cardName.setText(runeCardName + " - " + getString(R.string.inverted));
            } else if (LanguageHelper.getLanguage(this).equals("de")){
                    cardName.setText(LanguageHelper.toAlternateRune(runeCardName) + " - " + getString(R.string.inverted));
            } else{
                cardName.setText(LanguageHelper.toEnglishRune(runeCardName) + " - " + getString(R.string.inverted));
            }
            cardName.setVisibility(View.VISIBLE);
        } else {
            mainCardImage.setRotation(0);
            if (LanguageHelper.getLanguage(this).equals("ru")) {
                cardName.setText(runeCardName);
            } else if (LanguageHelper.getLanguage(this).equals("de")){
                cardName.setText(LanguageHelper.toAlternateRune(runeCardName));
            } else{
                cardName.setText(LanguageHelper.toEnglishRune(runeCardName));
            }
            cardName.setVisibility(View.VISIBLE);
        }

        // The image is looked up by the stored name, so that name must be one CardResolver.byName
        // knows.
        Glide.with(this).load(CardResolver.byName(runeCardName).getImageResource()).into(mainCardImage);
        recycleList.setVisibility(View.VISIBLE);
        initLayout.setVisibility(View.INVISIBLE);
    }


    private void setupBilling() {
        // Pending purchases are enabled, which is why onPurchasesUpdated has a PENDING branch.
        // This activity receives purchase results, and the connection that checks existing
        // purchases starts right after.
        billingClient = BillingClient.newBuilder(MainActivity.this)
                .enablePendingPurchases()
                .setListener(this) //Послушатель транзакуий!)
                .build();
        queryPurchases();
    }



    /**
     * Acknowledges a purchase found by the startup query only if the store has not yet marked it
     * acknowledged; the result is only logged. Google Play refunds in-app purchases that stay
     * unacknowledged, so both this and handlePurchase send the token.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> logAcknowledged(result));
        }
    }


    /**
     * Appends two clickable lines to initText: one opens the other app by package name and one
     * opens Telegram through linksHelper. The language chooses the texts. For German and English,
     * the channel text and its intro are a single space, so the second link is a one-character
     * span with no visible label.
     */
    private void showFooterLinks() {
        String text_app_name;
        String text_tg_chanel;
        String appLinkIntro;
        String channelLinkIntro;

        if (LanguageHelper.getLanguage(this).equals("ru")) {
            text_app_name = "приложение \"Погадаем\"";
            text_tg_chanel = "Telegram Канале";
            appLinkIntro = "Для гаданий на Рунах и не только, смотрите наше ";
            channelLinkIntro = "Еще много интересного на нашем  ";
        } else if (LanguageHelper.getLanguage(this).equals("de")){
            text_app_name = "App \"Tarotkartenmagie\"";
            text_tg_chanel = " ";
            appLinkIntro = "Um mehr Weissagungen zu verschiedenen Themen zu erhalten, besuchen Sie bitte unsere ";
            channelLinkIntro = " ";
        } else{
            text_app_name = "\"Tarot Cards Magic\"";
            text_tg_chanel = " ";
            appLinkIntro = "To get more Runes and Tarot readings please check our app: ";
            channelLinkIntro = " ";
        }
        SpannableString app_name = new SpannableString(text_app_name);
        SpannableString channel = new SpannableString(text_tg_chanel);

        // Both spans draw underlined in the gadanie colour instead of the theme's link colour.
        ClickableSpan telegramClickListener = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                linksHelper.openTelegram();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.gadanie));
            }
        };

        ClickableSpan gadanieClickListener = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppLauncher.openApp(getApplicationContext(), "gadanie.belmevik.ru.gadanie");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.gadanie));
            }
        };
        // The span covers the whole label, from 0 to its length. It is exclusive at both ends, so
        // text appended later does not join the link.
        app_name.setSpan(gadanieClickListener, 0, text_app_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        initText.setMovementMethod(LinkMovementMethod.getInstance());
        // append adds to whatever showEmptyState or updateMenu has just set with setText.
        initText.append("\n\n" + appLinkIntro);
        initText.append(app_name);

        channel.setSpan(telegramClickListener, 0, text_tg_chanel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        initText.setMovementMethod(LinkMovementMethod.getInstance());
        initText.append("\n\n" + channelLinkIntro);
        initText.append(channel);

    }


    /**
     * Connects the billing client. On success it queries owned in-app purchases to refresh NO_ADS
     * and loads the product details that the purchase menu item needs.
     */
    private void queryPurchases() {
        billingClient.startConnection(new BillingClientStateListener() {
            // An empty list clears NO_ADS. Otherwise each purchase writes the flag in turn, true
            // for PURCHASED and false for any other state, so with several purchases the last one
            // in the list decides.
            private void handlePurchases(BillingResult billingResult, List<Purchase> list) {
                if (list.isEmpty()) {
                    Preferences.putBoolean(MainActivity.this, PrefKeys.NO_ADS, false);
                } else {
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            Preferences.putBoolean(MainActivity.this, PrefKeys.NO_ADS, true);
                            // Ownership alone sets NO_ADS; the acknowledgement runs afterwards and
                            // its result does not change the flag.
                            acknowledgePurchase(purchase);
                        } else {
                            Preferences.putBoolean(MainActivity.this, PrefKeys.NO_ADS, false);
                        }
                    }
                }
            }

            // Keeps only the first product; only one product id is requested below.
            private void handleProductDetails(BillingResult billingResult, List<ProductDetails> list) {
                if (!list.isEmpty()) {
                    productDetails = list.get(0);
                } else {
                    productDetails = null;
                }
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Both queries start only after setup reports OK, since the client must be
                // connected before use.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // Results arrive on callbacks, so NO_ADS may change after onCreate and onStart
                    // have already read it; the new value takes effect the next time it is read.
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType("inapp")
                            .build(), (result, list) -> handlePurchases(result, list));
                    QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder()
                            .setProductList(ImmutableList.copyOf(new QueryProductDetailsParams.Product[]{QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("rune_no_ads")
                                    .setProductType("inapp")
                                    .build()}))
                            .build();
                    billingClient.queryProductDetailsAsync(productDetailsParams, (result, list) -> handleProductDetails(result, list));

                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Any setup failure, whether cancelled or otherwise, turns NO_ADS off, so an
                    // owner of the product sees ads until a later successful query.
                    Preferences.putBoolean(MainActivity.this, PrefKeys.NO_ADS, false);
                    Toast.makeText(MainActivity.this, getString(R.string.msg_canceled), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.msg_try_again), Toast.LENGTH_LONG).show();
                    Preferences.putBoolean(MainActivity.this, PrefKeys.NO_ADS, false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // canRetryConnection is never reset in this class, so one activity instance passes
                // this same listener back to billingClient.startConnection at most once. Later
                // disconnects are only logged.
                if(canRetryConnection) {
                    billingClient.startConnection(this);
                    canRetryConnection = false;
                } else {
                    Log.w("BILLING", "onBillingServiceDisconnected()");
                }
            }
        });
    }


    /**
     * Forces portrait and asks for no title bar. requestWindowFeature must run before
     * setContentView, which is why onCreate calls this first.
     */
    private void lockOrientation() {
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }



    /**
     * Looks up the layout views and registers this activity as click listener on the card and both
     * arrows. It needs setContentView to have run already.
     */
    private void bindViews() {

        mainCardImage = findViewById(R.id.main_card_image);
        mainCardImage.setOnClickListener(this);

        navView = findViewById(R.id.nav_view);
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        backgroundImage = findViewById(R.id.mainLayoutImage);
        cardName = findViewById(R.id.card_name_main_page);
        secondCardName = findViewById(R.id.second_card_name_main_page);
        barText = findViewById(R.id.barText);
        rightButton = findViewById(R.id.buttonRight);
        rightButton.setOnClickListener(this);
        leftButton = findViewById(R.id.buttonLeft);
        leftButton.setOnClickListener(this);

        recycleList = findViewById(R.id.recycleList);
        initLayout = findViewById(R.id.relative_init);
        initText = findViewById(R.id.text_init);
    }
    /**
     * Linear search by string equality. It returns the first match, or -1 when the date is absent;
     * for example ["a","b","a"] with "a" gives 0.
     */
    private int indexOfDate(String date, ArrayList<String> pickedDates) {
        for (int i = 0; i < pickedDates.size(); i++) {
            if (pickedDates.get(i).equals(date)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Handles a purchase just finished in the flow. It turns NO_ADS on at once, removes the AdView
     * banner if the AdManager path was set up, then acknowledges the purchase if needed.
     */
    private void handlePurchase(Purchase purchase) {
        Preferences.putBoolean(this, PrefKeys.NO_ADS, true);
        Toast.makeText(this, getString(R.string.msg_done), Toast.LENGTH_LONG).show();
        // adsManager is null on the AppLovin path or when ads were never set up, so only the
        // AdView banner is torn down here.
        if (adsManager != null) {
            adsManager.destroyBanner(adView);
        }
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    Log.e("Purchase acknowledged", "Purchase acknowledged");
                }
            });
        }
    }

    /**
     * Returns false for the nine listed names, which pickRandomRune never draws reversed; any
     * other name counts as regular.
     */
    private boolean isRegularRune(String cardName) {
        // Перечисление специальных рун по именам
        final String[] SPECIAL_NAMES = {
                "Руна Гебо", "Руна Хагалаз", "Руна Иса", "Руна Йер",
                "Руна Эйваз", "Руна Соулу", "Руна Ингуз", "Руна Дагаз",
                "Руна Один"
        };

        // The match is exact and case-sensitive, so names from CardResolver must be spelled
        // exactly as listed for the rule to apply.
        for (String special : SPECIAL_NAMES) {
            if (cardName.equals(special)) {
                return false;
            }
        }

        return true;
    }


    /**
     * Callback for acknowledgePurchase; it logs the same message whatever the result code.
     */
    private static void logAcknowledged(BillingResult result) {
        Log.e("Purchase acknowledged", "Purchase acknowledged");
    }

    /**
     * Called once the AppLovin SDK finishes initializing. The configuration is not used; only the
     * banner is started.
     */
    private void onSdkInitialized(AppLovinSdkConfiguration ignored) {
        showAppLovinBanner();
    }

    /**
     * Registers callbacks so that both success and error end with SdkFacade.show on this activity,
     * while dismissal does nothing. onStart calls this after applyConfig.
     */
    private void requestConsent() {
        SdkFacade.setCallback(new SdkFacade.Callback() {
            @Override public void onSuccess() { SdkFacade.show(MainActivity.this); }
            @Override public void onError() { SdkFacade.show(MainActivity.this); }
            @Override public void onDismissed() { }
        });
    }

    /**
     * Writes today's pick under three keys: the last pick date, the rune name keyed by today's
     * date, and the reversed flag keyed by prefix plus date. It then appends today to
     * PICKED_DATES.
     */
    private void saveRuneState(String runeCardName, boolean isReversed) {
        // сохраняем дату
        Preferences.putString(this, PrefKeys.LAST_PICK_DATE, DateUtils.today());
        // сохраняем карту дня общую
        Preferences.putString(this,  DateUtils.today(), runeCardName);
        // сохраняем признак перевёрнутой руны для этого дня
        Preferences.putBoolean(this,  PrefKeys.REVERSED_PREFIX + DateUtils.today(), isReversed);

        // добавляем дату в список всех дней с извлечёнными рунами
        ArrayList<String> pickedDates = Preferences.getList(this, PrefKeys.PICKED_DATES);
        // Added without a duplicate check. onClick takes the pick path only when LAST_PICK_DATE is
        // not today and no name is stored for today, which keeps one entry per day.
        pickedDates.add(DateUtils.today());
        Preferences.putList(this, PrefKeys.PICKED_DATES, pickedDates);
    }

    /**
     * Sets arrow visibility from currentDate's place in PICKED_DATES: left shows if an earlier
     * entry exists and right if a later one exists. The fallbacks below apply when currentDate is
     * not in the list.
     */
    private void updateArrows() {
        ArrayList<String> pickedDates = Preferences.getList(this, PrefKeys.PICKED_DATES);

        // With zero or one stored date there is nowhere to step, so both arrows are hidden. The
        // last rule below can still show the right arrow.
        if (pickedDates.isEmpty() || pickedDates.size() == 1) {
            leftButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
        }
        if (pickedDates.size() > 1) {
            // Example: with list [d1, d2, d3] and currentDate d2 the index is 1, so both arrows
            // show; d1 hides left and d3 hides right.
            int currentIndex = indexOfDate(currentDate, pickedDates);
            if (currentIndex != -1) {
                leftButton.setVisibility(currentIndex - 1 >= 0 ? View.VISIBLE : View.INVISIBLE);
                rightButton.setVisibility(currentIndex + 1 < pickedDates.size() ? View.VISIBLE : View.INVISIBLE);
            } else {
                // Если даты нет в списке, скрываем кнопку по позиции сегодняшнего дня
                int index = DateUtils.findPosition(pickedDates, DateUtils.today());
                // Each case hides only one arrow. The other keeps whatever visibility an earlier
                // call left on it.
                if(index == -1) {rightButton.setVisibility(View.INVISIBLE);}
                else if (index == 0) {leftButton.setVisibility(View.INVISIBLE);}
            }
        }
        // This runs after the rules above and can override them. Any date that compare places
        // before today always gets a right arrow, so the user can step forward back to today.
        // Example: list [d1, d2], currentDate d2. The rule above hides right, this shows it, and
        // pressing it gives target 2, which is past the end, so today is shown.
        if (DateUtils.compare(currentDate, DateUtils.today()) < 0) {rightButton.setVisibility(View.VISIBLE);}
    }

    /**
     * Shows today's rune if one is stored, otherwise the empty prompt. A rune counts as stored
     * when LAST_PICK_DATE equals today, or when the name under today's key is not a single space.
     */
    private void restoreState() {
        String runeCardName = Preferences.getString(this, DateUtils.today());
        // This first branch shows the name without the single-space check.
        if (Preferences.getString(this, PrefKeys.LAST_PICK_DATE).equals(DateUtils.today())) {
            // если руна на сегодня уже была разыграна, то показываем это
            boolean isReversed = Preferences.getBoolean(this, PrefKeys.REVERSED_PREFIX + DateUtils.today());
            showRune(runeCardName, isReversed);
            runeShown = true;
        } else if (!runeCardName.equals(" ")) {
            // если у нас есть руна дня и она не пустая
            boolean isReversed = Preferences.getBoolean(this, PrefKeys.REVERSED_PREFIX + DateUtils.today());
            showRune(runeCardName, isReversed);
            runeShown = true;
        } else {
            // иначе показываем соответствующее сообщение
            runeShown = false;
            showEmptyState();
        }
    }


/**
 * Hides the ad-free item once NO_ADS is set, resets the prompt text with its footer links, and
 * shows or hides link items by language. onStart calls it, so it runs before onResume's
 * restoreState rewrites initText.
 */
public void updateMenu(){
        Menu menu = navView.getMenu();
        MenuItem no_ads = menu.findItem(R.id.no_ads);
        MenuItem wsite_nav = menu.findItem(R.id.nav_website);
        MenuItem info_ver = menu.findItem(R.id.nav_info);
        MenuItem horoscope = menu.findItem(R.id.horoscope_side);
        MenuItem telegramChannel = menu.findItem(R.id.nav_telegram);

        MenuItem vk_group = menu.findItem(R.id.nav_vk);
        MenuItem moon_calendar = menu.findItem(R.id.moon_calendar_side);
        // This only hides the item. Nothing here shows it again, and it stays in the menu while
        // NO_ADS is false.
        if(Preferences.getBoolean(this, PrefKeys.NO_ADS)) {
            no_ads.setVisible(false);
        }
        String init_text;
        // The Russian branch also shows info_ver, while the German and English branches leave it
        // as it was.
        if(LanguageHelper.getLanguage(this).equals("ru")){
            init_text = "Нажмите на руну чтобы выбрать \"Руну\" на " + DateUtils.formatLocalized(DateUtils.today());
            initText.setText(init_text);
            showFooterLinks();
            wsite_nav.setVisible(true);
            vk_group.setVisible(true);
            horoscope.setVisible(true);
            telegramChannel.setVisible(true);
            moon_calendar.setVisible(true);
            info_ver.setVisible(true);


        } else if(LanguageHelper.getLanguage(this).equals("de")) {
            init_text = "Klicken Sie den Stapel an, um die  \"Rune\" auszuwählen " + DateUtils.formatLocalized(DateUtils.today());
            initText.setText(init_text);
            showFooterLinks();
            wsite_nav.setVisible(false);
            horoscope.setVisible(false);
            vk_group.setVisible(false);
            moon_calendar.setVisible(false);
            telegramChannel.setVisible(false);


        } else{
            init_text = "Click on rune to pick \"Rune\" for " + DateUtils.formatEnglish(DateUtils.today());
            initText.setText(init_text);
            showFooterLinks();
            wsite_nav.setVisible(false);
            horoscope.setVisible(false);
            vk_group.setVisible(false);
            moon_calendar.setVisible(false);
            telegramChannel.setVisible(false);


        }
    }
    /**
     * Sets up ads only while NO_ADS is off, and the device country picks the network. For "ru" it
     * uses AppLovin MAX: a banner shown after SDK init and a preloaded interstitial. Any other or
     * null country gets an AdView banner placed in adViewContainer through AdManager.
     */
    public void initAds() {
        if (!Preferences.getBoolean(this, PrefKeys.NO_ADS)) {
            String country = LocaleDetector.getCountryCode(this);
            // toLowerCase makes the match case-insensitive, and a null country takes the other
            // branch.
            if (country != null && country.toLowerCase().equals("ru")) {
                AppLovinSdk.getInstance(this).setMediationProvider("max");
                AppLovinSdk.getInstance( this ).getSettings().setMuted( true );
                AppLovinSdk.initializeSdk(this, this::onSdkInitialized);
                AppLovinInterstitialManager.getInstance(this, this).createAndLoadAd();
            } else {
                // adViewContainer must already be bound; onCreate does that before setupBilling
                // and initAds.
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.ad_main_page_id));
                adsManager = AdManager.getInstance(this, this);
                LanguageHelper.applyLanguage(this);
                adsManager.refreshBanner(adView, adViewContainer);
            }
        }
    }

    /**
     * Dispatches drawer taps by item id to activities, links, other apps and the purchase flow,
     * then closes the drawer. The ad-free item returns early and leaves the drawer open.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.all_cards) {
            Intent i = new Intent(this, AllCardsActivity.class);
            startActivitySafely(this, i);
        } else if (id == R.id.no_ads) {
            // The flow needs a ready client and the product details from queryProductDetailsAsync.
            // Any exception while building the params or launching shows the retry message.
            if (billingClient.isReady()) {
                try {
                    billingParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(ImmutableList.copyOf(new BillingFlowParams.ProductDetailsParams[]{BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()}))
                            .setIsOfferPersonalized(false)
                            .build();
                    billingClient.launchBillingFlow(this, billingParams);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.msg_try_again), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.msg_try_again), Toast.LENGTH_LONG).show();
            }
            return true;
        } else if (id == R.id.nav_rate) {
            // Passes a store-app URI and a web URI, both built from this app's package name.
            linksHelper.openMarket("market://details?id=" + getPackageName(),
                    "http://play.google.com/store/apps/details?id=" + getPackageName());

        } else if (id == R.id.nav_share_app) {
            linksHelper.shareApp();
        } else if (id == R.id.nav_other_apps) {
            // Both arguments are the same store search URI.
            linksHelper.openMarket("market://search?q=pub:CrazyBee",
                    "market://search?q=pub:CrazyBee");

        } else if (id == R.id.nav_like) {
            linksHelper.like();
        } else if (id == R.id.nav_vk) {
            linksHelper.openVk();
        }  else if (id == R.id.nav_telegram) {
            linksHelper.openTelegram();
        } else if (id == R.id.nav_info) {
            linksHelper.showInfo();
        } else if (id == R.id.confidential_policy_side_menu) {
            linksHelper.openUrl("https://apps.example/runepolicy");
        } else if (id == R.id.nav_write_us) {
            linksHelper.writeUs();
        } else if (id == R.id.gadanie_side) {
            AppLauncher.openApp(this, "gadanie.belmevik.ru.gadanie");
        } else if (id == R.id.lul_side) {
            AppLauncher.openApp(this, "ru.belmevik.lullabies_flutter");
        } else if (id == R.id.horoscope_side) {
            AppLauncher.openApp(this, "com.crbee.horoscope");
        } else if (id == R.id.healing_side) {
            AppLauncher.openApp(this, "com.belmevik.healingsounds");
        } else if (id == R.id.numerology_side) {
            AppLauncher.openApp(this, "numerology.belmevik.ru");
        } else if (id == R.id.tarot_day) {
            AppLauncher.openApp(this, "tarocard.crazybee.com.tarotcardoftheday");
        } else if (id == R.id.nav_website) {
            linksHelper.openWebsite();
        } else if (id == R.id.moon_calendar_side) {
            AppLauncher.openApp(this, "com.crbee.mooncalendar");
        } else if (id == R.id.dream_book_side_menu){
            AppLauncher.openApp(this, "crazybee.com.dreambookrus");
        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Receives the outcome of launchBillingFlow. Purchases are handled only for an OK result with
     * a list: PURCHASED ones go to handlePurchase, and PENDING and other states only show a
     * message.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Обработка результата покупки
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    handlePurchase(purchase);
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Toast.makeText(this, getString(R.string.msg_delayed), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, getString(R.string.msg_not_finished), Toast.LENGTH_LONG).show();
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancelled or failed flow clears NO_ADS, even if the startup query had set it.
            Preferences.putBoolean(this, PrefKeys.NO_ADS, false);
            Toast.makeText(this, getString(R.string.msg_canceled), Toast.LENGTH_LONG).show();
        } else {
            Preferences.putBoolean(this, PrefKeys.NO_ADS, false);
        }
    }

    /**
     * Sets this activity as listener on the MAX banner in the layout, makes it visible, and starts
     * loading with auto-refresh. onSdkInitialized is its only caller here.
     */
    void showAppLovinBanner() {
        final MaxAdView max_adView = findViewById(R.id.adView_main_applovin);

        // Call MaxAdView.setListener and pass in an MaxAdViewAdListener to receive ad events
        max_adView.setListener(this);

        max_adView.setVisibility(View.VISIBLE);
        max_adView.startAutoRefresh();
        // Load the first ad
        max_adView.loadAd();
    }
    /**
     * The banner callbacks below take no action, so load and display failures are not reported.
     */
    @Override public void onAdLoaded(MaxAd ad) { }

    @Override public void onAdLoadFailed(String adUnitId,MaxError error) { }
    @Override public void onAdClicked(MaxAd ad) { }

    @Override public void onAdExpanded(MaxAd ad) { }

    @Override public void onAdCollapsed(MaxAd ad) { }

    @Override public void onAdHidden(MaxAd ad) { }

    @Override public void onAdDisplayFailed( MaxAd ad, MaxError error ) { }

    @Override public void onAdDisplayed( MaxAd ad ) { }
    /**
     * Back first closes an open drawer; only when the drawer is shut does it finish the activity
     * as usual.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * A card tap picks today's rune only when none has been picked today, and the arrow taps step
     * through the stored days.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_card_image) {
            String runeCardName = Preferences.getString(this, DateUtils.today());
            // Both tests must pass: LAST_PICK_DATE is not today, and no name is stored under
            // today's key. The card can be tapped while an older day is shown; if today has no
            // pick, the pick still happens and the screen jumps to today.
            if (!Preferences.getString(this, PrefKeys.LAST_PICK_DATE).equals(DateUtils.today()) && runeCardName.equals(" ")) {
                // The pick is today's, so today becomes the shown day, as in onResume.
                currentDate = DateUtils.today();
                barText.setText(LanguageHelper.getLanguage(this).equals("en")
                        ? DateUtils.formatEnglish(currentDate) : DateUtils.formatLocalized(currentDate));
                pickRandomRune();
                updateArrows();
            }
        } else if (view.getId() == R.id.buttonLeft) {
            moveToRune(-1);
        } else if (view.getId() == R.id.buttonRight) {
            moveToRune(1);
        }
    }

                /**
                 * Order matters: the window feature comes before setContentView, views are bound
                 * before any toolbar or listener use, and billing starts before ads. runeAdapter
                 * is created last, so the first showRune comes from onResume.
                 */
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    lockOrientation();
                    LanguageHelper.applyLanguage(this);
                    setContentView(R.layout.activity_main);

                    bindViews();

                    setSupportActionBar(toolbar);
                    ActionBar actionBar = getSupportActionBar();
                    // getSupportActionBar returns the toolbar's action bar here because
                    // setSupportActionBar has just been called with it.
                    actionBar.setDisplayShowTitleEnabled(false);
                    Glide.with(this)
                            .load(R.drawable.background)
                            .into(backgroundImage);
                    linksHelper = new LinksHelper(this);
                    setSupportActionBar(toolbar);
                    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                            this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

                    drawerLayout.addDrawerListener(toggle);
                    toggle.syncState();


                    adViewContainer = findViewById(R.id.adView_main);

                    skuList.add("rune_no_ads");

                    setupBilling();

                    // When the stored value is false, it is set to whether PICKED_DATES is empty.
                    // Example: a first launch with no picks stores true and later launches skip
                    // this block. A launch with picks while false stores false, and the check runs
                    // again next time.
                    boolean isNotFirstRun = Preferences.getBoolean(this, "IS_NEW_USER");
                    if (!isNotFirstRun) {
                        boolean isFirstRun = Preferences.getList(this, PrefKeys.PICKED_DATES).size() == 0;
                        Preferences.putBoolean(this, "IS_NEW_USER", isFirstRun);
                    }

                    String currentLanguage = Preferences.getString(this, "LANGUAGE");
                    // A single space means no language has been chosen yet. Then
                    // LanguageHelper.initLanguage runs instead of initAds, so this path sets up no
                    // ads on this launch.
                    if (currentLanguage.equals(" ")) {
                        LanguageHelper.initLanguage(this);
                    } else {
                        initAds();
                    }

                    navView.setItemIconTintList(null);
                    navView.setNavigationItemSelectedListener(this);

                    runeAdapter = new RuneCardLoader(this, recycleList);
                }


                @Override
                public boolean onCreateOptionsMenu(Menu menu) {
                    // Inflate the menu; this adds items to the action bar if it is present.
                    getMenuInflater().inflate(R.menu.main, menu);
                    return true;
                }

                /**
                 * Opens settings or the notes screen. For notes with NO_ADS off, the country picks
                 * which ad manager starts the activity, possibly after an interstitial.
                 */
                @Override
                public boolean onOptionsItemSelected(MenuItem item) {
                    int id = item.getItemId();


                    // Exceptions from starting either activity are caught and dropped, so a failed
                    // launch leaves the user on this screen with no message.
                    try{
                        if (id == R.id.action_settings) {
                            Intent i = new Intent(this, SettingsActivity.class);
                            startActivitySafely(this, i);
                        }  else if (id == R.id.action_notes) {
                            Intent i = new Intent(this, AllNotesActivity.class);
                            String country = LocaleDetector.getCountryCode(this);

                            // The manager is fetched here, as initAds may not have run (first-run
                            // language dialog cancelled).
                            if(!Preferences.getBoolean(this, PrefKeys.NO_ADS)) {
                                if (country != null && country.toLowerCase().equals("ru")) {
                                    AppLovinInterstitialManager.getInstance(this, this).startActivityAndMaybeShowAd(i);

                                } else {
                                    AdManager.getInstance(this, this).startActivityAndMaybeShowAd(i);
                                }

                            } else{
                                startActivitySafely(this, i);
                            }

                        }
                    } catch(Exception e){

                    }

                    // Falls through to the superclass for every id, including the ones handled
                    // above.
                    return super.onOptionsItemSelected(item);
                }
                /**
                 * Resets the view to today each time the activity comes back, so a past day being
                 * browsed is not kept across pauses. It then restores today's rune and recomputes
                 * the arrows.
                 */
                @Override
                protected void onResume() {
                    super.onResume();
                    currentDate = DateUtils.today();
                    if (LanguageHelper.getLanguage(this).equals("en")){
                        barText.setText(DateUtils.formatEnglish(currentDate));
                    } else{
                        barText.setText(DateUtils.formatLocalized(currentDate));}
                    restoreState();
                    updateArrows();
                }



                                /**
                                 * Sets up the rating SDK with a config of 5 and 15 and the store
                                 * URL, then registers the consent callbacks. It also reschedules
                                 * the reminder if that is enabled, and refreshes the menu for the
                                 * current language and NO_ADS state.
                                 */
                                @Override
                                protected void onStart() {
                                    super.onStart();
                                    SdkFacade.initialize(this);
                                    SdkFacade.trackLaunch(this);

                                    SdkFacade.Config c =
                                            new SdkFacade.Config(5, 15);
                                    c.setStoreUrl(
                                            "http://play.google.com/store/apps/details?id="
                                                    + getPackageName()
                                    );
                                    SdkFacade.applyConfig(c);
                                    requestConsent();

                                    ReminderScheduler.rescheduleIfEnabled(this);

                                    // Runs on every start, so a language or NO_ADS change shows in
                                    // the drawer when the activity starts again.
                                    updateMenu();

                                }

                                // Запуск активности с записью вызова в журнал; пустой Intent пропускается
                                public static void startActivitySafely(Context context, Intent intent) {
                                    // The log call comes before the null check, so a null intent
                                    // is logged but not started.
                                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                                    if (intent == null) {
                                        return;
                                    }
                                    context.startActivity(intent);
                                }

                            }
