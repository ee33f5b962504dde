/*
 * Keeps the chosen interface-language code in Preferences under "LANGUAGE" and applies it to the
 * app's resources. It also holds static lookup tables between Russian rune titles and their
 * Latin-script names. Each setter writes a code and then calls applyLanguage, which turns the code
 * into a Locale. applyLanguage makes that Locale the default and pushes it into the context's
 * Resources. initLanguage either stores "ru" straight from the device language or leaves the
 * choice to LanguageDialog.
 */
package ru.belmevik.runeoftheday;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.links.Preferences;

public class LanguageHelper {
    /**
     * The two forward maps are keyed by the same 25 Russian titles and differ only in some Latin
     * spellings. For example, "Руна Райдо" gives "Raidho" here but "Raido" in ruNamesAlternate.
     */
    private static Map<String, String> ruNamesEnglish;
    private static Map<String, String> ruNamesAlternate;

    /**
     * These run in the opposite direction, keyed by the Latin values of the maps above. Keys must
     * match exactly, so "Sowilo" is found only in englishToRu and "Sowilō" only in
     * englishToRuAlternate.
     */
    private static Map<String, String> englishToRu;
    private static Map<String, String> englishToRuAlternate;

    static {

        ruNamesEnglish = new HashMap<>();
        ruNamesEnglish.put("Руна Феу", "Fehu");
        ruNamesEnglish.put("Руна Уруз","Uruz");
        ruNamesEnglish.put("Руна Турисаз","Thurisaz");
        ruNamesEnglish.put("Руна Ансуз","Ansuz");
        ruNamesEnglish.put("Руна Райдо","Raidho");
        ruNamesEnglish.put("Руна Кеназ","Kenaz");
        ruNamesEnglish.put("Руна Гебо","Gebo");
        ruNamesEnglish.put("Руна Вуньо","Wunjo");
        ruNamesEnglish.put("Руна Хагалаз","Hagalaz");
        ruNamesEnglish.put("Руна Наутиз","Nauthiz");
        ruNamesEnglish.put("Руна Иса","Isa");
        ruNamesEnglish.put("Руна Йер","Jera");
        ruNamesEnglish.put("Руна Эйваз","Eihwaz");
        ruNamesEnglish.put("Руна Перт","Perthro");
        ruNamesEnglish.put("Руна Альгиз","Algiz");
        ruNamesEnglish.put("Руна Соулу","Sowilo");
        ruNamesEnglish.put("Руна Тейваз","Tiwaz");
        ruNamesEnglish.put("Руна Беркана","Berkano");
        ruNamesEnglish.put("Руна Эваз","Ehwaz");
        ruNamesEnglish.put("Руна Манназ","Mannaz");
        ruNamesEnglish.put("Руна Лагуз","Laguz");
        ruNamesEnglish.put("Руна Ингуз","Ingwaz");
        ruNamesEnglish.put("Руна Дагаз","Dagaz");
        ruNamesEnglish.put("Руна Одал","Othala");
        ruNamesEnglish.put("Руна Один","Odin");

        ruNamesAlternate = new HashMap<>();
        ruNamesAlternate.put("Руна Феу", "Fehu");
        ruNamesAlternate.put("Руна Уруз","Uruz");
        ruNamesAlternate.put("Руна Турисаз","Thurisaz");
        ruNamesAlternate.put("Руна Ансуз","Ansuz");
        ruNamesAlternate.put("Руна Райдо","Raido");
        ruNamesAlternate.put("Руна Кеназ","Kenaz");
        ruNamesAlternate.put("Руна Гебо","Gebo");
        ruNamesAlternate.put("Руна Вуньо","Wunjo");
        ruNamesAlternate.put("Руна Хагалаз","Hagalaz");
        ruNamesAlternate.put("Руна Наутиз","Naudiz");
        ruNamesAlternate.put("Руна Иса","Isa");
        ruNamesAlternate.put("Руна Йер","Jera");
        ruNamesAlternate.put("Руна Эйваз","Ihwa");
        ruNamesAlternate.put("Руна Перт","Perthro");
        ruNamesAlternate.put("Руна Альгиз","Algiz");
        ruNamesAlternate.put("Руна Соулу","Sowilō");
        ruNamesAlternate.put("Руна Тейваз","Tiwaz");
        ruNamesAlternate.put("Руна Беркана","Berkano");
        ruNamesAlternate.put("Руна Эваз","Ehwaz");
        ruNamesAlternate.put("Руна Манназ","Mannaz");
        ruNamesAlternate.put("Руна Лагуз","Laguz");
        ruNamesAlternate.put("Руна Ингуз","Ingwaz");
        ruNamesAlternate.put("Руна Дагаз","Dagaz");
        ruNamesAlternate.put("Руна Одал","Othala");
        ruNamesAlternate.put("Руна Один","Odin");

        englishToRu = new HashMap<>(  );
        englishToRu.put("Fehu", "Руна Феу");
        englishToRu.put("Uruz","Руна Уруз");
        englishToRu.put("Thurisaz","Руна Турисаз");
        englishToRu.put("Ansuz","Руна Ансуз");
        englishToRu.put("Raidho","Руна Райдо");
        englishToRu.put("Kenaz","Руна Кеназ");
        englishToRu.put("Gebo","Руна Гебо");
        englishToRu.put("Wunjo","Руна Вуньо");
        englishToRu.put("Hagalaz","Руна Хагалаз");
        englishToRu.put("Nauthiz","Руна Наутиз");
        englishToRu.put("Isa","Руна Иса");
        englishToRu.put("Jera","Руна Йер");
        englishToRu.put("Eihwaz","Руна Эйваз");
        englishToRu.put("Perthro","Руна Перт");
        englishToRu.put("Algiz","Руна Альгиз");
        englishToRu.put("Sowilo","Руна Соулу");
        englishToRu.put("Tiwaz","Руна Тейваз");
        englishToRu.put("Berkano","Руна Беркана");
        englishToRu.put("Ehwaz","Руна Эваз");
        englishToRu.put("Mannaz","Руна Манназ");
        englishToRu.put("Laguz","Руна Лагуз");
        englishToRu.put("Ingwaz","Руна Ингуз");
        englishToRu.put("Dagaz","Руна Дагаз");
        englishToRu.put("Othala","Руна Одал");
        englishToRu.put("Odin","Руна Один");

        englishToRuAlternate = new HashMap<>();
        englishToRuAlternate.put("Fehu", "Руна Феу");
        englishToRuAlternate.put("Uruz","Руна Уруз");
        englishToRuAlternate.put("Thurisaz","Руна Турисаз");
        englishToRuAlternate.put("Ansuz","Руна Ансуз");
        englishToRuAlternate.put("Raido","Руна Райдо");
        englishToRuAlternate.put("Kenaz","Руна Кеназ");
        englishToRuAlternate.put("Gebo","Руна Гебо");
        englishToRuAlternate.put("Wunjo","Руна Вуньо");
        englishToRuAlternate.put("Hagalaz","Руна Хагалаз");
        englishToRuAlternate.put("Naudiz","Руна Наутиз");
        englishToRuAlternate.put("Isa","Руна Иса");
        englishToRuAlternate.put("Jera","Руна Йер");
        englishToRuAlternate.put("Ihwa","Руна Эйваз");
        englishToRuAlternate.put("Perthro","Руна Перт");
        englishToRuAlternate.put("Algiz","Руна Альгиз");
        englishToRuAlternate.put("Sowilō","Руна Соулу");
        englishToRuAlternate.put("Tiwaz","Руна Тейваз");
        englishToRuAlternate.put("Berkano","Руна Беркана");
        englishToRuAlternate.put("Ehwaz", "Руна Эваз");
        englishToRuAlternate.put("Mannaz","Руна Манназ");
        englishToRuAlternate.put("Laguz","Руна Лагуз");
        englishToRuAlternate.put("Ingwaz","Руна Ингуз");
        englishToRuAlternate.put("Dagaz","Руна Дагаз");
        englishToRuAlternate.put("Othala","Руна Одал");
        englishToRuAlternate.put("Odin","Руна Один");
    }

