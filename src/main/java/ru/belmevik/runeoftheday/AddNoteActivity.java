/*
 * Creates a new note for a rune card or edits an existing one, saves it through the note database
 * and closes the screen. onCreate picks the mode from the isEdit extra. Edit mode loads the note
 * by id, while create mode starts from today's date and the card name extras. On save, a task goes
 * to the AsyncTask executor, which at once posts the work back to the UI thread, so the database
 * call, hiding the keyboard and finish all run on the main thread. The date field is the shared
 * selected day: onCreate or loadNote fills it, the picker replaces it through onDateSelected, and
 * save reads it.
 */
package ru.belmevik.runeoftheday;

import model.Note;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.belmevik.runeoftheday.database.NoteDataBase;

import app.links.DateSelectionListener;
import app.links.DateUtils;
import app.links.Preferences;

public class AddNoteActivity extends AppCompatActivity implements DateSelectionListener {
    TextView cardNameText;
    TextInputEditText textInput;
    /**
     * card is only shown on screen for a new note, while cardNameGeneral is the name written into
     * it; date is the selected day string, stored as is and also converted by
     * DateUtils.toTimestamp.
     */
    String card, cardNameGeneral, date;
    TextInputLayout textLayout;
    NoteDataBase db;
    TextView dateText;
    /**
     * Decides whether save updates the loaded note or inserts a new one; false when the extra is
     * missing.
     */
    boolean isEdit;
    /**
     * Read only in edit mode, and 0 when the note_id extra is absent.
     */
    long noteId;
    Note note;
    Toolbar toolbar;
    /**
     * 0 means upright; any other value appends flippedSuffix to the shown name and is stored
     * unchanged in a new note.
     */
    int isFlipped;
    String flippedSuffix;
    ImageView backgroundImage;

