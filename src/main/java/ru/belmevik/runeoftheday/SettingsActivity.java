/*
 * Settings screen whose labels are set in code for German, Russian or English. onCreate binds
 * every text view and the toolbar, then fills the labels by calling applyLocalizedTexts. The
 * public methods taking a View have the signature used by layout click handlers. Three of them
 * open dialogs for reminders, text size and language, and the rest pass a fixed package name to
 * AppLauncher.openApp. Closing the language dialog re-runs applyLocalizedTexts, so the labels
 * change without rebuilding the activity.
 */
package ru.belmevik.runeoftheday;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.links.AppLauncher;
import app.links.FontSizeDialog;

import ru.belmevik.runeoftheday.alarm.ReminderSettingsDialog;

public class SettingsActivity extends AppCompatActivity {

    TextView languageText;
    TextView otherAppsText;
    TextView numerologyText;
    TextView dreamsText;
    TextView divText;
    TextView tarotText;
    TextView notificationText;
    TextView fontSizeText;
    TextView toolbarText;
    Toolbar toolbar;

    /**
     * This runs on every dismissal, whether or not the language changed. It re-reads the current
     * language and rewrites all labels.
     */
    private void onLanguageDialogDismissed(DialogInterface d) {
        applyLocalizedTexts();
    }

    /**
     * Labels are set in code, not from string resources. Any language other than "de" or "ru" gets
     * English. getLanguage must not return null, because a switch on a null String throws
     * NullPointerException.
     */
    public void applyLocalizedTexts() {
        String lang = LanguageHelper.getLanguage(this);
        switch (lang) {
            case "de":
                languageText.setText("Sprache");
                notificationText.setText("Benachrichtigungen");
                numerologyText.setText("Numerologie & Biorhythmus");
                divText.setText("Tarotkartenmagie");
                tarotText.setText("Tarot - Karte des Tages");
                fontSizeText.setText("Textgröße");
                otherAppsText.setText("Mehr Apps");
                dreamsText.setText("Traumlexikon");
                toolbarText.setText("Einstellungen");
                break;
            case "ru":
                languageText.setText("Язык");
                notificationText.setText("Уведомления");
                numerologyText.setText("Нумерология и Биоритмы");
                divText.setText("Таро - Гадания");
                tarotText.setText("Таро - Карта Дня");
                fontSizeText.setText("Размер Шрифта");
                otherAppsText.setText("Другие Приложения");
                divText.setText("Таро - Гадания");
                dreamsText.setText("Сонник");
                toolbarText.setText("Настройки");
                break;
            // Any other value falls through to English, for example "en" or "fr".
            default:
                languageText.setText("Language");
                toolbarText.setText("Settings");
                notificationText.setText("Notifications");
                tarotText.setText("Tarot Card of the Day");
                divText.setText("Tarot Cards Magic");
                numerologyText.setText("Numerology & Biorhythms");
                otherAppsText.setText("Other Apps");
                dreamsText.setText("Dream Dictionary");
                fontSizeText.setText("Text Size");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LanguageHelper.applyLanguage(this);
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.toolbar_settings);
        languageText = findViewById(R.id.language_text);
        notificationText = findViewById(R.id.notification_setting);
        numerologyText = findViewById(R.id.numerology_setting);
        tarotText = findViewById(R.id.tarot_setting);
        fontSizeText = findViewById(R.id.fontsize_setting);
        otherAppsText = findViewById(R.id.other_apps_setting);
        divText = findViewById(R.id.div_setting);
        dreamsText = findViewById(R.id.dreams_setting);
        toolbarText = findViewById(R.id.toolbar_text_settings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.content_color), PorterDuff.Mode.SRC_ATOP);
        // This must come after all the findViewById calls, because applyLocalizedTexts writes to
        // every label field. Calling it earlier would hit null fields.
        applyLocalizedTexts();
    }

    public void showNotificationDialog(View view) {
        // A new dialog instance is built on each tap.
        ReminderSettingsDialog dialog = new ReminderSettingsDialog(this);
        dialog.show();
    }

    public void showFontSizeDialog(View view) {
        FontSizeDialog dialog = new FontSizeDialog(this);
        dialog.show();
    }

    public void showLanguageDialog(View view) {
        LanguageDialog dialog = new LanguageDialog(this, false);
        dialog.show();
        // The listener is attached after show(). It still fires when the dialog is later
        // dismissed.
        dialog.setOnDismissListener(dialogInterface -> onLanguageDialogDismissed(dialogInterface));
    }

    public void showDivApp(View view) {
        // This and the following handlers each pass one fixed package name. Whatever happens when
        // that app is not installed is decided inside AppLauncher.
        AppLauncher.openApp(this, "gadanie.belmevik.ru.gadanie");
    }

    public void showMoonApp(View view) {
        AppLauncher.openApp(this, "com.crbee.mooncalendar");
    }

    public void showHealingApp(View view) {
        AppLauncher.openApp(this, "com.belmevik.healingsounds");
    }

    public void showNumerologyApp(View view) {
        AppLauncher.openApp(this, "numerology.belmevik.ru");
    }

    public void showLulApp(View view) {
        AppLauncher.openApp(this, "ru.belmevik.lullabies_flutter");
    }

    public void showTarotApp(View view) {
        AppLauncher.openApp(this, "tarocard.crazybee.com.tarotcardoftheday");
    }

    public void showDreamsApp(View view) {
        AppLauncher.openApp(this, "crazybee.com.dreambookrus");
    }


}
