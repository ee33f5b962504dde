/*
 * Keeps one process-wide instance that parses three JSON assets into memory on open and answers
 * lookups by rune name for each language. Each lookup returns the rune's fields as a string map
 * wrapped in RuneDescriptions. Lookups read the objects from the last open, so open must run first
 * and again after close. An asset that cannot be read or parsed stops open with an
 * IllegalStateException.
 */
package app.storage;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

import app.runes.RuneDescriptions;

/** Rune texts in Russian, English and German, read from the runes_ru/en/de.json assets. */
public class RuneTextRepository {

    /**
     * Created once under the class lock in getInstance and shared by every caller.
     */
    private static RuneTextRepository instance;

    private Context context;
    private JSONObject russian;
    private JSONObject english;
    private JSONObject german;

    private RuneTextRepository(Context context) {
        // The application context is kept so the long-lived instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized RuneTextRepository getInstance(Context context) {
        // Later calls ignore their context argument and return the instance made first.
        if (instance == null) {
            instance = new RuneTextRepository(context);
        }
        return instance;
    }

    public void open() {
        // Files load in this order, so if one fails, the files read before it stay loaded.
        russian = read("runes_ru.json");
        english = read("runes_en.json");
        german = read("runes_de.json");
    }

    public void close() {
        russian = null;
        english = null;
        german = null;
    }

    public RuneDescriptions getRussianDescriptions(String russianName) {
        return describe(russian, russianName);
    }

    public RuneDescriptions getEnglishDescriptions(String englishName) {
        return describe(english, englishName);
    }

    public RuneDescriptions getGermanDescriptions(String germanName) {
        return describe(german, germanName);
    }

    /** An unknown name gives an empty RuneDescriptions. */
    private RuneDescriptions describe(JSONObject texts, String name) {
        HashMap<String, String> data = new HashMap<>();
        // optJSONObject returns null both for a missing name and for a value that is not an
        // object, and both give an empty map.
        JSONObject rune = texts.optJSONObject(name);
        if (rune != null) {
            Iterator<String> keys = rune.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values are stored as text, so a nested array or object becomes its JSON string.
                data.put(key, rune.optString(key));
            }
        }
        return new RuneDescriptions(data);
    }

    private JSONObject read(String fileName) {
        // Try-with-resources closes the asset stream even when reading or parsing throws.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until end of stream, so the whole asset is in memory before
            // parsing.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The bytes are decoded as UTF-8, so non-ASCII text in the assets stays intact.
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // Checked I/O and JSON errors become one unchecked exception that names the file.
            throw new IllegalStateException("Cannot read " + fileName, e);
        }
    }
}
