/*
 * Reads and writes the default SharedPreferences by key and returns a fixed default when a key is
 * missing. String lists are stored as one JSON array string. Every write uses apply, which updates
 * memory at once and writes to disk in the background.
 */
package app.links;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Static access to the default SharedPreferences; a missing string reads as " ". */
public class Preferences {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, " ");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false, so an unset NO_ADS means ads are shown.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, which callers such as the font size dialog treat as the
        // smallest choice.
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The list is stored as a JSON array string, in order. */
    public static ArrayList<String> getList(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        // A null default separates an absent key from a stored empty array, though both end as an
        // empty list.
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Malformed JSON is not skipped; it surfaces to the caller as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return list;
    }

    public static void putList(Context context, String key, List<String> list) {
        // Replaces the whole stored array each time; for example, a list of a and b is stored as
        // the text ["a","b"].
        prefs(context).edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
