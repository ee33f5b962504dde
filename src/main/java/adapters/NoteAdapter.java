/*
 * Shows a list of notes, each with its date, an optional inverted marker, the note text, and edit
 * and delete buttons, plus one native ad slot on the sixth row. Editing opens AddNoteActivity with
 * the note id and an edit flag. Deleting first shows a confirmation dialog worded for the current
 * language, then calls deleteNote. deleteNote starts an AsyncTask that posts back to the UI
 * thread, deletes the note through the DAO and then recreates the Activity, so the list is rebuilt
 * by the Activity rather than by notifying this adapter. The Context must be an Activity, because
 * the delete path casts it.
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

import app.links.DateUtils;
import app.links.Preferences;
import constants.PrefKeys;
import ru.belmevik.runeoftheday.AddNoteActivity;
import ru.belmevik.runeoftheday.LanguageHelper;
import ru.belmevik.runeoftheday.R;
import ru.belmevik.runeoftheday.database.NoteDataBase;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    /**
     * Read by position on every bind and never changed here; after a delete, the screen changes
     * only through Activity recreation.
     */
    private List<Note> notes;
    private Context context;

    private View rootView;

    public NoteAdapter(List<Note> notes, Context context) {
        this.notes = notes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NoteViewHolder holder, int position) {
        Note note = notes.get(position);
        String date = note.getDate();
        // Appended only when getInverted() is nonzero. For example, 0 shows just the date, while 1
        // shows the date followed by " - " and the inverted string.
        String inverted = " - " + context.getString(R.string.inverted);
        // Only "en" uses formatEnglish; every other language, "de" and "ru" included, uses
        // formatLocalized.
        if(LanguageHelper.getLanguage(context).equals("en")) {
            holder.dateView.setText(String.format("%s%s", DateUtils.formatEnglish(date),
                    note.getInverted() == 0 ? "" : inverted));
        } else {
            holder.dateView.setText(String.format("%s%s", DateUtils.formatLocalized(date),
                    note.getInverted() == 0 ? "" : inverted));
        }
        holder.contentView.setText(note.getText());
        holder.deleteButton.setOnClickListener( v -> onDeleteClicked(note, v));
        holder.editButton.setOnClickListener( v -> openEditor(note, v));
        // native ad in the sixth item unless ads are turned off; a recycled holder starts hidden,
        // and an ad that arrives after the holder moved to another row is dropped
        holder.adView.setVisibility(View.GONE);
        if (!Preferences.getBoolean(context, PrefKeys.NO_ADS) && position == 5) {
            // A new loader is built each time the sixth row is bound, so scrolling that row back
            // into view starts another ad request.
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

    /**
     * Called after the user confirms; it returns at once, and the row disappears only once the
     * Activity is recreated.
     */
    void deleteNote(Note note) {
        NoteDataBase db = NoteDataBase.getInstance(context);
        AsyncTask.execute(() -> deleteNoteInBackground(db, note));
    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        rootView = LayoutInflater.
                from(parent.getContext()).inflate(R.layout.note_card, parent, false);
        return new NoteViewHolder(rootView);
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView contentView;
        RelativeLayout innerLayout;
        ImageView deleteButton;
        ImageView editButton;
        TemplateView adView;


        public NoteViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.note_date);
            contentView = itemView.findViewById(R.id.note_content);
            innerLayout = itemView.findViewById(R.id.innerLayout_note);
            deleteButton = itemView.findViewById(R.id.delete_note);
            editButton = itemView.findViewById(R.id.edit_note);
            // edit icon drawable
            editButton.setImageResource(R.drawable.ic_edit);
            adView = itemView.findViewById(R.id.native_ad_container);
        }
    }

    /**
     * The ad container is made visible only here, so rows without a loaded ad stay hidden. A
     * social context extra is passed through as text when present.
     */
    private static void populateNativeAd(NoteViewHolder holder, NativeAd nativeAd) {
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

    private void onDeleteClicked(Note note, View v) {
        showDeleteDialog(note);
    }

    private void openEditor(Note note, View v) {
        Intent intent = new Intent(context, AddNoteActivity.class);
        intent.putExtra("note_id", note.getId());
        intent.putExtra("isEdit", true);
        context.startActivity(intent);
    }

    /**
     * Runs on AsyncTask's executor and hands the work to the UI thread through runOnUiThread. The
     * cast throws ClassCastException if the context is not an Activity.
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
     * The dialog text is hard-coded per language: "ru" and "de" get their own wording, and
     * anything else gets English. Only the positive button deletes; the negative button just
     * dismisses.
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
