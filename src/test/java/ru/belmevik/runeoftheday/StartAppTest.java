/*
 * Builds MainActivity with no language stored and checks the first screen: the pick prompt, the
 * date bar, the card image and a LanguageDialog shown over them, and prints what it found to
 * standard output. The second test picks Russian in that dialog and confirms; the choice must be
 * stored as "ru", close the dialog, put an AdView into the banner frame, show the nav_vk drawer
 * item and relabel the prompt in Russian.
 */
package ru.belmevik.runeoftheday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.links.Preferences;

/** Starts the app as the host does and prints its main screen: the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Before
    public void setUp() throws Exception {
        // Only the singletons are reset; no language is stored, so the language dialog appears on
        // start.
        TestSupport.resetSingletons();
    }

    @Test
    public void firstRunShowsThePickTextTheDateAndTheLanguageDialog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the background work queued during setup post its results before the views are read.
        TestSupport.settle();

        TextView date = activity.findViewById(R.id.barText);
        TextView initText = activity.findViewById(R.id.text_init);
        ImageView card = activity.findViewById(R.id.main_card_image);
        // The latest dialog is expected to be the language dialog shown over the main screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView dialogTitle = dialog.findViewById(R.id.textViewLanguage);
        // Prints the main screen as text to standard output, before the checks run.
        System.out.println("Main screen:");
        System.out.println("  date bar: " + date.getText());
        System.out.println("  card: " + (card.getDrawable() != null ? "the card back" : "nothing"));
        System.out.println("  text: " + initText.getText());
        System.out.println("  dialog over it: " + dialog.getClass().getSimpleName() + " \"" + dialogTitle.getText() + "\"");

        // With no language chosen yet, the prompt is expected in English.
        assertTrue(initText.getText().toString().startsWith("Click on rune to pick \"Rune\" for "));
        assertTrue(date.getText().length() > 0);
        // The card image must already hold a drawable before any rune is picked.
        assertNotNull(card.getDrawable());
        assertTrue(dialog instanceof LanguageDialog && dialog.isShowing());
    }

    @Test
    public void firstRunLanguageChoiceIsStoredStartsTheAdsAndRelabelsTheMenu() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No settle is needed before reaching the dialog: it is already shown when setup returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_russian).performClick();
        dialog.findViewById(R.id.languagecustomDialogOk).performClick();

        // OK stores the picked language code under LANGUAGE.
        assertEquals("ru", Preferences.getString(activity, "LANGUAGE"));
        assertFalse(dialog.isShowing());
        FrameLayout banner = activity.findViewById(R.id.adView_main);
        // Confirming the language is expected to add an AdView as the banner frame's first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.nav_vk).isVisible());
        TextView initText = activity.findViewById(R.id.text_init);
        // The prompt is relabelled in Russian right after the choice, without rebuilding the
        // activity.
        assertTrue(initText.getText().toString().startsWith("Нажмите на руну"));
    }
}