    /**
     * Returns null for any title outside the 25 keys, since HashMap.get needs an exact match
     * including case and spacing.
     */
    public static String toEnglishRune(String runeName) {
        return ruNamesEnglish.get(runeName);
    }

    /**
     * Same lookup against the alternate spellings, for example "Руна Эйваз" gives "Ihwa" here
     * instead of "Eihwaz".
     */
    public static String toAlternateRune(String runeName) {
        return ruNamesAlternate.get(runeName);
    }

    /**
     * Reads the key that the three setters and initLanguage write.
     */
    public static String getLanguage(Context context) {
        return Preferences.getString(context, "LANGUAGE");
    }

    /**
     * Each setter stores its code first and then applies it, so the given context switches
     * immediately rather than on its next recreation.
     */
    public static void setLanguageEnglish(Context context) {
        Preferences.putString(context, "LANGUAGE", "en");
        applyLanguage(context);
    }

    public static void setLanguageGerman(Context context) {
        Preferences.putString(context, "LANGUAGE", "de");
        applyLanguage(context);
    }

    /**
     * For a device language of ru, uk, be or kk, this stores "ru" without calling applyLanguage
     * and shows no dialog. Any other language opens LanguageDialog flagged as coming from
     * MainActivity, so context must be a MainActivity. In that case nothing is stored until the
     * user presses OK.
     */
    public static void initLanguage(Context context) {
        String lang = Locale.getDefault().getLanguage(); //ru, de, en
        if(lang.contentEquals("ru")||lang.contentEquals("uk")||lang.contentEquals("be")||lang.contentEquals("kk")) {
            Preferences.putString(context, "LANGUAGE", "ru");
        } else {
            final LanguageDialog languageDialog = new LanguageDialog(context, true);
            languageDialog.show();
        }
    }

    public static void setLanguageRussian(Context context) {
        Preferences.putString(context, "LANGUAGE", "ru");
        applyLanguage(context);
    }

    /**
     * Builds a Locale from the stored code, makes it the process-wide default and updates this
     * context's Resources, so strings loaded afterwards through it use that language. For example,
     * a stored "GR" is lowercased to "gr", rewritten to "de" and yields a German locale.
     */
    public static void applyLanguage(Context context) {

        String lang = getLanguage(context).toLowerCase();
        // "gr" is stored for German as well
        if (lang.equals("gr"))
            lang = "de";

        Locale locale = new Locale(lang.toLowerCase());


        Locale.setDefault(locale);
        // The new Configuration carries only the locale; it is applied together with the current
        // display metrics of the same Resources.
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

}
