/*
 * Background task that starts the shell terminal with root enabled or disabled. From construction
 * until completion the "root_access" preference is disabled and the toolbar spinner is visible.
 * The result comes back as an IOException, or null on success. On failure the checkbox is
 * unchecked and a toast shows the message. On success the stored last path is reset to "/".
 */
package tuba.tools.fragments;

import android.os.AsyncTask;
import android.preference.CheckBoxPreference;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.IOException;

import tuba.tools.hexfull.R;
import tuba.tools.shell.RootHelper;

class ShellStartTask extends AsyncTask<Void, Void, IOException> {
    final BaseSettingsFragment owner;
    private AppCompatActivity activity;
    private boolean enable;

    /**
     * Changes the UI in the constructor, so the task has to be created on the main thread.
     */
    public ShellStartTask(final BaseSettingsFragment settingsFragment, AppCompatActivity activity, boolean enableShell) {
        this.owner = settingsFragment;
        this.activity = activity;
        this.enable = enableShell;
        this.owner.getPreferenceContainer().findPreference("root_access").setEnabled(false);
        this.activity.setSupportProgressBarIndeterminateVisibility(true);
    }

    @Override
    protected IOException doInBackground(Void... voids) {
        IOException exception = null;
        try {
            RootHelper.getInstance().startTerminal(owner.getActivity(), enable);
        } catch (IOException e) {
            exception = e;
        } catch (Throwable t) {
            // Any other throwable is wrapped, so onPostExecute deals with a single type and the
            // task itself does not fail.
            exception = new IOException(t.getMessage());
        }
        return exception;
    }

    @Override
    protected void onPostExecute(IOException e) {
        // When the activity is gone the preference is left disabled and nothing else changes.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.owner.getPreferenceContainer().findPreference("root_access").setEnabled(true);
        this.activity.setSupportProgressBarIndeterminateVisibility(false);
        if (e != null) {
            ((CheckBoxPreference) this.owner.getPreferenceContainer().findPreference("root_access")).setChecked(false);
            Toast.makeText(this.activity, this.activity.getString(R.string.cant_change_shell)
                    + " : " + e.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            // The file chooser reads this value on start, so the next listing begins at the root.
            this.owner.preferences.lastPath().put("/");
        }
    }
}