    /**
     * Requires loadNote to have set note first. Copies the edited text and the currently selected
     * date, with its timestamp, onto it, saves it, hides the keyboard and closes the screen.
     */
    private void applyNoteUpdate() {
        String text = textInput.getText().toString();
        note.setText(text);
        note.setDate(this.date);
        // The timestamp is rebuilt from the current date on every save, so a day picked in the
        // dialog moves the timestamp as well as the date string.
        note.setTimestamp(DateUtils.toTimestamp(this.date));
        db.noteDao().update(note);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus; a fresh View then gives the hide
        // call a view to read a window token from.
        View view = getCurrentFocus();

        if (view == null) {
            view = new View(AddNoteActivity.this);
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        finish();
    }

    private void runUpdateOnUi() {
        runOnUiThread(this::applyNoteUpdate);
    }

    private void updateNoteInBackground() {
        AsyncTask.execute(this::runUpdateOnUi);
    }

    /**
     * Runs on the main thread via loadNoteOnUi. It expects getById to find a note for noteId,
     * since every following line reads from it, and it sets the note field that applyNoteUpdate
     * later writes to.
     */
    private void loadNote() {
        this.note = db.noteDao().getById(noteId);
        textInput.setText(note.getText());
        showDate(note.getDate());
        // Copying the stored day into date means a save without using the picker keeps the note's
        // original date.
        date = note.getDate();

        cardNameText.setText(translateCardName(note.getCardName()));
    }

    private void loadNoteOnUi() {
        runOnUiThread(this::loadNote);
    }

    private void loadNoteAsync() {
        AsyncTask.execute(this::loadNoteOnUi);
    }

    /**
     * Builds the note from the fields set in onCreate plus any picked date; cardNameGeneral, not
     * the displayed card text, is what gets stored.
     */
    private void insertNote() {
        db.noteDao().insert(new Note(cardNameGeneral, date, textInput.getText().toString(), isFlipped, DateUtils.toTimestamp(date)));

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();

        if (view == null) {
            view = new View(AddNoteActivity.this);
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        finish();
    }

    private void insertNoteOnUi() {
        runOnUiThread(this::insertNote);
    }

    private void insertNoteInBackground() {
        AsyncTask.execute(this::insertNoteOnUi);
    }

    /**
     * Focuses the note field and asks the input method to toggle the soft keyboard; the View
     * parameter lets it serve as the click listener in setupListeners.
     */
    @SuppressLint("WrongConstant")
    private void showKeyboard(View view) {
        textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void setupListeners() {
        textLayout.setOnClickListener(this::showKeyboard);
    }

    @Override
    public void onDateSelected(String date) {
        showDate(date);
        this.date = date;
    }

    /**
     * Only "ru" returns the stored name unchanged; every other language, including "de", goes
     * through LanguageHelper.toEnglishRune. A null preference value would make the string switch
     * throw NullPointerException.
     */
    String translateCardName(String cardName) {
        String language = Preferences.getString(this, "LANGUAGE");

        switch (language) {
            case "ru": {
                return cardName;
            }

            default: {
                return LanguageHelper.toEnglishRune(cardName);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation, the no-title feature and the language are applied before setContentView;
        // requestWindowFeature has to come before content is added or the platform throws.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LanguageHelper.applyLanguage(this);
        setContentView(R.layout.activity_add_note);

        // Taken from the inverted string resource, then replaced below with a fixed Russian word
        // when the language is "ru".
        flippedSuffix = " - " + getString(R.string.inverted);

        backgroundImage = findViewById(R.id.addNoteLayoutImage);
        toolbar = findViewById(R.id.toolbar_addNote);
        dateText = findViewById(R.id.add_note_date);
        cardNameText = findViewById(R.id.add_note_card_name);
        textInput = findViewById(R.id.textInput);
        textLayout = findViewById(R.id.textLayout);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.content_color));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.content_color), PorterDuff.Mode.SRC_ATOP);

        db = NoteDataBase.getInstance(this);

        if (LanguageHelper.getLanguage(this).equals("ru")) {
            flippedSuffix = " - " + "Перевёрнутая";
        }

        updateHint();

        Glide
                .with(AddNoteActivity.this)
                .load(R.drawable.background)
                .into(backgroundImage);

        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);

        if (isEdit) {
            noteId = intent.getLongExtra("note_id", 0);
            // Text, date and card name stay empty until the loaded note is posted back to the UI
            // thread.
            loadNoteAsync();
        } else {
            // A new note defaults to today, shown at once; the picker can change it before saving.
            this.date = DateUtils.today();
            showDate(date);

            cardNameGeneral = intent.getStringExtra("cardNameGeneral");
            card = intent.getStringExtra("card");
            isFlipped = intent.getIntExtra("isFlipped", 0);

            String suffix = "";

            // Example: isFlipped 0 shows just the card text, while 1 or any other value shows the
            // card text followed by " - " and the inverted word.
            switch (isFlipped) {
                case 0: {
                    suffix = "";
                    break;
                }

                default: {
                    suffix = flippedSuffix;
                    break;
                }
            }

            cardNameText.setText(card + suffix);
        }

        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();

        // The save branch does not return here, so the result of super.onOptionsItemSelected is
        // what gets returned.
        if (itemId == R.id.save_note) {
            if (isEdit) {
                updateNoteInBackground();
            } else {
                insertNoteInBackground();
            }
        } else if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showDatePickerDialog(View v) {
        // The activity serves as both context and listener; the "datePicker" tag names the
        // fragment in the fragment manager.
        DatePickerFragment newFragment = new DatePickerFragment(this, this);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Only "en" uses DateUtils.formatEnglish; "ru", "de" and any other language use
     * formatLocalized.
     */
    void showDate(String date) {
        String result = "";

        if (LanguageHelper.getLanguage(this).equals("en")) {
            result = DateUtils.formatEnglish(date);
        } else {
            result = DateUtils.formatLocalized(date);
        }

        dateText.setText(result);
    }

    private void updateHint() {
        switch (LanguageHelper.getLanguage(this)) {
            case "ru": {
                this.textLayout.setHint("Внесите Заметку");
                break;
            }

            case "de": {
                this.textLayout.setHint("Notiz erstellen");
                break;
            }

            default: {
                this.textLayout.setHint("Enter Note");
                break;
            }
        }
    }

    public static class DatePickerFragment
            extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Both are null after the no-argument constructor until onCreateDialog fills them from the
         * host activity.
         */
        Context context;
        DateSelectionListener listener;

        public DatePickerFragment(Context context, DateSelectionListener listener) {
            this.context = context;
            this.listener = listener;
        }

        // Used when the fragment manager rebuilds the picker after a restore.
        public DatePickerFragment() {
        }

        @Override
        public @NonNull
        Dialog onCreateDialog(Bundle savedInstanceState) {
            // A rebuilt picker reports to the activity it now belongs to.
            if (context == null) {
                context = getActivity();
                listener = (DateSelectionListener) getActivity();
            }
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(context,
                    AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Pass the chosen date to the listener as yyyy-MM-dd
            Calendar cal = Calendar.getInstance();
            DateFormat dateFormat;

            // Only the date fields are set, so cal keeps the current time of day; all three are
            // set before getTime, so their order does not matter. Example: month index 0 and day 5
            // give the MM-dd part 01-05.
            cal.set(Calendar.DAY_OF_MONTH, view.getDayOfMonth());
            cal.set(Calendar.MONTH, view.getMonth());
            cal.set(Calendar.YEAR, view.getYear());

            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(cal.getTime());

            listener.onDateSelected(date);
        }
    }
}
