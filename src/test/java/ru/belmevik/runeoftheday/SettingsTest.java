/*
 * Drives SettingsActivity, started in English, through its dialogs and rows. openLanguageDialog
 * opens LanguageDialog and picks German, which relabels the dialog at once; Cancel then keeps
 * "en", while OK stores "de" and relabels the screen. The text size dialog stores the choice under
 * FONT_SIZE, and a MoreInfoActivity built afterwards must show that size. The tarot row, with no
 * such app installed, starts a store page view.
 */
package ru.belmevik.runeoftheday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.links.FontSizeDialog;
import app.links.Preferences;

/** Settings screen: language dialog, text size dialog, sister-app rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Built fresh in setUp, after the singleton reset and with English stored.
     */
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // English is stored before the activity is built, so the rows first show English labels.
        Preferences.putString(RuntimeEnvironment.getApplication(), "LANGUAGE", "en");
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private Dialog openLanguageDialog() {
        settings.findViewById(R.id.language_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LanguageDialog && dialog.isShowing());
        // Picking German relabels the dialog before anything is confirmed, which the two checks
        // below prove.
        dialog.findViewById(R.id.radio_gr).performClick();
        assertEquals("Sprache wählen", ((TextView) dialog.findViewById(R.id.textViewLanguage)).getText().toString());
        assertEquals("Abbrechen", ((TextView) dialog.findViewById(R.id.languagecustomDialogCancel)).getText().toString());
        return dialog;
    }

    @Test
    public void languageDialogPreviewsGermanCancelKeepsAndOkStoresAndRelabels() {
        TextView languageRow = settings.findViewById(R.id.language_text);
        assertEquals("Language", languageRow.getText().toString());

        Dialog dialog = openLanguageDialog();
        // Cancel closes the dialog and leaves both the stored language and the row label as they
        // were.
        dialog.findViewById(R.id.languagecustomDialogCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("en", Preferences.getString(settings, "LANGUAGE"));
        assertEquals("Language", languageRow.getText().toString());

        dialog = openLanguageDialog();
        // OK stores "de" and relabels the settings rows and the toolbar in German.
        dialog.findViewById(R.id.languagecustomDialogOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("de", Preferences.getString(settings, "LANGUAGE"));
        assertEquals("Sprache", languageRow.getText().toString());
        assertEquals("Einstellungen", ((TextView) settings.findViewById(R.id.toolbar_text_settings)).getText().toString());
    }

    @Test
    public void textSizeDialogStoresTheChoiceAndASectionShowsIt() {
        // The dialog must be a FontSizeDialog; the tap on an option both stores it and closes the
        // dialog.
        settings.findViewById(R.id.fontsize_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FontSizeDialog && dialog.isShowing());
        // The radio group is reached by position: first child of the content view, then its second
        // child, so a layout change there breaks this lookup.
        RadioGroup sizes = (RadioGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The second option, index 1, is expected to be stored as 1.
        sizes.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, Preferences.getInt(settings, "FONT_SIZE"));

        Intent intent = new Intent(settings, MoreInfoActivity.class)
                .putExtra("header", "Work").putExtra("text", "Some text").putExtra("card", "Fehu")
                .putExtra("second_name", "").putExtra("card_general", "Руна Феу").putExtra("icon", R.drawable.fehu);
        MoreInfoActivity section = Robolectric.buildActivity(MoreInfoActivity.class, intent).setup().get();
        TextView content = section.findViewById(R.id.list_content);
        // Text size in sp is pixels over scaledDensity; with choice 1 the section text must be
        // 16.5 sp.
        float scaled = section.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(16.5f, content.getTextSize() / scaled, 0.01f);
    }

    @Test
    public void tarotRowOpensTheStorePageWhenTheAppIsMissing() {
        // Robolectric has no such app installed, so the row falls back to an ACTION_VIEW intent
        // for the store page.
        settings.findViewById(R.id.tarot_setting).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=tarocard.crazybee.com.tarotcardoftheday", started.getDataString());
    }
}
