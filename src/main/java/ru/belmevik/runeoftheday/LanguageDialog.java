/*
 * Shows a dialog where the user picks one of three interface languages with radio buttons. Each
 * tap on a radio relabels the dialog's own title, buttons and hint in that language at once and
 * records the pick in three flags. Pressing OK saves that pick through LanguageHelper and then
 * asks the host screen to refresh. The host is MainActivity or SettingsActivity, chosen by
 * fromMainActivity. onCreate has to run before any click, because the views are looked up there
 * and one language is preselected from the stored code.
 */
package ru.belmevik.runeoftheday;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

class LanguageDialog extends Dialog implements View.OnClickListener {

    private Button btnOk;
    private Button btnCancel;
    private RadioButton radioEnglish;
    private RadioButton radioRussian;
    private RadioButton radioGerman;
    private TextView titleText;
    private TextView hintText;
    Context context;
    /**
     * When true, OK casts context to MainActivity and re-runs its ads and menu setup; when false
     * it casts to SettingsActivity. The flag must match the real type of context, or the cast
     * throws ClassCastException.
     */
    boolean fromMainActivity;
    /**
     * Exactly one of these three flags is true once onCreate has run, because each select method
     * sets one and clears the other two. That is why OK always has a language to save.
     */
    private boolean russianSelected;
    private boolean germanSelected;
    private boolean englishSelected;

    public LanguageDialog( @NonNull Context context, boolean fromMainActivity) {
        super(context);
        this.context = context;
        this.fromMainActivity = fromMainActivity;
    }

    /**
     * Relabels the visible texts while the dialog stays open, so the preview follows the tapped
     * radio before anything is saved.
     */
    private void selectEnglish() {
        russianSelected = false;
        germanSelected = false;
        englishSelected = true;
        titleText.setText("Choose Language");
        btnOk.setText("Submit");
        btnCancel.setText("Cancel");
        hintText.setText( "You can always switch language by clicking on the language icon." );
    }

    private void selectGerman() {
        russianSelected = false;
        englishSelected = false;
        germanSelected = true;
        titleText.setText("Sprache wählen");
        btnOk.setText("Sparen");
        btnCancel.setText("Abbrechen");
        hintText.setText( "In den Einstellungen können Sie jederzeit die Sprache wechseln." );
    }

    private void selectRussian() {
        russianSelected = true;
        germanSelected = false;
        englishSelected = false;
        titleText.setText("Выберите Язык");
        btnOk.setText("Сохранить");
        btnCancel.setText("Отменить");
        hintText.setText( "Вы всегда можете изменить язык приложение нажимая на значок в правом верхнем углу." );
    }

    @Override
    public void onClick(View v) {
        // OK writes the chosen code, which also reapplies the locale, then has the host redraw
        // before the dialog closes. Cancel closes without writing, so the stored code stays as it
        // was.
        if(v == btnOk) {

            if(russianSelected) {
                LanguageHelper. setLanguageRussian(context);
            } else if(englishSelected) {
                LanguageHelper.setLanguageEnglish(context);
            } else if(germanSelected) {
                LanguageHelper. setLanguageGerman(context);
            }

            if(fromMainActivity) {
                 ((MainActivity) context).initAds();
                ((MainActivity) context).updateMenu();
            } else {
                ((SettingsActivity) context).applyLocalizedTexts();
            }

            dismiss();
        } else if(v == btnCancel) {
            dismiss();
        } else if(v == radioEnglish) {
            selectEnglish();
        }  else if(v == radioRussian) {
            selectRussian();
        }
          else if(v == radioGerman) {
          selectGerman();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applying the stored locale before setContentView makes the layout inflate with resources
        // for that language.
        LanguageHelper.applyLanguage(context);

        setContentView(R.layout.language_layout);
        btnOk = findViewById( R.id. languagecustomDialogOk);
        btnCancel = findViewById( R.id. languagecustomDialogCancel);
        titleText = findViewById( R.id.textViewLanguage );
        hintText = findViewById( R.id.textChange );
        radioEnglish  = findViewById( R.id.radio_english );
        radioRussian  = findViewById( R.id.radio_russian );
        radioGerman  = findViewById( R.id.radio_gr );

        String customLanguage = LanguageHelper.getLanguage( context );

        // Only "ru" and "de" have their own branch. Any other stored value, such as "en" or "fr",
        // falls through to English.
        switch(customLanguage) {
            case "ru" : {
                selectRussian();
                radioEnglish.setChecked( false );
                radioRussian.setChecked( true );
                radioGerman.setChecked( false );

                break;
            }
            case "de" : {
                selectGerman();
                radioEnglish.setChecked( false );
                radioRussian.setChecked( false );
                radioGerman.setChecked( true );
                break;
            }
            default : {
                selectEnglish();
                radioEnglish.setChecked( true );
                radioRussian.setChecked( false );
                radioGerman.setChecked( false );
            }
        }

        // This dialog is the single listener for all five views, and onClick tells them apart by
        // reference.
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener( this );
        radioEnglish.setOnClickListener(this);
        radioRussian.setOnClickListener(this);
        radioGerman.setOnClickListener(this);
    }


}
