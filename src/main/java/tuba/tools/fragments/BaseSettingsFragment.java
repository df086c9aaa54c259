/*
 * Loads the settings from XML and restarts the shell through ShellStartTask whenever the root
 * switch flips.
 */
package tuba.tools.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.AppCompatActivity;

import tuba.tools.hexfull.R;
import tuba.tools.prefs.SplashHelper;

/**
 * The settings screen. A change of the root switch restarts the shell with the new value.
 */
@SuppressWarnings("deprecation")
public class BaseSettingsFragment extends PreferenceFragment {
    SplashHelper preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        findPreference("root_access").setOnPreferenceChangeListener((preference, value) -> {
            // The new value is handed over because the listener runs before the preference stores
            // it.
            new ShellStartTask(this, (AppCompatActivity) getActivity(), (Boolean) value).execute();
            // Returning true lets the switch keep and save the new value.
            return true;
        });
    }

    PreferenceScreen getPreferenceContainer() {
        return getPreferenceScreen();
    }
}
