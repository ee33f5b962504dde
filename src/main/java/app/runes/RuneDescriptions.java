/*
 * Turns a map of raw key-to-text pairs into a map of titled entries, keeping only the keys it
 * recognizes. The constructor passes each input pair to addEntry, which matches the key against a
 * fixed list and stores an Entry under the same key, pairing the text with a fixed display title.
 * Titles come in Russian, German and English groups, chosen by the key's naming pattern.
 * getEntries hands out the built map itself, so callers and this object share one instance.
 */
package app.runes;

import java.util.HashMap;
import java.util.Map;

public class RuneDescriptions {

    /**
     * Filled once by the constructor; uses the same key strings as the input map and holds only
     * keys that addEntry matches.
     */
    private Map<String, Entry> entries;

    /**
     * The input and its keys must be non-null, since keySet is iterated and addEntry calls
     * key.equals; a null value is stored unchanged. Empty input gives an empty map. Example:
     * {"name": "Fehu", "foo": "x"} yields the single entry "name" -> ("Rune", "Fehu"), and "foo"
     * is dropped.
     */
    public RuneDescriptions(HashMap<String, String> descriptionsData) {
        entries = new HashMap<>();
        for (String key : descriptionsData.keySet()){
            // Passing the target map explicitly lets addEntry write into the field just created.
            addEntry(key, descriptionsData.get(key), entries);
        }
    }

    /**
     * Matching is exact and case-sensitive, and the first matching branch wins. Because map keys
     * are unique, each key is put at most once.
     */
    private void addEntry(String key, String value, Map<String, Entry> addTo){
        if (key.equals("meaning_scand")){
            // These titles contain \n, so they display across two lines.
            addTo.put("meaning_scand", new Entry("Основное значение - \nПрямое положение", value));
        }
        else if (key.equals("advice_scand")){
            addTo.put("advice_scand", new Entry("Совет руны", value));
        }
        else if (key.equals("work_scand")){
            addTo.put("work_scand", new Entry("Карьера - \nПрямое положение", value));
        }
        else if (key.equals("relations_scand")){
            addTo.put("relations_scand", new Entry("Любовь и отношения - \nПрямое положение", value));
        }
        else if (key.equals("second_name")){
            addTo.put("second_name", new Entry("Второе Имя", value));
        }
        else if (key.equals("work_scand_flipped")){
            addTo.put("work_scand_flipped", new Entry("Карьера - \nПеревёрнутое положение", value));
        }
        else if (key.equals("relations_scand_flipped")){
            addTo.put("relations_scand_flipped", new Entry("Любовь и отношения - \nПеревёрнутое положение", value));
        }
        else if (key.equals("meaning_scand_flipped")){
            addTo.put("meaning_scand_flipped", new Entry("Основное значение - \nПеревёрнутое положение", value));
        }
        else if (key.equals("name_scand")){
            addTo.put("name_scand", new Entry("Руна", value));
        }
        else if (key.equals("meaning_de")){
            // Keys ending in _de get German titles.
            addTo.put("meaning_de", new Entry("Bedeutung", value));
        }
        else if (key.equals("work_de")){
            addTo.put("work_de", new Entry("Arbeit", value));
        }
        else if (key.equals("advice_de")){
            addTo.put("advice_de", new Entry("Ratschlag", value));
        }
        else if (key.equals("love_de")){
            addTo.put("love_de", new Entry("Liebe", value));
        }
        else if (key.equals("second_name_de")){
            addTo.put("second_name_de", new Entry("andere Bezeichnung", value));
        }
        else if (key.equals("work_flipped_de")){
            addTo.put("work_flipped_de", new Entry("Arbeit (umgedreht)", value));
        }
        else if (key.equals("love_upright_de")){
            addTo.put("love_upright_de", new Entry("Liebe (umgedreht)", value));
        }
        else if (key.equals("meaning_upright_de")){
            addTo.put("meaning_upright_de", new Entry("Bedeutung (umgedreht)", value));
        }
        else if (key.equals("name_de")){
            addTo.put("name_de", new Entry("Runen", value));
        }
        else if (key.equals("keysentence")){
            // Keys with no language suffix get English titles.
            addTo.put("keysentence", new Entry("Key Sentence", value));
        }
        else if (key.equals("keysentence_upright")){
            addTo.put("keysentence_upright", new Entry("Key Sentence - Inverted", value));
        }
        else if (key.equals("description")){
            addTo.put("description", new Entry("Description", value));
        }
        else if (key.equals("description_upright")){
            addTo.put("description_upright", new Entry("Description - Inverted", value));
        }
        else if (key.equals("rune_of_the_day")){
            addTo.put("rune_of_the_day", new Entry("Rune of the Day", value));
        }
        else if (key.equals("rune_of_the_day_upright")){
            addTo.put("rune_of_the_day_upright", new Entry("Rune of the Day - Inverted", value));
        }
        else if (key.equals("general_info")){
            addTo.put("general_info", new Entry("General", value));
        }
        else if (key.equals("love")){
            addTo.put("love", new Entry("Relationship", value));
        }
        else if (key.equals("love_upright")){
            addTo.put("love_upright", new Entry("Relationship - Inverted", value));
        }
        else if (key.equals("work")){
            addTo.put("work", new Entry("Work", value));
        }
        else if (key.equals("work_upright")){
            addTo.put("work_upright", new Entry("Work - Inverted", value));
        }
        else if (key.equals("name")) {
            // A key matching none of the branches falls through with no effect.
            addTo.put("name", new Entry("Rune", value));
        }
    }

    /**
     * Returns the mutable internal map, so changes made by a caller show up here too.
     */
    public Map<String, Entry> getEntries() {
        return entries;
    }

    /**
     * Non-static inner class, so each Entry keeps a reference to its enclosing RuneDescriptions.
     * Its constructor is package-private, so only code in app.runes can create one.
     */
    public class Entry {
        private String title;
        private String value;

        Entry(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
