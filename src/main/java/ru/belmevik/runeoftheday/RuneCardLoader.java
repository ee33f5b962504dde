/*
 * Builds Russian, English and German card lists for one rune from RuneTextRepository text. It then
 * shows the list matching the stored LANGUAGE preference in a RecyclerView through
 * NoteCardListSetup.setupNoteList. A load method, loadRuneContent for one orientation or
 * loadRuneWithVariants for both, must run before showRune or showRuneOnDate, because the list
 * fields stay null until then. Every load builds all three lists at once, so a later show call can
 * follow a language change without reloading. The loaders also set secondName, which each show
 * call passes along with whichever list it picks.
 */
package ru.belmevik.runeoftheday;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.storage.RuneTextRepository;
import app.links.CardItem;
import app.links.CardResolver;
import app.links.NoteCardListSetup;
import app.links.Preferences;
import app.runes.RuneDescriptions;

public class RuneCardLoader {

    /**
     * Each load call replaces these with new lists, and the order of adds is the order the cards
     * are handed on, each with its icon.
     */
    private List<CardItem> ruCards;
    private List<CardItem> enCards;
    private List<CardItem> deCards;
    /**
     * Used to open the repository and to read the LANGUAGE preference on each show call.
     */
    private Context context;
    private RecyclerView recyclerView;

    /**
     * Returns the text from the most recent load, or "" if nothing has loaded yet.
     */
    public String getSecondName() {
        return secondName;
    }

    /**
     * Comes from the Russian "second_name" entry, and the same value is passed to setupNoteList
     * whichever language is active.
     */
    private String secondName = "";

