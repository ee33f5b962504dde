/*
 * Builds a dialog in code with a title and three radio buttons, and checks the button that matches
 * the stored FONT_SIZE. A click saves that level and closes the dialog. The activity's language is
 * applied before any view is built, so the resource texts appear in the chosen language.
 */
package app.links;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ru.belmevik.runeoftheday.LanguageHelper;
import ru.belmevik.runeoftheday.R;

/**
 * Text size picker for the card sections. A choice stores FONT_SIZE 0 (small), 1 (medium) or 2
 * (large) and closes the dialog.
 */
public class FontSizeDialog extends Dialog implements View.OnClickListener {

    /**
     * The buttons are fields so that onClick can tell them apart by identity; they stay null until
     * onCreate has run.
     */
    private RadioButton radioSmall, radioMedium, radioLarge;
    private Activity activity;

    public FontSizeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Only the three buttons register this listener, so a click here always writes one of the
     * three levels before dismissing.
     */
    @Override
    public void onClick(View view) {
        if (view == radioSmall) {
            Preferences.putInt(activity, "FONT_SIZE", 0);
        } else if (view == radioMedium) {
            Preferences.putInt(activity, "FONT_SIZE", 1);
        } else if (view == radioLarge) {
            Preferences.putInt(activity, "FONT_SIZE", 2);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the setText calls below, which resolve string resources.
        LanguageHelper.applyLanguage(activity);

        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleText = new TextView(activity);
        titleText.setText(R.string.font_size_title);
        // The one-argument setTextSize is in sp, so the title scales with the user's font setting.
        titleText.setTextSize(20);
        layout.addView(titleText);

        RadioGroup group = new RadioGroup(activity);
        radioSmall = new RadioButton(activity);
        radioSmall.setText(R.string.font_small);
        radioMedium = new RadioButton(activity);
        radioMedium.setText(R.string.font_medium);
        radioLarge = new RadioButton(activity);
        radioLarge.setText(R.string.font_large);
        // Buttons in one RadioGroup uncheck each other, so only one level shows as selected.
        group.addView(radioSmall);
        group.addView(radioMedium);
        group.addView(radioLarge);
        layout.addView(group);

        setContentView(layout);

        // A missing FONT_SIZE reads as 0, so small starts checked.
        switch (Preferences.getInt(activity, "FONT_SIZE")) {
            case 1:
                radioMedium.setChecked(true);
                break;
            case 2:
                radioLarge.setChecked(true);
                break;
            // Any stored value other than 1 or 2, negatives included, also selects small.
            default:
                radioSmall.setChecked(true);
        }

        // The listener is a click listener, not a check-change listener, so tapping the button
        // that is already checked still saves and closes.
        radioSmall.setOnClickListener(this);
        radioMedium.setOnClickListener(this);
        radioLarge.setOnClickListener(this);
    }
}
