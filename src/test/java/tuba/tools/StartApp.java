/*
 * Finds the launcher activity through the package's launch intent and builds it. It then
 * alternates short sleeps with main looper idles until the splash finishes, and follows the intent
 * the splash started to the next screen. Finally it reads the intent that screen started without
 * launching it.
 */
package tuba.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tuba.tools.hexfull.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app under Robolectric as Android would, the launcher activity that the
 * manifest names inside HexApp_, and prints what the screens show. Run it with
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and open then fails with a
        // NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = open(launch);
        // The splash works on a background thread and posts its steps to the main thread.
        for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
            // The sleep lets the splash's background thread make progress before idle runs what it
            // posted. The loop gives up after 1000 rounds of 10 ms, about ten seconds, and if the
            // splash has started nothing by then, open receives null and fails.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Splash shows: " + ((TextView) splash.findViewById(R.id.process_text)).getText());
        // getNextStartedActivity takes the recorded intent off the shadow's queue instead of
        // launching it, so open builds the activity itself.
        AppCompatActivity screen = (AppCompatActivity) open(shadowOf(splash).getNextStartedActivity());
        System.out.println("Then opens: " + screen.getSupportActionBar().getTitle());
        System.out.println("Which asks: " + shadowOf(screen).getNextStartedActivity().getStringExtra("title"));
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Only explicit intents work here, because an intent without a component makes
        // getComponent() return null.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
