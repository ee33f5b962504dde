/*
 * Shows notes with the card image from CardResolver, a formatted date, and a body made of the
 * localized card name, an optional inverted marker and the note text. Each row also has edit and
 * delete buttons, and the sixth row has one native ad slot. Date formatting, ad loading, editing
 * and the confirm-then-delete path work as in NoteAdapter. After confirmation, deleteNote hops
 * from an AsyncTask back to the UI thread, deletes the note through the DAO and recreates the
 * Activity. The Context must therefore be an Activity.
 */
package adapters;

import model.Note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import app.links.CardResolver;
import app.links.DateUtils;
import app.links.Preferences;
import constants.PrefKeys;
import ru.belmevik.runeoftheday.AddNoteActivity;
import ru.belmevik.runeoftheday.LanguageHelper;
import ru.belmevik.runeoftheday.R;
import ru.belmevik.runeoftheday.database.NoteDataBase;

/**
 * Lists notes, each with its card image. It reuses the note_by_card_model layout, whose card-name
 * and count views show the note's date and text here.
 */
public class NoteByCardAdapter extends RecyclerView.Adapter<NoteByCardAdapter.NoteByCardViewHolder> {

    private Context context;
    /**
     * Read by position on every bind; a deletion reaches the screen only through Activity
     * recreation.
     */
    private List<Note> notes;

    /**
     * Keeps only the last inflated row; each call to onCreateViewHolder overwrites it.
     */
    private View rootView;

    public NoteByCardAdapter(Context context, List<Note> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NoteByCardViewHolder holder, int position) {
        Note note = notes.get(position);
        String date = note.getDate();
        String invertedLabel = " - " + context.getString(R.string.inverted);
        // For example, getInverted() returning 0 gives "", and any other value gives " - " plus
        // the inverted string.
        String inverted = note.getInverted() == 0 ? "" : invertedLabel;
        // The image is looked up by the stored card name, before any localization.
        int currentRes = CardResolver.byName(note.getCardName()).getImageResource();
        holder.cardImage.setImageResource(currentRes);
        holder.dateView.setText(formatDate(date));
        // Body order is the localized card name, the optional inverted suffix, a blank line, then
        // the note text, as in "name - inverted\n\ntext".
        holder.contentView.setText(localizeText(note.getCardName()) + inverted+ "\n\n" + note.getText());
        holder.editButton.setOnClickListener( v -> openEditor(note, v));
        holder.deleteButton.setOnClickListener( v -> onDeleteClicked(note, v));
        // native ad in the sixth item unless ads are turned off; a recycled holder starts hidden,
        // and an ad that arrives after the holder moved to another row is dropped
        holder.adView.setVisibility(View.GONE);
        // A new ad request is started each time the sixth row is bound.
        if (!Preferences.getBoolean(context, PrefKeys.NO_ADS) && position == 5) {
            AdLoader adLoader = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000")
                    .forNativeAd(nativeAd -> {
                        if (holder.getLayoutPosition() == position) {
                            populateNativeAd(holder, nativeAd);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    void deleteNote(Note note) {
        NoteDataBase db = NoteDataBase.getInstance(context);
        AsyncTask.execute(() -> deleteNoteInBackground(db, note));
    }

    @NonNull
    @Override
    public NoteByCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        rootView = LayoutInflater.
                from(parent.getContext()).inflate(R.layout.note_by_card_model, parent, false);
        return new NoteByCardViewHolder(rootView);
    }

    public class NoteByCardViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView contentView;
        ImageView cardImage;
        ImageView deleteButton;
        ImageView editButton;
        RelativeLayout innerLayout;
        TemplateView adView;

        public NoteByCardViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.card_model_cardname);
            innerLayout = itemView.findViewById(R.id.innerLayout_card);
            contentView = itemView.findViewById(R.id.num_notes);
            cardImage = itemView.findViewById(R.id.card_model_card);
            deleteButton = itemView.findViewById(R.id.delete_note_date);
            editButton = itemView.findViewById(R.id.edit_note_date);
            // The buttons are made visible here, so rows from this adapter show them whatever the
            // layout's default is.
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            adView = itemView.findViewById(R.id.native_ad_container);
        }
    }

    /**
     * Only "ru" keeps the stored name. Every other language, "de" included, goes through
     * toEnglishRune, unlike CardModelAdapter, which maps "de" through toAlternateRune.
     */
    private String localizeText(String text) {
        String language = LanguageHelper.getLanguage(context);
        if("ru".equals(language)) {
            return text;
        } else {
            return LanguageHelper.toEnglishRune(text);
        }
    }

    /**
     * "en" gets formatEnglish; every other language gets formatLocalized.
     */
    private String formatDate(String date) {
        if(LanguageHelper.getLanguage(context).equals("en")) {
            return DateUtils.formatEnglish(date);
        }
        return DateUtils.formatLocalized(date);

    }

    private void openEditor(Note note, View v) {
        Intent intent = new Intent(context, AddNoteActivity.class);
        intent.putExtra("note_id", note.getId());
        intent.putExtra("isEdit", true);
        context.startActivity(intent);
    }

    private void onDeleteClicked(Note note, View v) {
        showDeleteDialog(note);
    }

    /**
     * The ad view is made visible only here, so a row stays hidden until an ad for its position
     * arrives. A "social_context" extra, when present, is shown as text.
     */
    private static void populateNativeAd(NoteByCardViewHolder holder, NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        BaseBundle extras = nativeAd.getExtras();
        if (extras.containsKey("social_context")) {
            String socialContext = extras.get("social_context").toString();
            holder.adView.setSocialFacebook(socialContext);
        }
        holder.adView.setVisibility(View.VISIBLE);
        holder.adView.setStyles(styles);
        holder.adView.setNativeAd(nativeAd);
    }

    /**
     * Hands the work to the UI thread via runOnUiThread; the cast requires the context to be an
     * Activity.
     */
    private void deleteNoteInBackground(NoteDataBase db, Note note) {
        ((Activity) context).runOnUiThread(() -> deleteNoteAndRefresh(db, note));
    }

    /**
     * The recreate is queued only after the DAO delete returns, so it runs after the delete has
     * completed.
     */
    private void deleteNoteAndRefresh(NoteDataBase db, Note note) {
        db.noteDao().delete(note);
        ((Activity) context).runOnUiThread(() -> recreateActivity());
    }

    private void recreateActivity() {
        ((Activity) context).recreate();
    }

    /**
     * The dialog text is hard-coded per language: "ru", "de", or English otherwise. Only the
     * positive button deletes; the negative button just dismisses.
     */
    private void showDeleteDialog(Note note) {
        // Create an AlertDialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String title;
        String message;
        String yes;
        String no;
        if(LanguageHelper.getLanguage(context).equals("ru")) {
            title = "Удалить заметку";
            message = "Вы уверены?";
            yes = "Да";
            no = "Отменить";
        } else if(LanguageHelper.getLanguage(context).equals("de")) {
            title = "Notiz löschen";
            message = "Bist du sicher?";
            yes = "Ja";
            no = "Abbrechen";
        } else {
            title = "Delete Note";
            message = "Are You sure?";
            yes = "Yes";
            no = "Cancel";
        }
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(yes, (dialog, which) -> onDeleteConfirmed(note, dialog, which));
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * deleteNote only schedules the database work, so the dialog closes immediately, before the
     * note is removed.
     */
    private void onDeleteConfirmed(Note note, DialogInterface dialog, int which) {
        deleteNote(note);
        dialog.dismiss();
    }
}
