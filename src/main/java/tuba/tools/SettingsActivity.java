/*
 * Shows the settings fragment full screen in the activity's content view.
 */
package tuba.tools;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import tuba.tools.fragments.SettingsFragment;

/**
 * Hosts the settings screen.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager brings the fragment back itself; adding it again
        // would stack two copies.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, SettingsFragment.newBuilder().build()).commit();
        }
    }
}
