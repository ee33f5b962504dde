/*
 * Shows the saved notes for one card and leads to adding a note or to the list of all notes.
 * onCreate reads the "card" and "cardNameGeneral" extras, sets up the toolbar and header, and
 * binds the add button. Each onResume runs a database query for notes matching cardNameGeneral on
 * the AsyncTask executor, then posts back to the main thread to build the list with NoteAdapter.
 * Because the query repeats on every resume, a note saved in AddNoteActivity shows up when the
 * user comes back. The "show_notes" menu item opens AllNotesActivity through one of two ad
 * managers, chosen by country code.
 */
package ru.belmevik.runeoftheday;

import model.Note;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.safedk.android.utils.Logger;

import java.util.List;

import ru.belmevik.runeoftheday.database.NoteDataBase;

import ads.AdManager;
import ads.AppLovinInterstitialManager;

import adapters.NoteAdapter;

import app.links.LocaleDetector;

public class NotesActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * cardNameGeneral is the key used to query notes and is passed on to AddNoteActivity. card is
     * only the text shown in the header.
     */
    String cardNameGeneral;
    String card;
    ImageView layoutImage;
    ImageView cardImage;
    TextView cardName;
    RecyclerView notesList;
    FloatingActionButton addNoteButton;
    AdManager adManager;

    private void loadNotesAsync() {
        // The database singleton is fetched on the calling main thread. Only the query itself runs
        // on the executor.
        NoteDataBase database = NoteDataBase.getInstance(this);
        AsyncTask.execute(() -> loadNotesInBackground(database));
    }

    private void displayNotes(List<Note> noteList) {
        // A new layout manager and adapter are built on every call. Since this runs after each
        // resume, the whole list is replaced rather than updated in place.
        notesList.setNestedScrollingEnabled(false);
        notesList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        notesList.setLayoutManager(layoutManager);
        NoteAdapter adapter = new NoteAdapter(noteList, this);
        notesList.setAdapter(adapter);
    }

    /**
     * Runs on the executor thread, where the query is made. Views may only be touched on the main
     * thread, so the list setup is posted there.
     */
    private void loadNotesInBackground(NoteDataBase database) {
        List<Note> noteList = database.noteDao().getNotesForCard(cardNameGeneral);
        runOnUiThread(() -> displayNotes(noteList));
    }

    private void openAddNote(View view) {
        Intent intent = new Intent(NotesActivity.this, AddNoteActivity.class);
        // These are the same two extra keys that onCreate reads, so AddNoteActivity receives the
        // same card identity as this screen.
        intent.putExtra("card", card);
        intent.putExtra("cardNameGeneral", cardNameGeneral);
        startActivityWithLog(NotesActivity.this, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LanguageHelper.applyLanguage(this);
        setContentView(R.layout.activity_notes);
        toolbar = findViewById(R.id.toolbar_notes);
        layoutImage = findViewById(R.id.notesLayoutImage);
        cardName = findViewById(R.id.card_name_notes);
        cardImage = findViewById(R.id.card_image_notes);
        addNoteButton = findViewById(R.id.add_note_fab);
        notesList = findViewById(R.id.notes_recycle);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.content_color));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This runs after the up button is enabled above, which is what gives the toolbar a
        // navigation icon to tint.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.content_color), PorterDuff.Mode.SRC_ATOP);
        Glide.with(this).load(R.drawable.background).into(layoutImage);

        Intent intent = getIntent();
        card = intent.getStringExtra("card");
        cardNameGeneral = intent.getStringExtra("cardNameGeneral");
        // The manager obtained here is kept in a field for the menu handler.
        adManager = AdManager.getInstance(this, this);
        cardName.setText(card);
        // If the caller passed no "image" extra, the fehu drawable is shown.
        cardImage.setImageResource(intent.getIntExtra("image", R.drawable.fehu));
        addNoteButton.setOnClickListener(v -> openAddNote(v));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notes_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.show_notes) {
            Intent intent = new Intent(this, AllNotesActivity.class);
            String countryCode = LocaleDetector.getCountryCode(this);
            // The country check ignores case, so "RU" also takes the first branch. A null code, or
            // any other country, uses adManager.
            if (countryCode != null && countryCode.toLowerCase().equals("ru")) {
                AppLovinInterstitialManager.getInstance(this, this).startActivityAndMaybeShowAd(intent);
            } else {
                adManager.startActivityAndMaybeShowAd(intent);
            }
        }
        else if (id == android.R.id.home) {
            finish();
            return true;
        }
        // After the show_notes branch starts the activity, control also reaches this line and
        // returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate is what makes notes added on another screen
        // appear on return.
        loadNotesAsync();
    }

    public static void startActivityWithLog(Context context, Intent intent) {
        // A fixed message is logged before the null check, so it is written even when no activity
        // starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns quietly instead of reaching startActivity.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);

    }
}
