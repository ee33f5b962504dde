package app.links;

import model.Note;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.belmevik.runeoftheday.R;
import ru.belmevik.runeoftheday.LanguageHelper;
import ru.belmevik.runeoftheday.database.NoteDataBase;

import adapters.NoteCardAdapter;

public class NoteCardListSetup {
    /**
     * Hands the work to AsyncTask's shared background executor, which looks up the note and then
     * posts buildNoteAdapter back to the UI thread. So the adapter creation runs on the UI thread,
     * after setupNoteList has returned.
     */
    private static void loadNotesAsync(RecyclerView recyclerView, Context context, List<CardItem> items, String cardTitle, String name, String generalName, boolean showMore, String date, int iconRes, Activity activity, int isFlipped){
        NoteDataBase dataBase = NoteDataBase.getInstance(context);
        AsyncTask.execute(() -> postBuildNoteAdapter(context, dataBase, generalName, items, cardTitle, name, showMore, date,
                iconRes, activity, isFlipped, recyclerView));
    }

    /**
     * Inserts the note card at index 1, so items must already hold at least one card. An empty
     * list throws IndexOutOfBoundsException. NoteCardAdapter treats position 1 as the note card.
     */
    private static void buildNoteAdapter(Context context, Note note, String generalName, List items, String cardTitle, String name, boolean showMore, String date, int iconRes,
                                          Activity activity, int isFlipped, RecyclerView recyclerView) {
        String noteTitle, lastNote;
        if (LanguageHelper.getLanguage(context).equals("ru")){
            noteTitle = "Заметки";
            lastNote = "Последняя заметка ";
        } else if (LanguageHelper.getLanguage(context).equals("de")){
            noteTitle = "Notizen";
            lastNote = "Letzte Notiz ";
        } else {
            noteTitle = "Notes";
            lastNote = "Last note on ";
        }
        // Without a saved note, the card still appears with empty text so the user can tap it to
        // add one.
        if(note == null){
            items.add(1, new CardItem(noteTitle, "", R.drawable.ic_note));
        } else {
            String formattedDate;
            // Only "en" gets English date formatting. "de" and every other language fall through
            // to formatLocalized.
            if (LanguageHelper.getLanguage(context).equals("en")){
                formattedDate = DateUtils.formatEnglish(note.getDate());
            } else {
                formattedDate = DateUtils.formatLocalized(note.getDate());
            }
            items.add(1, new CardItem(noteTitle,
                    lastNote + formattedDate + ":\n" + note.getText(),
                    R.drawable.ic_note));
        }
        recyclerView.setAdapter(new NoteCardAdapter(items, context, cardTitle, name, generalName, showMore, date,
                iconRes, activity, isFlipped));
    }

    /**
     * Runs on the executor thread: the note lookup happens here, off the UI thread. Casts context
     * to Activity, so callers must pass an Activity and not an application context.
     */
    private static void postBuildNoteAdapter(Context context, NoteDataBase dataBase, String generalName, List items, String cardTitle, String name, boolean showMore, String date, int iconRes, Activity activity, int isFlipped, RecyclerView recyclerView) {
        Note note = dataBase.noteDao().findByGeneralName(generalName);
        ((Activity) context).runOnUiThread(() -> buildNoteAdapter(context, note, generalName, items, cardTitle, name, showMore, date,
                iconRes, activity, isFlipped, recyclerView));

    }

    /**
     * The layout manager is set here, before the adapter arrives asynchronously. Until then the
     * list shows nothing.
     */
    public static void setupNoteList(List<CardItem> items, RecyclerView recyclerView, Context context, String cardTitle, String generalName, String name, boolean showMore, String date, int iconRes, Activity activity, int isFlipped) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        loadNotesAsync(recyclerView, context, items, cardTitle, name, generalName, showMore, date,
                iconRes, activity, isFlipped);
    }
}
