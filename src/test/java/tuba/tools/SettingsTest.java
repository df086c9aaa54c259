/*
 * Runs the settings screen under Robolectric and checks what ticking the root access preference
 * does. Background work runs inline and posted steps wait for the main looper. The test then
 * checks that the checkbox is disabled until the looper is idled, and afterwards that it is
 * enabled and ticked, the setting is stored, the saved last path is reset to "/" and the root
 * helper reports a terminal.
 */
package tuba.tools;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tuba.tools.prefs.SplashHelper;
import tuba.tools.shell.RootHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingsTest {

    @Test
    public void tickingRootAccessRestartsTheShell() {
        // AsyncTask background steps now run on the calling thread, so nothing has to be waited
        // for off the main thread, while their posted results still queue on the paused main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SplashHelper preferences = new SplashHelper(activity);
        // Seeds a path other than "/" so the final check shows that the toggle rewrote it.
        preferences.lastPath().put("/tmp");
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // The click below hits list position 0, so this preference must be the first row for the
        // test to tick it.
        CheckBoxPreference rootAccess = (CheckBoxPreference) fragment.findPreference("root_access");

        ((ListView) fragment.getView().findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        // Checked before idling: at this point the posted steps have not run yet.
        assertFalse(rootAccess.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(rootAccess.isEnabled());
        assertTrue(rootAccess.isChecked());
        assertTrue(preferences.rootAccess().get());
        assertEquals("/", preferences.lastPath().get());
        assertTrue(RootHelper.getInstance().isHasTerminal());
    }
}