    RuneCardLoader(Context context, RecyclerView recyclerView){
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns true unless the name exactly matches one of the nine listed Russian names. The check
     * is case-sensitive and needs the Russian form, which is what loadRuneWithVariants passes. A
     * null name throws NullPointerException on the first equals.
     */
    private boolean hasUprightVariant(String runeLocal) {
        return !runeLocal.equals("Руна Гебо") &&
                !runeLocal.equals("Руна Хагалаз") &&
                !runeLocal.equals("Руна Иса") &&
                !runeLocal.equals("Руна Йер") &&
                !runeLocal.equals("Руна Эйваз") &&
                !runeLocal.equals("Руна Соулу") &&
                !runeLocal.equals("Руна Ингуз") &&
                !runeLocal.equals("Руна Дагаз") &&
                !runeLocal.equals("Руна Один");

    }

    /**
     * Passes a single space as the date and 0 as the flipped flag. Any language other than "ru"
     * or "de" falls through to the English list.
     */
    public void showRune(String runeName, boolean showMore, Activity activity){
        String date = " ";
        // The image comes from the untranslated name, so all three languages get the same image
        // resource for a rune.
        int imageRes = CardResolver.byName(runeName).getImageResource();
        // The preference is read on every call, so a language switch takes effect on the next show
        // without rebuilding the lists.
        if(Preferences.getString(context,"LANGUAGE").equals("ru")) {
            // The fourth argument is the name in the list's language, and the fifth is the
            // untranslated name in every branch; for Russian they are the same string.
            NoteCardListSetup.setupNoteList(ruCards,recyclerView,context,runeName, runeName, secondName, showMore,date, imageRes,activity,0);

        }else if(Preferences.getString(context,"LANGUAGE").equals("de")){

            // Uses the same toAlternateRune conversion that fetched the German descriptions, so
            // this name is the one the German text was loaded under.
            NoteCardListSetup.setupNoteList(deCards,recyclerView,context, LanguageHelper.toAlternateRune(runeName), runeName, secondName, showMore,date, imageRes,activity,0);
        }

        else{
            NoteCardListSetup.setupNoteList(enCards,recyclerView,context, LanguageHelper.toEnglishRune(runeName), runeName, secondName, showMore,date, imageRes,activity,0);
        }

    }
    /**
     * Same language dispatch as showRune, but the caller supplies the date and the flipped
     * flag.
     */
    public void showRuneOnDate(String runeName, boolean showMore,String date,Activity activity,int isFlipped){
        int imageRes = CardResolver.byName(runeName).getImageResource();

        if(Preferences.getString(context,"LANGUAGE").equals("ru")) {
            NoteCardListSetup.setupNoteList(ruCards,recyclerView,context,runeName, runeName, secondName, showMore,date, imageRes,activity,isFlipped);

        }else if(Preferences.getString(context,"LANGUAGE").equals("de")){

            NoteCardListSetup.setupNoteList(deCards,recyclerView,context, LanguageHelper.toAlternateRune(runeName), runeName, secondName, showMore,date, imageRes,activity,isFlipped);
        }

        else{
            NoteCardListSetup.setupNoteList(enCards,recyclerView,context, LanguageHelper.toEnglishRune(runeName), runeName, secondName, showMore,date, imageRes,activity,isFlipped);
        }
    }


    /**
     * isReversed false reads the base keys. True reads the alternate set: "_scand_flipped" for
     * Russian, mixed "_upright"/"_flipped" keys for German, "_upright" for English. Every key read
     * here must exist. Map.get returns null for a missing key, and the getTitle call then throws.
     */
    public void loadRuneContent(String rune,boolean isReversed){

        // New lists rather than clear(), so a second load replaces the previous cards instead of
        // appending to them.
        ruCards = new ArrayList<>();
        enCards = new ArrayList<>();
        deCards = new ArrayList<>();

        // The repository is a shared instance; it is opened here and closed only after all reads
        // are done.
        RuneTextRepository repo = RuneTextRepository.getInstance(context);
        repo.open();
        // Each language is looked up under its own form of the name: Russian as given, English
        // through toEnglishRune, German through toAlternateRune.
        RuneDescriptions ruDescriptions = repo.getRussianDescriptions(rune);
        RuneDescriptions enDescriptions = repo.getEnglishDescriptions(LanguageHelper.toEnglishRune(rune));
        RuneDescriptions deDescriptions = repo.getGermanDescriptions(LanguageHelper.toAlternateRune(rune));
        Map<String, RuneDescriptions.Entry> ruEntries = ruDescriptions.getEntries();
        Map<String, RuneDescriptions.Entry> enEntries = enDescriptions.getEntries();
        Map<String, RuneDescriptions.Entry> deEntries = deDescriptions.getEntries();


        // The advice card comes first for Russian and German; this method adds no advice card to
        // the English list.
        ruCards.add(new CardItem(ruEntries.get("advice_scand").getTitle(), ruEntries.get("advice_scand").getValue(), R.drawable.ic_pen));
        deCards.add(new CardItem(deEntries.get("advice_de").getTitle(), deEntries.get("advice_de").getValue(), R.drawable.ic_pen));


        // Either branch adds three more Russian cards, three more German cards and six English
        // cards, so the lists end with 4, 4 and 6 cards.
        if (!isReversed) {
            // The suffix is appended to each base key, e.g. "meaning" + "_scand" reads
            // "meaning_scand".
            String typeFrom = "_scand";
            ruCards.add(new CardItem(ruEntries.get("meaning" + typeFrom).getTitle(), ruEntries.get("meaning" + typeFrom).getValue(), R.drawable.ic_star));
            ruCards.add(new CardItem(ruEntries.get("work" + typeFrom).getTitle(), ruEntries.get("work" + typeFrom).getValue(), R.drawable.ic_job));
            ruCards.add(new CardItem(ruEntries.get("relations" + typeFrom).getTitle(), ruEntries.get("relations" + typeFrom).getValue(), R.drawable.ic_love));


            deCards.add(new CardItem(deEntries.get("meaning" + "_de").getTitle(), deEntries.get("meaning" + "_de").getValue(), R.drawable.ic_star));
            deCards.add(new CardItem(deEntries.get("work" + "_de").getTitle(), deEntries.get("work" + "_de").getValue(), R.drawable.ic_job));
            deCards.add(new CardItem(deEntries.get("love" + "_de").getTitle(), deEntries.get("love" + "_de").getValue(), R.drawable.ic_love));



            // English order here is star, pen, job, love, info, key; loadRuneWithVariants places
            // general_info third instead.
            enCards.add(new CardItem(enEntries.get("rune_of_the_day").getTitle(), enEntries.get("rune_of_the_day").getValue(), R.drawable.ic_star));
            enCards.add(new CardItem(enEntries.get("description").getTitle(), enEntries.get("description").getValue(), R.drawable.ic_pen));
            enCards.add(new CardItem(enEntries.get("work").getTitle(), enEntries.get("work").getValue(), R.drawable.ic_job));
            enCards.add(new CardItem(enEntries.get("love").getTitle(), enEntries.get("love").getValue(), R.drawable.ic_love));
            enCards.add(new CardItem(enEntries.get("general_info").getTitle(), enEntries.get("general_info").getValue(), R.drawable.ic_info));
            enCards.add(new CardItem(enEntries.get("keysentence").getTitle(), enEntries.get("keysentence").getValue(), R.drawable.ic_key));

        } else {
            String typeFrom = "_scand_flipped";
            ruCards.add(new CardItem(ruEntries.get("meaning" + typeFrom).getTitle(), ruEntries.get("meaning" + typeFrom).getValue(), R.drawable.ic_star));
            ruCards.add(new CardItem(ruEntries.get("work" + typeFrom).getTitle(), ruEntries.get("work" + typeFrom).getValue(), R.drawable.ic_job));
            ruCards.add(new CardItem(ruEntries.get("relations" + typeFrom).getTitle(), ruEntries.get("relations" + typeFrom).getValue(), R.drawable.ic_love));

            deCards.add(new CardItem(deEntries.get("meaning_upright_de").getTitle(), deEntries.get("meaning_upright_de").getValue(), R.drawable.ic_star));
            deCards.add(new CardItem(deEntries.get("work_flipped_de").getTitle(), deEntries.get("work_flipped_de").getValue(), R.drawable.ic_job));
            deCards.add(new CardItem(deEntries.get("love_upright_de").getTitle(), deEntries.get("love_upright_de").getValue(), R.drawable.ic_love));

            enCards.add(new CardItem(enEntries.get("rune_of_the_day_upright").getTitle(), enEntries.get("rune_of_the_day_upright").getValue(), R.drawable.ic_star));
            enCards.add(new CardItem(enEntries.get("description_upright").getTitle(), enEntries.get("description_upright").getValue(), R.drawable.ic_pen));
            enCards.add(new CardItem(enEntries.get("work_upright").getTitle(), enEntries.get("work_upright").getValue(), R.drawable.ic_job));
            enCards.add(new CardItem(enEntries.get("love_upright").getTitle(), enEntries.get("love_upright").getValue(), R.drawable.ic_love));
            // general_info is read under the same key in both branches, so that card is identical
            // for either orientation.
            enCards.add(new CardItem(enEntries.get("general_info").getTitle(), enEntries.get("general_info").getValue(), R.drawable.ic_info));
            enCards.add(new CardItem(enEntries.get("keysentence_upright").getTitle(), enEntries.get("keysentence_upright").getValue(), R.drawable.ic_key));
        }
        repo.close();
        // Each newline is doubled, e.g. "A\nB" becomes "A\n\nB". This assignment comes last, so if
        // a lookup above throws, the lists are already replaced but the previous secondName
        // remains.
        secondName = ruEntries.get("second_name").getValue().replace("\n", "\n\n");



    }
    /**
     * Puts both orientations into one list per language instead of choosing one. Russian and
     * German get the advice card plus three base cards, then three more when hasUprightVariant is
     * true, for 4 or 7 cards. English gets six base cards, then five upright ones, for 6 or 11.
     */
    public void loadRuneWithVariants(String rune){
        ruCards = new ArrayList<>();
        enCards = new ArrayList<>();
        deCards = new ArrayList<>();
        RuneTextRepository repo = RuneTextRepository.getInstance(context);
        repo.open();
        RuneDescriptions ruDescriptions = repo.getRussianDescriptions(rune);
        RuneDescriptions enDescriptions = repo.getEnglishDescriptions(LanguageHelper.toEnglishRune(rune));
        RuneDescriptions deDescriptions = repo.getGermanDescriptions(LanguageHelper.toAlternateRune(rune));
        Map<String, RuneDescriptions.Entry> ruEntries = ruDescriptions.getEntries();
        Map<String, RuneDescriptions.Entry> enEntries = enDescriptions.getEntries();
        Map<String, RuneDescriptions.Entry> deEntries = deDescriptions.getEntries();


        // The Russian base keys are written out in full here and match what the "_scand" suffix
        // builds in loadRuneContent.
        ruCards.add(new CardItem(ruEntries.get("advice_scand").getTitle(), ruEntries.get("advice_scand").getValue(), R.drawable.ic_pen));
        ruCards.add(new CardItem(ruEntries.get("meaning_scand").getTitle(), ruEntries.get("meaning_scand").getValue(), R.drawable.ic_star));
        ruCards.add(new CardItem(ruEntries.get("work_scand").getTitle(), ruEntries.get("work_scand").getValue(), R.drawable.ic_job));
        ruCards.add(new CardItem(ruEntries.get("relations_scand").getTitle(), ruEntries.get("relations_scand").getValue(), R.drawable.ic_love));

        deCards.add(new CardItem(deEntries.get("advice_de").getTitle(), deEntries.get("advice_de").getValue(), R.drawable.ic_pen));
        deCards.add(new CardItem(deEntries.get("meaning" + "_de").getTitle(), deEntries.get("meaning" + "_de").getValue(), R.drawable.ic_star));
        deCards.add(new CardItem(deEntries.get("work" + "_de").getTitle(), deEntries.get("work" + "_de").getValue(), R.drawable.ic_job));
        deCards.add(new CardItem(deEntries.get("love" + "_de").getTitle(), deEntries.get("love" + "_de").getValue(), R.drawable.ic_love));

        // For the nine excluded names these keys are never read, so they may be absent; for every
        // other name each must exist, or getTitle throws NullPointerException.
        if(hasUprightVariant(rune)) {
            ruCards.add(new CardItem(ruEntries.get("meaning_scand_flipped").getTitle(), ruEntries.get("meaning_scand_flipped").getValue(), R.drawable.ic_star));
            ruCards.add(new CardItem(ruEntries.get("work_scand_flipped").getTitle(), ruEntries.get("work_scand_flipped").getValue(), R.drawable.ic_job));
            ruCards.add(new CardItem(ruEntries.get("relations_scand_flipped").getTitle(), ruEntries.get("relations_scand_flipped").getValue(), R.drawable.ic_love));

            deCards.add(new CardItem(deEntries.get("meaning_upright_de").getTitle(), deEntries.get("meaning_upright_de").getValue(), R.drawable.ic_star));
            deCards.add(new CardItem(deEntries.get("work_flipped_de").getTitle(), deEntries.get("work_flipped_de").getValue(), R.drawable.ic_job));
            deCards.add(new CardItem(deEntries.get("love_upright_de").getTitle(), deEntries.get("love_upright_de").getValue(), R.drawable.ic_love));
        }


        enCards.add(new CardItem(enEntries.get("rune_of_the_day").getTitle(), enEntries.get("rune_of_the_day").getValue(), R.drawable.ic_star));
        enCards.add(new CardItem(enEntries.get("description").getTitle(), enEntries.get("description").getValue(), R.drawable.ic_pen));
        enCards.add(new CardItem(enEntries.get("general_info").getTitle(), enEntries.get("general_info").getValue(), R.drawable.ic_info));
        enCards.add(new CardItem(enEntries.get("work").getTitle(),enEntries.get("work").getValue(), R.drawable.ic_job));
        // This line holds two adds, the love card and then the key-sentence card, which completes
        // the six base English cards.
        enCards.add(new CardItem(enEntries.get("love").getTitle(), enEntries.get("love").getValue(), R.drawable.ic_love));        enCards.add(new CardItem(enEntries.get("keysentence").getTitle(), enEntries.get("keysentence").getValue(), R.drawable.ic_key));


        // Repeats the test above; the upright set has no general_info card, so only five cards are
        // added.
        if (hasUprightVariant(rune)) {
            enCards.add(new CardItem(enEntries.get("rune_of_the_day_upright").getTitle(), enEntries.get("rune_of_the_day_upright").getValue(), R.drawable.ic_star));
            enCards.add(new CardItem(enEntries.get("description_upright").getTitle(), enEntries.get("description_upright").getValue(), R.drawable.ic_pen));
            enCards.add(new CardItem(enEntries.get("work_upright").getTitle(), enEntries.get("work_upright").getValue(), R.drawable.ic_job));
            enCards.add(new CardItem(enEntries.get("love_upright").getTitle(), enEntries.get("love_upright").getValue(), R.drawable.ic_love));
            enCards.add(new CardItem(enEntries.get("keysentence_upright").getTitle(), enEntries.get("keysentence_upright").getValue(), R.drawable.ic_key));        }

        repo.close();

        secondName = ruEntries.get("second_name").getValue().replace("\n", "\n\n");

    }
}
