/*
 * A splash screen whose background load starts the app's one shell and then moves on to the
 * compare screen, whatever the outcome of the start.
 */
package tuba.tools;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import tuba.tools.hexfull.R;
import tuba.tools.prefs.SplashHelper;
import tuba.tools.shell.RootHelper;
import tuba.tools.ui.BaseActivity;

/**
 * Starts the shell with the saved root setting, then opens the file compare screen. HexSplash_
 * runs loadData in the background and posts the other calls to the main thread.
 */
public class HexSplash extends BaseActivity {
    SplashHelper splashHelper;
    TextView processText;

    void loadData() {
        showMessage(getString(R.string.starting_shell));
        try {
            RootHelper.getInstance().startTerminal(this, splashHelper.rootAccess().get());
        } catch (IOException e) {
            // A failed start is only reported; the compare screen still opens, with no shell
            // running.
            showError(e.getMessage());
        }
        dismissSplash();
    }

    void showMessage(String message) {
        processText.setText(message);
    }

    void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    void dismissSplash() {
        startActivity(new Intent(this, HexDiffActivity_.class));
        // Finishing takes the splash off the back stack, so Back from the compare screen doesn't
        // return to it.
        finish();
    }
}
