/*
 * Shows a grid of card images with a localized name under each, and opens SingleCardInfoActivity
 * for a card when its image is tapped. imageIds and cardNames are parallel lists read by adapter
 * position. The item count comes from imageIds, so cardNames must be at least as long. LANGUAGE is
 * read once in the constructor, so a later change needs a new adapter. Card launches go through
 * one of two ad-aware launchers, chosen by device country.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ru.belmevik.runeoftheday.LanguageHelper;
import ru.belmevik.runeoftheday.R;
import ru.belmevik.runeoftheday.SingleCardInfoActivity;

import app.links.LocaleDetector;
import app.links.Preferences;

import ads.AdManager;
import ads.AppLovinInterstitialManager;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageGridViewHolder>{
    private Context context;
    private ArrayList<Integer> imageIds;
    private ArrayList<String> cardNames;
    private Activity activity;
    private AdManager launcher;
    String language;

    public ImageGridAdapter(Context context, ArrayList<Integer> imageIds, ArrayList<String> cardNames, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.imageIds = imageIds;
        this.cardNames = cardNames;
        // Fetched once and reused for every launch where the country code is not "ru".
        this.launcher = AdManager.getInstance(context, activity);
        this.language = Preferences.getString(context, "LANGUAGE");
    }


    class ImageGridViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ImageGridViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_grid);
            name = itemView.findViewById(R.id.grid_card_name);
        }
    }

    @NonNull
    @Override
    public ImageGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_grid_cell, parent, false);
        return new ImageGridViewHolder(view);

    }

    /**
     * Routing here follows the detected device country, not the LANGUAGE preference used for
     * labels.
     */
    private void openCard(String name, View v) {
        Intent intent = new Intent(context, SingleCardInfoActivity.class);
        intent.putExtra("card", name);
        final String countryCode = LocaleDetector.getCountryCode(context);

        // toLowerCase makes the check case-insensitive, so "RU" also picks AppLovin; a null
        // country code takes the AdManager path.
        if (countryCode != null && countryCode.toLowerCase().equals("ru")) {
            AppLovinInterstitialManager.getInstance(activity, context).startActivityAndMaybeShowAd(intent);
        } else {
            launcher.startActivityAndMaybeShowAd(intent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageGridViewHolder holder, int position) {
        // Glide loads the drawable resource id asynchronously into the holder's ImageView.
        Glide.with(context).load(imageIds.get(position)).into(holder.image);
        String runeName = cardNames.get(position);
        // Only "ru" shows the stored name unchanged; "de" maps it through toAlternateRune, and any
        // other value maps through toEnglishRune.
        if (language.equals("ru")) {
            holder.name.setText(runeName);
        } else if (language.equals("de")) {
            holder.name.setText(LanguageHelper.toAlternateRune(runeName));
        } else {
            holder.name.setText(LanguageHelper.toEnglishRune(runeName));
        }

        // The listener captures the stored, untranslated runeName, so SingleCardInfoActivity gets
        // the same "card" extra whatever language the label uses.
        holder.image.setOnClickListener(v -> openCard(runeName, v));
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }
}
