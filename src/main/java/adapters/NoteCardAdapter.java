/*
 * Binds a list of CardItem entries as text cards. Position 1 gets note icons and note actions, and
 * later positions can get a show-more button. Clicks go through openCardScreen, which picks
 * NotesActivity, AddNoteActivity or MoreInfoActivity from its open flag and the position; other
 * cards share or copy their text. Position 2 also hosts an ad, either an AdMob native template or
 * an AppLovin MREC, chosen from LANGUAGE, device country and NO_ADS. Font size and LANGUAGE are
 * read once in the constructor.
 */
package adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.safedk.android.utils.Logger;

import java.util.List;

import ru.belmevik.runeoftheday.AddNoteActivity;
import ru.belmevik.runeoftheday.MoreInfoActivity;
import ru.belmevik.runeoftheday.NotesActivity;
import ru.belmevik.runeoftheday.R;

import app.links.CardItem;
import app.links.LocaleDetector;
import app.links.Preferences;

import ads.AdManager;
import ads.AppLovinInterstitialManager;

import constants.PrefKeys;

public class NoteCardAdapter extends RecyclerView.Adapter<NoteCardAdapter.NoteCardViewHolder> {
    private List<CardItem> items;
    private Context context;
    private String cardTitle;
    private String name;
    private String generalName;
    /**
     * Size in sp passed to setTextSize, derived from FONT_SIZE: 0 gives 14, 1 gives 16.5, 2 gives
     * 19.
     */
    private float textSize;
    /**
     * When false, every show-more button is hidden; when true, cards after position 1 are also set
     * to exactly four lines.
     */
    private boolean showMore;
    /**
     * Holds only the most recently inflated item view, overwritten by each onCreateViewHolder
     * call.
     */
    private View view;
    private String date;
    /**
     * Forwarded to NotesActivity under the "image" extra.
     */
    private int image;
    private Activity activity;
    /**
     * Passed through unchanged to AddNoteActivity.
     */
    private int isFlipped;
    private AdManager launcher;
    String language;

    public NoteCardAdapter(List<CardItem> itemList, Context context, String cardTitle, String name, String generalName, boolean showMore, String date, int image,
                           Activity activity, int isFlipped) {
        this.items = itemList;
        this.context = context;
        this.activity = activity;
        this.cardTitle = cardTitle;
        this.name = name;
        this.generalName = generalName;
        this.isFlipped = isFlipped;
        this.date = date;
        this.image = image;
        this.showMore = showMore;
        this.launcher = AdManager.getInstance(context, activity);
        this.language = Preferences.getString(context, "LANGUAGE");

        // FONT_SIZE is read again for each test. For example, a stored 1 fails the first test and
        // sets 16.5f.
        if (Preferences.getInt(context, "FONT_SIZE") == 0) {
            textSize = 14f;
        } else if (Preferences.getInt(context, "FONT_SIZE") == 1) {
            textSize = 16.5f;
        } else if (Preferences.getInt(context, "FONT_SIZE") == 2) {
            textSize = 19f;

        }
    }

    /**
     * Also acts as the MREC listener, so the ad view is visible and auto-refreshing only between a
     * display event and a hide event.
     */
    public class NoteCardViewHolder extends RecyclerView.ViewHolder implements MaxAdViewAdListener {
        TextView header;
        TextView content;
        Button showMoreButton;
        ImageView cardIcon;
        ImageView shareButton;
        ImageView copyButton;
        TemplateView templateView;
        MaxAdView mrecAdView;

        public NoteCardViewHolder(View v) {
            super(v);
            header = v.findViewById(R.id.list_header);
            content = v.findViewById(R.id.list_content);
            showMoreButton = v.findViewById(R.id.btShowmore);
            cardIcon = v.findViewById(R.id.card_icon_image);
            shareButton = v.findViewById(R.id.share_card);
            copyButton = v.findViewById(R.id.copy_card);
            templateView = v.findViewById(R.id.native_ad_container);
            mrecAdView = v.findViewById(R.id.mrec_applovin);
            // Registered once when the holder is created, so the listener stays bound to this
            // holder's own mrecAdView through recycling.
            mrecAdView.setListener(this);
        }

        // Ad events
        @Override
        public void onAdDisplayed(final MaxAd ad) {
            mrecAdView.setVisibility(View.VISIBLE);
            mrecAdView.startAutoRefresh();
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            mrecAdView.setVisibility(View.GONE);
            mrecAdView.stopAutoRefresh();
        }

