package fs.songs.penguin_guess.utils;

import android.content.Context;
import android.content.SharedPreferences;

import fs.songs.penguin_guess.App;

/**
 * A named preferences file of the app, holding strings.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    private PreferenceStore(String name) {
        preferences = App.instance.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(String name) {
        return new PreferenceStore(name);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when there is none.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
