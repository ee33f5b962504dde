/*
 * Lists every saved note either by date or grouped by rune card, switching between two
 * RecyclerViews with two floating buttons. onCreate only binds views and styles the toolbar. Each
 * onResume resets to the date view, replaces the three data lists with empty ones and starts two
 * independent loads. Each load queries the note database on the AsyncTask executor thread, stores
 * the results in the shared fields, then posts adapter setup to the UI thread. The buttons only
 * toggle visibility, header text and button colours, so both lists stay loaded whichever view is
 * shown.
 */
package ru.belmevik.runeoftheday;

import model.Note;

import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import ru.belmevik.runeoftheday.database.NoteDataBase;

import adapters.CardModelAdapter;
import adapters.NoteByCardAdapter;

public class AllNotesActivity extends AppCompatActivity {
    RecyclerView dateRecycler, cardsRecycler;
    TextView headerText;
    Toolbar toolbar;
    ImageView backgroundImage;
    FloatingActionButton fabByDate, fabByCard;

    NoteDataBase db;
    /**
     * Filled on the executor thread and read by the adapters on the main thread; onResume swaps in
     * empty lists before each reload.
     */
    List<String> cardNames;
    List<Integer> noteCounts;
    List<Note> notes;

    /**
     * Runs on the main thread, after the count loop has filled both lists.
     */
    private void loadCardNames() {
        setupCardsRecycler();
    }

    /**
     * Runs on the executor thread, where the queries are made. noteCounts[i] is the count for
     * cardNames[i], so both lists must keep the same order. Each card name costs one countByCard
     * query.
     */
    private void loadCardNamesInBackground() {
        cardNames = db.noteDao().getCardNames();
        noteCounts = new ArrayList<>();

        for (String name : cardNames) {
            noteCounts.add(db.noteDao().countByCard(name));
        }

        // The loader sets up the adapter, so it runs on the main thread.
        runOnUiThread(this::loadCardNames);
    }

    private void loadCardNamesAsync() {
        AsyncTask.execute(this::loadCardNamesInBackground);
    }

    private void loadNotes() {
        setupDateRecycler();
    }

    private void loadNotesInBackground() {
        // The list keeps whatever order getAll returns; the adapter shows it unchanged.
        notes = db.noteDao().getAll();
        runOnUiThread(this::loadNotes);
    }

    private void loadNotesAsync() {
        AsyncTask.execute(this::loadNotesInBackground);
    }

    /**
     * The chosen button gets a white icon on floating_color and the other goes back to fabicon on
     * fabcolor; showDateView applies the same pairs the other way round.
     */
    private void showCardsView(View view) {
        setHeaderByCard();
        dateRecycler.setVisibility(View.GONE);
        cardsRecycler.setVisibility(View.VISIBLE);

        fabByCard.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        fabByCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating_color)));

        fabByDate.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.fabicon)));
        fabByDate.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fabcolor)));
    }

    private void showDateView(View view) {
        setHeaderByDate();
        cardsRecycler.setVisibility(View.GONE);
        dateRecycler.setVisibility(View.VISIBLE);

        fabByDate.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        fabByDate.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating_color)));

        fabByCard.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.fabicon)));
        fabByCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fabcolor)));
    }

    private void setHeaderByCard() {
        // The literal is on the left of equals, so a null language falls through to the English
        // header instead of throwing.
        if ("ru".equals(LanguageHelper.getLanguage(this))) {

            headerText.setText("Заметки по Руне");

        } else if ("de".equals(LanguageHelper.getLanguage(this))) {

            headerText.setText("Notizen für die Rune");

        } else {
            headerText.setText("Notes by Rune ");
        }
    }

    private void setHeaderByDate() {
        if ("ru".equals(LanguageHelper.getLanguage(this))) {

            headerText.setText("Заметки по Дате");

        } else if ("de".equals(LanguageHelper.getLanguage(this))) {

            headerText.setText("Notizen nach Datum");

        } else {
            headerText.setText("Notes by Date");
        }
    }

    /**
     * A new layout manager and adapter are made on each call, so the adapter uses the lists
     * cardNames and noteCounts point to at that moment.
     */
    private void setupCardsRecycler() {
        cardsRecycler.setNestedScrollingEnabled(false);
        cardsRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        cardsRecycler.setLayoutManager(layoutManager);
        CardModelAdapter adapter = new CardModelAdapter(cardNames, this, noteCounts, this);
        cardsRecycler.setAdapter(adapter);
    }

    /**
     * Builds a fresh adapter over the notes list loaded by loadNotesInBackground.
     */
    private void setupDateRecycler() {
        dateRecycler.setNestedScrollingEnabled(false);
        dateRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this);
        dateRecycler.setLayoutManager(layoutManager);
        NoteByCardAdapter adapter =
                new NoteByCardAdapter(this, notes);
        dateRecycler.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No data is loaded here; onResume does it, so every return to this screen queries the
        // database again.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LanguageHelper.applyLanguage(this);
        setContentView(R.layout.activity_all_notes);

        toolbar = findViewById(R.id.toolbar_all_notes);
        backgroundImage = findViewById(R.id.allNotesLayoutImage);
        cardsRecycler = findViewById(R.id.all_notes_cards_recycle);
        dateRecycler = findViewById(R.id.all_notes_date_recycle);
        headerText = findViewById(R.id.all_notes_header);
        fabByDate = findViewById(R.id.fab_by_date);
        fabByCard = findViewById(R.id.fab_by_card);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.content_color));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.content_color), PorterDuff.Mode.SRC_ATOP);

        Glide
                .with(AllNotesActivity.this)
                .load(R.drawable.background)
                .into(backgroundImage);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow closes the screen directly.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The database handle is fetched on every resume, before either load uses it.
        db = NoteDataBase.getInstance(this);
        // Each resume resets the screen to the date view: header, lists shown, FAB colours and
        // empty lists until the loads finish.
        setHeaderByDate();
        cardsRecycler.setVisibility(View.GONE);
        dateRecycler.setVisibility(View.VISIBLE);
        cardNames = new ArrayList<String>();
        noteCounts = new ArrayList<Integer>();
        notes = new ArrayList<Note>();
        fabByDate.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        fabByDate.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating_color)));
        fabByCard.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.fabicon)));
        fabByCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fabcolor)));
        // Both loads are queued separately, and each sets only its own recycler's adapter.
        loadNotesAsync();
        loadCardNamesAsync();

        // Listeners are set again on each resume; each call replaces the previous one.
        fabByCard.setOnClickListener(this::showCardsView);
        fabByDate.setOnClickListener(this::showDateView);
    }
}
