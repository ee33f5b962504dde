/*
 * Drives AllCardsActivity, SingleCardInfoActivity and MoreInfoActivity under Robolectric, with the
 * stored LANGUAGE picking the text. The grid tap, the show-more button and share all start
 * activities; the tests read those intents from the application's started-activity queue and build
 * the next screen from them by hand. Sections are found by their adapter position in the card's
 * RecyclerView, and copied text is read back from the clipboard.
 */
package ru.belmevik.runeoftheday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.links.Preferences;

/** All cards, a single card, and a section's share, copy and "show more". */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    private static Intent nextStarted() {
        // Each call removes and returns the oldest intent not yet read, so calls must follow the
        // order of the clicks.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View cell(RecyclerView list, int position, int id) {
        // Returns null for a position that has not been laid out, which would fail the test. The
        // positions used here are all near the top of a freshly laid-out list.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static SingleCardInfoActivity openCard(String card) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCardInfoActivity.class);
        // The "card" extra carries the rune's Russian name whatever the display language. The grid
        // test shows the same name coming out of a German-language tap.
        intent.putExtra("card", card);
        SingleCardInfoActivity activity = Robolectric.buildActivity(SingleCardInfoActivity.class, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    private static String clipboardText(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void gridShowsTheRunesInTheStoredLanguageAndATapOpensThatRune() {
        Preferences.putString(RuntimeEnvironment.getApplication(), "LANGUAGE", "de");
        AllCardsActivity activity = Robolectric.buildActivity(AllCardsActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.all_cards_recycle);

        assertEquals(25, grid.getAdapter().getItemCount());
        // The fifth rune is "Raidho" in English and "Raido" in the German (alternate) list.
        assertEquals("Raido", text(cell(grid, 4, R.id.grid_card_name)));

        cell(grid, 4, R.id.image_grid).performClick();
        Intent started = nextStarted();
        assertEquals(SingleCardInfoActivity.class.getName(), started.getComponent().getClassName());
        // The display text is German, but the extra carries the Russian name, so that name works
        // as the card key.
        assertEquals("Руна Райдо", started.getStringExtra("card"));
    }

    @Test
    public void singleCardShowsItsNameAndReversedSectionsOnlyWhereTheRuneHasThem() throws Exception {
        Preferences.putString(RuntimeEnvironment.getApplication(), "LANGUAGE", "ru");
        SingleCardInfoActivity fehu = openCard("Руна Феу");
        RecyclerView sections = fehu.findViewById(R.id.recycleList_single);

        assertEquals("Руна Феу", text(fehu.findViewById(R.id.card_name_single)));
        assertEquals("Fehu", text(fehu.findViewById(R.id.second_card_name_single)));
        // Advice, the note card, three upright and three reversed sections.
        assertEquals(8, sections.getAdapter().getItemCount());
        // Position 3 is the second of the upright sections at 2 to 4, and position 6 is the second
        // of the reversed ones at 5 to 7.
        assertTrue(text(cell(sections, 3, R.id.list_header)).contains("Прямое положение"));
        assertTrue(text(cell(sections, 6, R.id.list_header)).contains("Перевёрнутое положение"));

        SingleCardInfoActivity gebo = openCard("Руна Гебо");
        RecyclerView geboSections = gebo.findViewById(R.id.recycleList_single);
        assertEquals("Руна Гебо", text(gebo.findViewById(R.id.card_name_single)));
        // Five rows means advice, notes and three upright sections, with no reversed ones.
        assertEquals(5, geboSections.getAdapter().getItemCount());
    }

    @Test
    public void upArrowClosesTheCardAndItsFullTextScreens() throws Exception {
        Preferences.putString(RuntimeEnvironment.getApplication(), "LANGUAGE", "ru");
        SingleCardInfoActivity card = openCard("Руна Феу");
        cell(card.findViewById(R.id.recycleList_single), 3, R.id.btShowmore).performClick();
        // The show-more intent started by the click is used to build the full-text screen.
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class, nextStarted()).setup().get();

        shadowOf(more).clickMenuItem(android.R.id.home);
        assertTrue(more.isFinishing());
        shadowOf(card).clickMenuItem(android.R.id.home);
        assertTrue(card.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSectionHolderReusedForAnotherPositionTakesThatPositionsLook() throws Exception {
        Preferences.putString(RuntimeEnvironment.getApplication(), "LANGUAGE", "en");
        RecyclerView sections = openCard("Руна Феу").findViewById(R.id.recycleList_single);
        RecyclerView.Adapter adapter = sections.getAdapter();
        // View type 0 is asked for directly, so the same holder can be bound to rows whose layout
        // would normally differ.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(sections, 0);
        View item = holder.itemView;
        TextView content = item.findViewById(R.id.list_content);

        adapter.bindViewHolder(holder, 1);
        // Position 1 is the notes row. Binding 3 next checks that everything the notes row changed
        // is set back for an ordinary section.
        adapter.bindViewHolder(holder, 3);
        assertEquals(View.VISIBLE, item.findViewById(R.id.btShowmore).getVisibility());
        assertEquals(R.drawable.ic_share, iconOf(item, R.id.share_card));
        assertEquals(R.drawable.ic_copy, iconOf(item, R.id.copy_card));
        assertEquals(1f, content.getLineSpacingMultiplier(), 0f);

        // "en" puts a native ad at position 2; the first card is not clamped to 4 lines.
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, item.findViewById(R.id.native_ad_container).getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, item.findViewById(R.id.native_ad_container).getVisibility());
        // Integer.MAX_VALUE is the TextView value for unlimited lines, so the shorter limit set
        // for other rows has been removed.
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
    }

    private static int iconOf(View item, int id) {
        // Robolectric records which resource each drawable was created from, which identifies the
        // icon without comparing bitmaps.
        return shadowOf(((ImageView) item.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sectionShareAndCopySendTheThreeLines() throws Exception {
        Preferences.putString(RuntimeEnvironment.getApplication(), "LANGUAGE", "ru");
        SingleCardInfoActivity activity = openCard("Руна Феу");
        RecyclerView sections = activity.findViewById(R.id.recycleList_single);
        // The shared text is the card name, the section header as shown (itself two lines) and the
        // body, joined by newlines.
        String expected = "Руна Феу\nКарьера - \nПрямое положение\n"
                + "Благоприятное время для денежных дел, сделок и новых проектов. Возможны прибавка или выгодное предложение.";

        cell(sections, 3, R.id.share_card).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(expected, share.getStringExtra(Intent.EXTRA_TEXT));

        cell(sections, 3, R.id.copy_card).performClick();
        assertEquals(expected, clipboardText(activity));
    }

    @Test
    public void showMoreOpensTheFullTextWithThePromoLinkForWorkAndItsOwnShareAndCopy() throws Exception {
        Preferences.putString(RuntimeEnvironment.getApplication(), "LANGUAGE", "ru");
        SingleCardInfoActivity activity = openCard("Руна Феу");
        RecyclerView sections = activity.findViewById(R.id.recycleList_single);

        cell(sections, 3, R.id.btShowmore).performClick();
        Intent work = nextStarted();
        assertEquals(MoreInfoActivity.class.getName(), work.getComponent().getClassName());
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class, work).setup().get();
        String header = "Карьера - \nПрямое положение";
        String body = "Благоприятное время для денежных дел, сделок и новых проектов. Возможны прибавка или выгодное предложение.";
        assertEquals(header, text(more.findViewById(R.id.list_header)));
        String content = text(more.findViewById(R.id.list_content));
        // The full-text screen adds a promo sentence after the body, so only the start and the end
        // of the content are checked.
        assertTrue(content.startsWith(body));
        assertTrue(content.endsWith("Для гаданий на Карьеру на Рунах и не только, смотрите наше приложение \"Погадаем\""));

        more.findViewById(R.id.share_card).performClick();
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share and copy on this screen leave the promo sentence out and send the same text as the
        // section row does.
        assertEquals("Руна Феу\n" + header + "\n" + body, share.getStringExtra(Intent.EXTRA_TEXT));
        more.findViewById(R.id.copy_card).performClick();
        assertEquals("Руна Феу\n" + header + "\n" + body, clipboardText(more));

        // The meaning section is neither work nor love: no promo link.
        cell(sections, 2, R.id.btShowmore).performClick();
        MoreInfoActivity meaning = Robolectric.buildActivity(MoreInfoActivity.class, nextStarted()).setup().get();
        assertFalse(text(meaning.findViewById(R.id.list_content)).contains("Погадаем"));
    }
}
