/*
 * Reads and writes values in private shared-preferences files, named by the caller and opened
 * through the application context on every call. Writes use apply, so the disk write is
 * asynchronous while a read straight afterwards already sees the new value.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannevel.box.BaseApplication;

/** Shared preferences by file and key. */
public class PrefsUtils {

    /**
     * The file is looked up again on every call rather than held in a field.
     */
    private static SharedPreferences prefs(String file) {
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, String key, String def) {
        return prefs(file).getString(key, def);
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return prefs(file).getBoolean(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String file, String key, int def) {
        return prefs(file).getInt(key, def);
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static void remove(String file, String key) {
        prefs(file).edit().remove(key).apply();
    }
}
