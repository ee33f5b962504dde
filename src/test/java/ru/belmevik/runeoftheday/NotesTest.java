/*
 * Exercises the notes feature under Robolectric: the main screen's note card, AddNoteActivity for
 * new and edited notes, NotesActivity for one card's notes, AllNotesActivity by date and by card,
 * and deleting with a confirmation. Each test starts from reset singletons with English stored,
 * then seeds notes straight through the Room NoteDao. It then builds activities and drives their
 * views, checking results in the DAO or in laid-out RecyclerView rows. A click that starts a
 * screen is read back from the shadow application and used to build the next activity. After each
 * step that queues background work, TestSupport.settle lets the AsyncTask results reach the main
 * thread before anything is asserted.
 */
package ru.belmevik.runeoftheday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.material.textfield.TextInputEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import app.links.DateUtils;
import app.links.Preferences;
import constants.PrefKeys;
import model.Note;
import ru.belmevik.runeoftheday.database.NoteDao;
import ru.belmevik.runeoftheday.database.NoteDataBase;

/** The note card, writing and editing notes, a card's notes, all notes, deleting. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Stored (general) card names: a note keeps this form as its card name, while the intents'
     * "card" extra carries the English name, as in fehuNotes.
     */
    private static final String FEHU = "Руна Феу";
    private static final String URUZ = "Руна Уруз";

    /**
     * The Robolectric application, used as the context for preferences, the database and the
     * intents built here.
     */
    private Application app;
    /**
     * Taken after the singleton reset, so it belongs to a freshly built NoteDataBase and starts
     * with no notes.
     */
    private NoteDao dao;

    @Before
    public void setUp() throws Exception {
        // Must run first: the database and the other singletons would otherwise keep notes and
        // state from the previous test.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // English is fixed so the expected texts ("March 5, 2024", "Are You sure?", "Notes by Rune
        // ") are the English ones.
        Preferences.putString(app, "LANGUAGE", "en");
        dao = NoteDataBase.getInstance(app).noteDao();
    }

    /**
     * The Note passed to the DAO has no generated id yet, so the stored row is found again by its
     * text; texts must differ within a test, since the first match is returned, and null comes
     * back if none matches.
     */
    private Note insert(String card, String date, String text) {
        dao.insert(new Note(card, date, text, 0, DateUtils.toTimestamp(date)));
        for (Note note : dao.getAll()) {
            if (note.getText().equals(text)) {
                return note;
            }
        }
        return null;
    }

    /** Today's rune is Fehu; answers the note card of the main screen. */
    private View noteCard() throws Exception {
        // Storing Fehu under today's key, as the last pick date and as the only picked date, makes
        // the main screen open with today's rune already picked.
        String today = DateUtils.today();
        Preferences.putString(app, today, FEHU);
        Preferences.putString(app, PrefKeys.LAST_PICK_DATE, today);
        Preferences.putList(app, PrefKeys.PICKED_DATES, Collections.singletonList(today));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        // Position 1 of the main section list is taken as the note card.
        return row(main.findViewById(R.id.recycleList), 1);
    }

    /**
     * Exact 1080 by 20000 sizes lay out enough rows that the wanted one has a holder;
     * findViewHolderForAdapterPosition returns null for a row not laid out, and the itemView call
     * would then throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each call takes the oldest start not yet read, so consecutive calls see the starts in the
     * order they happened.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A save counts only once the activity is finishing; settle lets the background write end
     * before the DAO is read.
     */
    private static void save(AddNoteActivity activity) throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save_note));
        TestSupport.settle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the Fehu list with both names, as the note card's copy_card button does.
     */
    private NotesActivity fehuNotes() throws Exception {
        Intent intent = new Intent(app, NotesActivity.class)
                .putExtra("card", "Fehu").putExtra("cardNameGeneral", FEHU);
        NotesActivity activity = Robolectric.buildActivity(NotesActivity.class, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    @Test
    public void noteCardButtonsOpenAddNoteForTheCardAndTheCardsNotes() throws Exception {
        // share_card should start AddNoteActivity and copy_card should start NotesActivity, both
        // carrying the stored card name.
        View card = noteCard();
        card.findViewById(R.id.share_card).performClick();
        Intent add = nextStarted();
        assertEquals(AddNoteActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(FEHU, add.getStringExtra("cardNameGeneral"));
        assertEquals("Fehu", add.getStringExtra("card"));

        card.findViewById(R.id.copy_card).performClick();
        // This reads the second start, because the first was taken at the line that read add.
        Intent notes = nextStarted();
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(FEHU, notes.getStringExtra("cardNameGeneral"));
    }

    @Test
    public void savingANoteOnAPickedDateStoresItAndTheNoteCardShowsIt() throws Exception {
        noteCard().findViewById(R.id.share_card).performClick();
        // The intent the card sent is reused, so the add screen gets the card's extras.
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class, nextStarted()).setup().get();
        TextView dateView = add.findViewById(R.id.add_note_date);
        // With no date picked, the date view shows today in English form.
        assertEquals(DateUtils.formatEnglish(DateUtils.today()), dateView.getText().toString());

        dateView.performClick();
        // Idling lets the picker dialog show before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog: 2 is March, which gives "March 5, 2024" on
        // screen and "2024-03-05" in the database.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("March 5, 2024", dateView.getText().toString());
        ((TextInputEditText) add.findViewById(R.id.textInput)).setText("Strength to start");
        save(add);

        // After the reset this is the only note, so index 0 is it.
        Note note = dao.getAll().get(0);
        assertEquals(FEHU, note.getCardName());
        assertEquals("2024-03-05", note.getDate());
        assertEquals("Strength to start", note.getText());
        // A fresh main screen shows the card's latest note with its date in English form.
        TextView content = noteCard().findViewById(R.id.list_content);
        assertEquals("Last note on March 5, 2024:\n\nStrength to start", content.getText().toString());
    }

    @Test
    public void theDatePickerStaysInUseWhenTheScreenIsRecreated() throws Exception {
        noteCard().findViewById(R.id.share_card).performClick();
        ActivityController<AddNoteActivity> add = Robolectric.buildActivity(AddNoteActivity.class, nextStarted()).setup();
        add.get().findViewById(R.id.add_note_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The picker was opened before recreate; the dialog found afterwards must still write into
        // the new activity's date view for the check to pass.
        add.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("March 5, 2024", ((TextView) add.get().findViewById(R.id.add_note_date)).getText().toString());
    }

    @Test
    public void editingChangesTheTextAndKeepsTheDateUnlessANewOneIsPicked() throws Exception {
        // Two Fehu notes; the older is the one edited, so the date check can show it moving ahead
        // of the newer.
        Note older = insert(FEHU, "2024-03-05", "first");
        insert(FEHU, "2024-03-10", "second");
        NotesActivity list = fehuNotes();
        // rows are newest first: "first" is the second row
        row(list.findViewById(R.id.notes_recycle), 1).findViewById(R.id.edit_note).performClick();
        Intent edit = nextStarted();
        // The edit button marks its intent with isEdit, unlike the note card's add button.
        assertTrue(edit.getBooleanExtra("isEdit", false));

        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class, edit).setup().get();
        // The note to edit is loaded in the background; without settling the input would not yet
        // hold "first".
        TestSupport.settle();
        TextInputEditText input = add.findViewById(R.id.textInput);
        assertEquals("first", input.getText().toString());
        input.setText("first, changed");
        save(add);
        Note kept = dao.getById(older.getId());
        assertEquals("first, changed", kept.getText());
        assertEquals("2024-03-05", kept.getDate());

        // The same edit intent is built again, now loading the edited text; onDateSelected is
        // called directly instead of through the picker.
        add = Robolectric.buildActivity(AddNoteActivity.class, edit).setup().get();
        TestSupport.settle();
        add.onDateSelected("2024-04-01");
        save(add);
        assertEquals("2024-04-01", dao.getById(older.getId()).getDate());
        // the moved note is now the card's latest
        assertEquals(older.getId(), dao.findByGeneralName(FEHU).getId());
    }

    @Test
    public void cardNotesListOnlyThatCardAndLeadToAddingAndAllNotes() throws Exception {
        // Three notes over two cards; only the two Fehu notes must appear in the Fehu list.
        insert(FEHU, "2024-03-05", "fehu one");
        insert(URUZ, "2024-03-06", "uruz one");
        insert(FEHU, "2024-03-07", "fehu two");
        NotesActivity list = fehuNotes();
        RecyclerView notes = list.findViewById(R.id.notes_recycle);
        assertEquals(2, notes.getAdapter().getItemCount());
        TextView first = row(notes, 0).findViewById(R.id.note_content);
        TextView second = row(notes, 1).findViewById(R.id.note_content);
        // Newest first: 2024-03-07 comes before 2024-03-05.
        assertEquals("fehu two", first.getText().toString());
        assertEquals("fehu one", second.getText().toString());

        // The add button starts AddNoteActivity for the same card, and the show_notes menu item
        // starts AllNotesActivity.
        list.findViewById(R.id.add_note_fab).performClick();
        assertEquals(FEHU, nextStarted().getStringExtra("cardNameGeneral"));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.show_notes));
        assertEquals(AllNotesActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void allNotesShowByDateThenByCardWithCountsAndACardOpensItsNotes() throws Exception {
        // Dates are inserted out of order so the by-date list has to sort them: 03-10, then 03-05,
        // then 03-01.
        insert(FEHU, "2024-03-05", "fehu one");
        insert(URUZ, "2024-03-10", "uruz one");
        insert(FEHU, "2024-03-01", "fehu two");
        AllNotesActivity all = Robolectric.buildActivity(AllNotesActivity.class).setup().get();
        TestSupport.settle();
        RecyclerView byDate = all.findViewById(R.id.all_notes_date_recycle);
        RecyclerView byCard = all.findViewById(R.id.all_notes_cards_recycle);
        assertEquals(View.VISIBLE, byDate.getVisibility());
        // The by-date list has one row per note, 3 here.
        assertEquals(3, byDate.getAdapter().getItemCount());
        View newest = row(byDate, 0);
        assertEquals("March 10, 2024", ((TextView) newest.findViewById(R.id.card_model_cardname)).getText().toString());
        // A by-date row shows the date as its title and the English card name, a blank line and
        // the text below.
        assertEquals("Uruz\n\nuruz one", ((TextView) newest.findViewById(R.id.num_notes)).getText().toString());

        // The card button swaps the lists and the header; the header's trailing space is part of
        // the expected text.
        all.findViewById(R.id.fab_by_card).performClick();
        assertEquals(View.GONE, byDate.getVisibility());
        assertEquals(View.VISIBLE, byCard.getVisibility());
        assertEquals("Notes by Rune ", ((TextView) all.findViewById(R.id.all_notes_header)).getText().toString());
        // One row per card: Uruz with 1 note, Fehu with 2.
        assertEquals(2, byCard.getAdapter().getItemCount());
        // cards come by their stored (Russian) name: Uruz, then Fehu
        View uruz = row(byCard, 0);
        View fehu = row(byCard, 1);
        assertEquals("Uruz", ((TextView) uruz.findViewById(R.id.card_model_cardname)).getText().toString());
        assertEquals("Number of notes: 1", ((TextView) uruz.findViewById(R.id.num_notes)).getText().toString());
        assertEquals("Fehu", ((TextView) fehu.findViewById(R.id.card_model_cardname)).getText().toString());
        assertEquals("Number of notes: 2", ((TextView) fehu.findViewById(R.id.num_notes)).getText().toString());

        // Tapping a card row opens that card's notes by its stored name.
        fehu.findViewById(R.id.note_card_layout).performClick();
        Intent notes = nextStarted();
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(FEHU, notes.getStringExtra("cardNameGeneral"));
    }

    @Test
    public void noteListsQueryTheDatabaseOffTheMainThread() throws Exception {
        // The note is inserted before the swap, while the DAO still uses the database built in
        // setUp.
        insert(FEHU, "2024-03-05", "fehu one");
        // From here on the database refuses queries on the main thread.
        Field field = NoteDataBase.class.getDeclaredField("instance");
        // The instance field is private static, so reflection is needed; the old database is
        // closed before being replaced.
        field.setAccessible(true);
        NoteDataBase.getInstance(app).close();
        // Room built without allowMainThreadQueries throws IllegalStateException for a query on
        // the main thread; the three screens below only pass if they read in the background, and
        // the note inserted above must be found through this database.
        field.set(null, Room.databaseBuilder(app, NoteDataBase.class, "notes.db").build());

        TextView content = noteCard().findViewById(R.id.list_content);
        assertEquals("Last note on March 5, 2024:\n\nfehu one", content.getText().toString());
        assertEquals(1, ((RecyclerView) fehuNotes().findViewById(R.id.notes_recycle)).getAdapter().getItemCount());
        AllNotesActivity all = Robolectric.buildActivity(AllNotesActivity.class).setup().get();
        TestSupport.settle();
        assertEquals(1, ((RecyclerView) all.findViewById(R.id.all_notes_date_recycle)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) all.findViewById(R.id.all_notes_cards_recycle)).getAdapter().getItemCount());
    }

    @Test
    public void aRowHolderReusedAfterTheSixthRowHidesItsAdInBothLists() throws Exception {
        // Six Fehu notes, 2024-03-01 to 2024-03-06, so both lists have a sixth row, position 5.
        for (int day = 1; day <= 6; day++) {
            insert(FEHU, "2024-03-0" + day, "note " + day);
        }
        AllNotesActivity all = Robolectric.buildActivity(AllNotesActivity.class).setup().get();
        TestSupport.settle();
        assertAdHiddenWhenTheSixthRowsHolderMoves(all.findViewById(R.id.all_notes_date_recycle));
        assertAdHiddenWhenTheSixthRowsHolderMoves(fehuNotes().findViewById(R.id.notes_recycle));
    }

    /**
     * The raw Adapter type is needed to bind any holder without knowing its class.
     */
    @SuppressWarnings("unchecked")
    private static void assertAdHiddenWhenTheSixthRowsHolderMoves(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder of view type 0 is made and bound by hand: bound at position 5 its ad shows, and
        // rebound at position 0 it must hide, or a reused holder would carry the ad into another
        // row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        View ad = holder.itemView.findViewById(R.id.native_ad_container);
        adapter.bindViewHolder(holder, 5);
        assertEquals(View.VISIBLE, ad.getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void deletingFromEitherListAsksFirstAndRemovesTheNoteAfterYes() throws Exception {
        // The first note is deleted from the card list, then a second, Uruz, note from the
        // all-notes list.
        Note fromCard = insert(FEHU, "2024-03-05", "from the card list");
        NotesActivity list = fehuNotes();
        row(list.findViewById(R.id.notes_recycle), 0).findViewById(R.id.delete_note).performClick();
        confirmDelete(fromCard);

        Note fromAll = insert(URUZ, "2024-03-06", "from all notes");
        AllNotesActivity all = Robolectric.buildActivity(AllNotesActivity.class).setup().get();
        TestSupport.settle();
        row(all.findViewById(R.id.all_notes_date_recycle), 0).findViewById(R.id.delete_note_date).performClick();
        confirmDelete(fromAll);
    }

    /**
     * The note must survive until the positive button is pressed; settle lets the background
     * delete end before its absence is checked.
     */
    private void confirmDelete(Note note) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You sure?", shadowOf(dialog).getMessage().toString());
        assertNotNull(dao.getById(note.getId()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertFalse(dialog.isShowing());
        assertNull(dao.getById(note.getId()));
    }
}
