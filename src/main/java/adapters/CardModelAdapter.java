/*
 * Binds one row per card, showing the card's image from CardResolver, a card name that depends on
 * the language, and a localized note-count label. The language is read from LanguageHelper on
 * every bind, so a language switch shows up the next time a row is bound. Tapping a row builds an
 * Intent for NotesActivity that carries the localized name, the raw name and the image resource.
 * It then passes that Intent to one of two ad managers, chosen by country code, which starts the
 * activity and may first show an interstitial.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ads.AdManager;
import ads.AppLovinInterstitialManager;
import app.links.CardResolver;
import app.links.LocaleDetector;
import ru.belmevik.runeoftheday.LanguageHelper;
import ru.belmevik.runeoftheday.NotesActivity;
import ru.belmevik.runeoftheday.R;

public class CardModelAdapter extends RecyclerView.Adapter<CardModelAdapter.CardModelViewHolder> {

    /**
     * Raw card names, indexed in step with noteCounts. This list must have at least as many
     * entries as noteCounts, because getItemCount takes the row count from noteCounts while
     * onBindViewHolder reads this list at the same position.
     */
    private List<String> cardNames;
    private Context context;
    private Activity activity;
    private List<Integer> noteCounts;

    /**
     * Holds only the most recently inflated row; each call to onCreateViewHolder overwrites it.
     */
    private View rootView;

    /**
     * Fetched once in the constructor and used for every tap whose country code is not "ru".
     */
    AdManager launcher;

    public CardModelAdapter(List<String> cardNames, Context context, List<Integer> noteCounts, Activity activity) {
        this.cardNames = cardNames;
        this.context = context;
        this.activity = activity;
        this.noteCounts = noteCounts;
        this.launcher = AdManager.getInstance(context, activity);
    }

    @Override
    public int getItemCount() {
        return noteCounts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CardModelViewHolder holder, int position) {
        String cardName = cardNames.get(position);
        // The image is looked up by the raw name, not the localized one, so the lookup does not
        // depend on the display language.
        int currentRes = CardResolver.byName(cardName).getImageResource();
        holder.cardImage.setImageResource(currentRes);
        holder.cardNameView.setText(localizeCardName(cardName));
        // The label is chosen per language and the count is appended; for example, language "de"
        // with a count of 3 gives "Anzahl an Notizen: 3".
        holder.noteCountView.setText(noteCountLabel() + String.valueOf(noteCounts.get(position)));
        holder.cardLayout.setOnClickListener( v ->  {
            openCardNotes(cardName, v);
        } );
    }

    @NonNull
    @Override
    public CardModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        rootView = LayoutInflater.
                from(parent.getContext()).inflate(R.layout.note_by_card_model, parent, false);
        return new CardModelViewHolder(rootView);
    }

    public class CardModelViewHolder extends RecyclerView.ViewHolder {
        TextView cardNameView;
        TextView noteCountView;
        ImageView cardImage;
        RelativeLayout cardLayout;
        RelativeLayout innerLayout;


        public CardModelViewHolder(View itemView) {
            super(itemView);
            cardNameView = itemView.findViewById(R.id.card_model_cardname);
            noteCountView = itemView.findViewById(R.id.num_notes);
            cardImage = itemView.findViewById(R.id.card_model_card);
            cardLayout = itemView.findViewById(R.id.note_card_layout);
            innerLayout = itemView.findViewById(R.id.innerLayout_card);
        }
    }

    /**
     * "ru" returns the input unchanged and "de" maps it through toAlternateRune. Every other
     * value, including "en" or an unknown code such as "fr", falls to toEnglishRune.
     */
    private String localizeCardName(String runeName) {
        String lang = LanguageHelper.getLanguage(context);

        switch (lang) {
            case "ru":
                // Если выбран русский язык, то ничего не меняем
                break;
            case "de":
                runeName = LanguageHelper.toAlternateRune(runeName);
                break;
            default:
                runeName = LanguageHelper.toEnglishRune(runeName);
                break;
        }
        return runeName;
    }

    private String noteCountLabel() {
        String label = "";
        if ("ru".equals(LanguageHelper.getLanguage(context))) {
            label = "Количество заметок: ";
        }
        else if("de".equals(LanguageHelper.getLanguage(context))) {
            label = "Anzahl an Notizen: ";
        }
        else {
            label = "Number of notes: ";
        }
        return label;
    }

    private void openCardNotes(String runeName, View v) {
        Intent intent = new Intent(context, NotesActivity.class);
        // The localized name goes under "card" for display, and the unmodified name travels
        // separately under "cardNameGeneral".
        intent.putExtra("card", localizeCardName(runeName));

        intent.putExtra("cardNameGeneral", runeName);

        // передаем еще id изображения руны
        intent.putExtra("image", CardResolver.byName(runeName).getImageResource());

        // The country code may be null. Only "ru", in any letter case, goes through
        // AppLovinInterstitialManager; everything else uses launcher.
        String countryCode = LocaleDetector.getCountryCode(context);

        if (countryCode != null && countryCode.toLowerCase().equals("ru")) {
            AppLovinInterstitialManager.getInstance(activity, context).startActivityAndMaybeShowAd(intent);
        }
        else {
            launcher.startActivityAndMaybeShowAd(intent);
        }
    }
}