        @Override
        public void onAdClicked(final MaxAd ad) { }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) { }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }

        @Override
        public void onAdCollapsed(final MaxAd ad) { }

        @Override
        public void onAdExpanded(final MaxAd ad) { }

        @Override
        public void onAdLoaded(MaxAd ad) { }
    }

    @NonNull
    @Override
    public NoteCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_item_info_recycleview, parent, false);
        return new NoteCardViewHolder(view);
    }

    /**
     * Show-more and featured clicks both pass open=false, so openCardScreen decides by position: 1
     * goes to AddNoteActivity, anything else to MoreInfoActivity.
     */
    private void onShowMoreClick(CardItem item, int position, NoteCardViewHolder holder, View v) {
        openCardScreen(item.getTitle(), item.getText(), item.getIconRes(), position, false, holder);
    }

    private void onFeaturedClick(CardItem item, int position, NoteCardViewHolder holder, View v) {
        openCardScreen(item.getTitle(), item.getText(), item.getIconRes(), position, false, holder);
    }

    /**
     * open=true always leads to NotesActivity, whatever the position.
     */
    private void onNotesClick(CardItem item, int position, NoteCardViewHolder holder, View v) {
        openCardScreen(item.getTitle(), item.getText(), item.getIconRes(), position, true, holder);
    }

    /**
     * Sends cardTitle, the item title and the item text, one per line, as a plain-text ACTION_SEND
     * intent through startActivityLogged.
     */
    private void shareCard(CardItem item, View v) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, cardTitle + "\n" + item.getTitle() + "\n" + item.getText());
        share.setType("text/plain");
        startActivityLogged(context, share);
    }

    /**
     * Copies the same three-line text that shareCard sends, under the clip label "Copied", then
     * confirms with a long toast.
     */
    private void copyCard(CardItem item, View v) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied", cardTitle + "\n" + item.getTitle() + "\n" + item.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBindViewHolder(@NonNull NoteCardViewHolder holder, int position) {
        final CardItem item = items.get(position);
        if (position == 1) {
            holder.shareButton.setImageResource(R.drawable.ic_add_note);
            holder.copyButton.setImageResource(R.drawable.ic_notes);
            // Adds 1 pixel of extra spacing and scales the line height by 0.75, tightening the
            // note preview.
            holder.content.setLineSpacing(1, 0.75F);
        } else {
            // A recycled note card holder gets the info card's icons and spacing back.
            holder.shareButton.setImageResource(R.drawable.ic_share);
            holder.copyButton.setImageResource(R.drawable.ic_copy);
            holder.content.setLineSpacing(0, 1F);
        }

        // For example, position 3 with showMore true shows the button and is fixed at four lines.
        if (position > 1) {
            if (showMore == true){
                holder.content.setLines(4);
            }
            holder.showMoreButton.setVisibility(View.VISIBLE);
            holder.showMoreButton.setOnClickListener(v -> onShowMoreClick(item, position, holder, v));
        } else {
            holder.showMoreButton.setVisibility(View.GONE);
            // These cards show their whole text, also in a holder clamped for a later card.
            holder.content.setMinLines(0);
            holder.content.setMaxLines(Integer.MAX_VALUE);
        }

        // Runs after the position branch, so showMore=false hides the button for positions above 1
        // as well.
        if (showMore == false){
            holder.showMoreButton.setVisibility(View.GONE);
        }

        holder.header.setText(item.getTitle());
        // Each newline is doubled so that paragraphs are separated by a blank line; for example
        // "a\nb" is shown as "a\n\nb".
        holder.content.setText(item.getText().replace("\n", "\n\n"));
        holder.content.setTextSize(textSize);
        holder.cardIcon.setImageResource(item.getIconRes());
        // Position 1 sends its two buttons to the note screens instead of share and copy.
        if (position == 1) {
            holder.shareButton.setOnClickListener(v -> onFeaturedClick(item, position, holder, v));
            holder.copyButton.setOnClickListener(v -> onNotesClick(item, position, holder, v));
        } else {
            holder.shareButton.setOnClickListener(v -> shareCard(item, v));
            holder.copyButton.setOnClickListener(v -> copyCard(item, v));
        }

        // For "en" and "de", position 2 gets an AdMob native ad. Languages outside en/de/ru get no
        // ad, and NO_ADS disables all of them. A recycled holder starts with both ad views hidden.
        holder.templateView.setVisibility(View.GONE);
        holder.mrecAdView.setVisibility(View.GONE);
        if (!Preferences.getBoolean(context, PrefKeys.NO_ADS) && (language.equals("en") || language.equals("de"))) {
            if (position == 2) {
                AdLoader adLoader = new AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // A "social_context" extra, when present, is passed as a string to
                                // the template's setSocialFacebook.
                                BaseBundle extras = nativeAd.getExtras();
                                if(extras.containsKey("social_context")) {
                                    holder.templateView.setSocialFacebook(extras.get("social_context").toString());
                                }
                                // The template becomes visible only once an ad has loaded, and it
                                // fills the holder captured at bind time.
                                holder.templateView.setVisibility(View.VISIBLE);
                                holder.templateView.setStyles(styles);
                                holder.templateView.setNativeAd(nativeAd);

                            }

                        }).build();

                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }

        String countryCode = LocaleDetector.getCountryCode(context);

        // For "ru", position 2 uses the AppLovin MREC when the country code is "ru" (any case),
        // and an AdMob native ad otherwise, including when the country code is null.
        if (!Preferences.getBoolean(context, PrefKeys.NO_ADS) && language.equals("ru")) {
            if (position == 2) {
                if (countryCode != null && countryCode.toLowerCase().equals("ru")) {
                    // Visibility stays GONE here; onAdDisplayed makes the view visible and starts
                    // auto-refresh.
                    holder.mrecAdView.loadAd();
                } else {
                    AdLoader adLoader = new AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    BaseBundle extras = nativeAd.getExtras();
                                    if(extras.containsKey("social_context")) {
                                        holder.templateView.setSocialFacebook(extras.get("social_context").toString());
                                    }
                                    holder.templateView.setVisibility(View.VISIBLE);
                                    holder.templateView.setStyles(styles);
                                    holder.templateView.setNativeAd(nativeAd);

                                }

                            }).build();

                    adLoader.loadAd(new AdRequest.Builder().build());

                }
            }
        }
    }

    /**
     * header, content and iconRes reach only the MoreInfoActivity branch; the NotesActivity and
     * AddNoteActivity intents are built from adapter fields.
     */
    private void openCardScreen(String header, String content, int iconRes, int position, boolean open, NoteCardViewHolder holder) {
        if(open == true){
            // NotesActivity gets cardTitle, generalName and image.
            Intent intent = new Intent(context, NotesActivity.class);
            intent.putExtra("card", cardTitle);
            intent.putExtra("cardNameGeneral", generalName);
            intent.putExtra("image", image);

            final String countryCode = LocaleDetector.getCountryCode(context);

            // NotesActivity and MoreInfoActivity open through an ad launcher, AppLovin when the
            // country code is "ru"; AddNoteActivity opens directly, without an ad.
            if (countryCode != null && countryCode.toLowerCase().equals("ru")) {
                AppLovinInterstitialManager.getInstance(activity, context).startActivityAndMaybeShowAd(intent);
            } else {
                launcher.startActivityAndMaybeShowAd(intent);
            }

        }else if(position == 1 ) {
            Intent intent = new Intent(context, AddNoteActivity.class);
            intent.putExtra("card", cardTitle);
            // AddNoteActivity receives isFlipped, generalName and date exactly as they were given
            // to the constructor.
            intent.putExtra("isFlipped", isFlipped);
            intent.putExtra("cardNameGeneral", generalName);
            intent.putExtra("date", date);
            startActivityLogged(context, intent);
        }else {
            Intent intent = new Intent(context, MoreInfoActivity.class);
            intent.putExtra("header", header);
            intent.putExtra("text", content);
            intent.putExtra("card", cardTitle);
            intent.putExtra("icon", iconRes);
            // The adapter's name field travels under "second_name", and generalName under
            // "card_general".
            intent.putExtra("second_name", name);
            intent.putExtra("card_general", generalName);

            final String countryCode = LocaleDetector.getCountryCode(context);

            if (countryCode != null && countryCode.toLowerCase().equals("ru")) {
                AppLovinInterstitialManager.getInstance(activity, context).startActivityAndMaybeShowAd(intent);
            } else {
                launcher.startActivityAndMaybeShowAd(intent);
            }

        }
    }



    @Override
    public int getItemCount() {
        // Includes the notes item that NoteCardListSetup inserts at index 1.
        return items.size();
    }

    // Logs the call through SafeDK, then starts the activity if an intent was given.
    public static void startActivityLogged(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
