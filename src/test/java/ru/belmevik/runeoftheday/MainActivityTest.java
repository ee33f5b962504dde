/*
 * Exercises MainActivity under Robolectric: picking a rune by tapping the card, stepping through
 * stored days with the arrows, the drawer and options menu, and the rate prompt. Tests seed
 * Preferences (the picked-dates list, a rune per date, reversed flags) before start() creates the
 * activity, then read back views, started intents, dialogs and stored values. LANGUAGE is "ru", so
 * texts are compared with the Russian strings.
 */
package ru.belmevik.runeoftheday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.links.CardResolver;
import app.links.DateUtils;
import app.links.Preferences;
import constants.PrefKeys;

/** The main screen's jobs: pick, step through days, drawer, options menu, rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Three fixed dates in ascending order that cross a month boundary; none is today, so they sit
     * before today in the picked list.
     */
    private static final String D1 = "2024-01-30", D2 = "2024-02-01", D3 = "2024-03-15";
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        Preferences.putString(app, "LANGUAGE", "ru");
    }

    private static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String started(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void emptyStateShowsTodaysDateAndTheFooterLinks() throws Exception {
        MainActivity activity = start();

        String today = DateUtils.formatLocalized(DateUtils.today());
        assertEquals(today, text(activity, R.id.barText));
        assertEquals(View.VISIBLE, visibility(activity, R.id.relative_init));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.recycleList));
        TextView init = activity.findViewById(R.id.text_init);
        assertTrue(init.getText().toString().startsWith("Нажмите на руну чтобы выбрать \"Руну\" на " + today));
        // onStart and onResume both write the text: setText first, so one pair of links, not two.
        ClickableSpan[] links = ((Spanned) init.getText()).getSpans(0, init.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The second clickable span starts a view intent whose data is its link.
        links[1].onClick(init);
        assertEquals("https://apps.example/telegram",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void tapOnTheCardPicksStoresAndShowsARuneOnce() throws Exception {
        MainActivity activity = start();
        String today = DateUtils.today();

        activity.findViewById(R.id.main_card_image).performClick();
        TestSupport.settle();

        String rune = Preferences.getString(app, today);
        assertNotNull(CardResolver.byName(rune));
        assertEquals(today, Preferences.getString(app, PrefKeys.LAST_PICK_DATE));
        // Today's date appears in the picked list just once.
        assertEquals(Arrays.asList(today), Preferences.getList(app, PrefKeys.PICKED_DATES));
        boolean reversed = Preferences.getBoolean(app, PrefKeys.REVERSED_PREFIX + today);
        // A reversed pick shows the name followed by " - " and the inverted label; an upright one
        // shows the plain name.
        assertEquals(reversed ? rune + " - " + activity.getString(R.string.inverted) : rune,
                text(activity, R.id.card_name_main_page));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.relative_init));
        List<String> sections = RuneTextsTest.sections(activity.findViewById(R.id.recycleList));
        // Advice, notes, then three position sections for the one orientation that was picked.
        assertEquals(5, sections.size());
        assertTrue(sections.get(0).startsWith("Совет руны: "));
        assertEquals("Заметки: ", sections.get(1));

        // A second tap on the same day must not pick again: the list and the stored rune are
        // unchanged.
        activity.findViewById(R.id.main_card_image).performClick();
        TestSupport.settle();
        assertEquals(Arrays.asList(today), Preferences.getList(app, PrefKeys.PICKED_DATES));
        assertEquals(rune, Preferences.getString(app, today));
    }

    @Test
    public void tapWhileAnEarlierDayShowsPicksAndShowsToday() throws Exception {
        Preferences.putList(app, PrefKeys.PICKED_DATES, Arrays.asList(D1));
        Preferences.putString(app, D1, "Руна Феу");
        MainActivity activity = start();
        // One step left from today shows the most recent stored day, here the only one.
        activity.findViewById(R.id.buttonLeft).performClick();
        assertEquals(DateUtils.formatLocalized(D1), text(activity, R.id.barText));

        // A tap while an earlier day is shown jumps back to today and picks there.
        activity.findViewById(R.id.main_card_image).performClick();
        TestSupport.settle();
        String today = DateUtils.today();
        assertEquals(DateUtils.formatLocalized(today), text(activity, R.id.barText));
        RecyclerView sections = activity.findViewById(R.id.recycleList);
        sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share_card).performClick();
        // The share on row 1 sends the date being shown, which is now today and not the day that
        // was on screen before.
        assertEquals(today, shadowOf(activity).getNextStartedActivity().getStringExtra("date"));
    }

    @Test
    public void arrowsStepThroughStoredDaysAndPastTheEndBackToToday() throws Exception {
        Preferences.putList(app, PrefKeys.PICKED_DATES, Arrays.asList(D1, D2, D3));
        Preferences.putString(app, D1, "Руна Феу");
        Preferences.putString(app, D2, "Руна Уруз");
        Preferences.putString(app, D3, "Руна Иса");
        MainActivity activity = start();
        View left = activity.findViewById(R.id.buttonLeft);
        View right = activity.findViewById(R.id.buttonRight);
        // The screen starts on today, which has no pick yet, so only the back arrow is visible.
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());

        // Each left step goes one stored day back, newest first.
        String[] expected = {"Руна Иса", "Руна Уруз", "Руна Феу"};
        String[] dates = {D3, D2, D1};
        for (int i = 0; i < 3; i++) {
            left.performClick();
            assertEquals(expected[i], text(activity, R.id.card_name_main_page));
            assertEquals(DateUtils.formatLocalized(dates[i]), text(activity, R.id.barText));
            assertEquals(View.VISIBLE, right.getVisibility());
        }
        // On the oldest stored day there is nothing further back, so the left arrow hides.
        assertEquals(View.INVISIBLE, left.getVisibility());

        right.performClick();
        assertEquals("Руна Уруз", text(activity, R.id.card_name_main_page));
        // Two more steps: the newest stored day, then past it to today, which has no pick and so
        // shows the empty state again.
        right.performClick();
        right.performClick();
        assertEquals(DateUtils.formatLocalized(DateUtils.today()), text(activity, R.id.barText));
        assertEquals(View.VISIBLE, visibility(activity, R.id.relative_init));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.recycleList));
        assertEquals(View.INVISIBLE, right.getVisibility());
    }

    @Test
    public void drawerAllCardsStartsAllCardsActivity() throws Exception {
        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.all_cards));
        assertEquals(AllCardsActivity.class.getName(), started(activity));
    }

    @Test
    public void drawerInfoShowsTheAppNameWithItsVersion() throws Exception {
        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_info));
        assertEquals(activity.getString(R.string.app_name) + " 1.0",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void notesOpensAfterTheFirstRunLanguageDialogIsCancelled() throws Exception {
        // A blank language is what opens the first-run language dialog at startup.
        Preferences.putString(app, "LANGUAGE", " ");
        MainActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.languagecustomDialogCancel).performClick();

        shadowOf(activity).clickMenuItem(R.id.action_notes);
        assertEquals(AllNotesActivity.class.getName(), started(activity));
    }

    @Test
    public void optionsMenuOpensSettingsAndNotesThroughTheAdLauncher() throws Exception {
        MainActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), started(activity));
        shadowOf(activity).clickMenuItem(R.id.action_notes);
        assertEquals(AllNotesActivity.class.getName(), started(activity));
        // Counted by AdManager, so the tap went through the ad launcher (non-ru country).
        assertEquals(1, Preferences.getInt(app, "AD_COUNTER"));
    }

    @Test
    public void ratePromptShowsAtTheFifteenthLaunchAndOpensTheStore() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() is the first launch, and each pause/stop/start/resume cycle is one more, so the
        // loop ends at the fourteenth launch with no dialog yet.
        for (int launch = 2; launch <= 14; launch++) {
            controller.pause().stop().start().resume();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        controller.pause().stop().start().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        MainActivity activity = controller.get();
        assertEquals(activity.getString(R.string.rate_title), shadowOf(dialog).getTitle().toString());

        // The positive button opens the store page for this app's package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void findPositionAndCompareOrderDatesAcrossMonthsAndYears() {
        List<String> dates = Arrays.asList(D1, D2, D3);
        // findPosition returns the index of the first stored date later than the given one. A date
        // before all three gives 0, the first date gives 1, a date between the second and third
        // gives 2, and the last date gives -1 because none is later.
        assertEquals(0, DateUtils.findPosition(dates, "2023-12-31"));
        assertEquals(1, DateUtils.findPosition(dates, D1));
        assertEquals(2, DateUtils.findPosition(dates, "2024-02-29"));
        assertEquals(-1, DateUtils.findPosition(dates, D3));
        // compare orders the strings as calendar dates across month and year boundaries: negative
        // when the first is earlier, positive when later, 0 when equal.
        assertTrue(DateUtils.compare("2024-01-31", "2024-02-01") < 0);
        assertTrue(DateUtils.compare("2025-01-01", "2024-12-31") > 0);
        assertEquals(0, DateUtils.compare(D2, D2));
    }

    @Test
    public void reversedRuneIsTurnedAndNamedInvertedAndTheNextUprightOneIsNot() throws Exception {
        String today = DateUtils.today();
        Preferences.putList(app, PrefKeys.PICKED_DATES, Arrays.asList(D1, today));
        Preferences.putString(app, D1, "Руна Уруз");
        Preferences.putString(app, today, "Руна Феу");
        // Only today is flagged as reversed; the earlier day has no flag and so is upright.
        Preferences.putBoolean(app, PrefKeys.REVERSED_PREFIX + today, true);
        MainActivity activity = start();
        View card = activity.findViewById(R.id.main_card_image);

        assertEquals(180f, card.getRotation(), 0f);
        assertEquals("Руна Феу - Перевёрнутая", text(activity, R.id.card_name_main_page));

        // The same card view shows the earlier, upright day, so its rotation has to be set back to
        // 0 and not left at 180.
        activity.findViewById(R.id.buttonLeft).performClick();
        assertEquals(0f, card.getRotation(), 0f);
        assertEquals("Руна Уруз", text(activity, R.id.card_name_main_page));
    }
}
