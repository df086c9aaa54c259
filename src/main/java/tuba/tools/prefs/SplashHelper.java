/*
 * Typed access to the two saved settings: the chooser's last directory and the root switch.
 */
package tuba.tools.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Reads the app's default shared preferences, the same ones the settings screen writes.
 */
public final class SplashHelper extends SharedPreferencesHelper {

    public SplashHelper(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * The directory the file list showed last; empty until one is shown.
     */
    public StringPrefField lastPath() {
        return stringField("lastPath", "");
    }

    public BooleanPrefField rootAccess() {
        // The key is the one the settings screen's root switch uses, so the splash reads what it
        // saved; with nothing saved the shell is plain sh.
        return booleanField("root_access", false);
    }
}
