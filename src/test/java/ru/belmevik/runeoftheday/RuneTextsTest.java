/*
 * Checks the rune texts and how a picked rune shows them. One test loads every CardResolver rune
 * through RuneCardLoader upright, reversed when it is not in NO_REVERSED, and with its variants,
 * relying on a missing text key to throw. The other stores a reversed pick of "Руна Наутиз" for
 * today in German, opens MainActivity, and compares its laid-out sections with texts read straight
 * from RuneTextRepository. sections is static and package-visible, so it can be called from
 * outside this class.
 */
package ru.belmevik.runeoftheday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.links.CardResolver;
import app.links.DateUtils;
import app.links.Preferences;
import app.runes.RuneDescriptions;
import app.storage.RuneTextRepository;
import constants.PrefKeys;

/** The rune texts: every rune loads in every language, and a picked rune's sections show them. */
@RunWith(RobolectricTestRunner.class)
public class RuneTextsTest {

    /** The 9 runes without a reversed position. */
    private static final List<String> NO_REVERSED = Arrays.asList("Руна Гебо", "Руна Хагалаз", "Руна Иса",
            "Руна Йер", "Руна Эйваз", "Руна Соулу", "Руна Ингуз", "Руна Дагаз", "Руна Один");

    /**
     * Robolectric application, used as the context for preferences and the loader.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clears the cached singletons, among them RuneTextRepository, before each test.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void everyRuneLoadsInAllThreeLanguagesWithoutAMissingKey() {
        // Each load reads the Russian, English and German texts of the rune; a missing key throws.
        RuneCardLoader loader = new RuneCardLoader(app, new RecyclerView(app));
        int reversed = 0;
        for (CardResolver rune : CardResolver.values()) {
            String name = rune.getName();
            loader.loadRuneContent(name, false);
            // The rune's name is the assertion message, so a failure names the rune whose second
            // name is blank.
            assertFalse(name, loader.getSecondName().trim().isEmpty());
            if (!NO_REVERSED.contains(name)) {
                loader.loadRuneContent(name, true);
                reversed++;
            }
            loader.loadRuneWithVariants(name);
        }
        // Sixteen runes get a reversed load; this count changes if CardResolver gains or loses a
        // rune outside NO_REVERSED.
        assertEquals(16, reversed);
    }

    @Test
    public void pickedRuneShowsItsSectionTitlesAndTexts() throws Exception {
        // German reads the alternate name: "Руна Наутиз" is "Naudiz" there, "Nauthiz" in English.
        String today = DateUtils.today();
        Preferences.putString(app, "LANGUAGE", "de");
        Preferences.putString(app, today, "Руна Наутиз");
        // The reversed flag is kept per date under REVERSED_PREFIX plus the date.
        Preferences.putBoolean(app, PrefKeys.REVERSED_PREFIX + today, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();

        RuneTextRepository repo = RuneTextRepository.getInstance(app);
        repo.open();
        Map<String, RuneDescriptions.Entry> texts = repo.getGermanDescriptions("Naudiz").getEntries();
        repo.close();
        // Each row pairs an expected German header with the key of its text; the null key marks
        // the notes section, which must show no text.
        String[][] rows = {{"Ratschlag", "advice_de"}, {"Notizen", null}, {"Bedeutung (umgedreht)", "meaning_upright_de"},
                {"Arbeit (umgedreht)", "work_flipped_de"}, {"Liebe (umgedreht)", "love_upright_de"}};
        List<String> expected = new ArrayList<>();
        for (String[] row : rows) {
            String text = row[1] == null ? "" : texts.get(row[1]).getValue();
            // Holds both ways: the notes row must be empty and every keyed text must be non-empty.
            assertEquals(row[1] == null, text.isEmpty());
            // A single line break in the stored text is expected as a blank line on screen.
            expected.add(row[0] + ": " + text.replace("\n", "\n\n"));
        }
        assertEquals(expected, sections(activity.findViewById(R.id.recycleList)));
    }

    /** Lays the section list out in full and reads each section as "header: text". */
    static List<String> sections(RecyclerView list) {
        // An UNSPECIFIED height lets the list measure its full content, and laying it out at that
        // height creates a child for every section, read in screen order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            sections.add(((TextView) card.findViewById(R.id.list_header)).getText() + ": "
                    + ((TextView) card.findViewById(R.id.list_content)).getText());
        }
        return sections;
    }
}
