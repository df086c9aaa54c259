/*
 * Robolectric tests of app start-up and analytics. The launcher intent must open the splash
 * screen, which starts the root shell, then finishes and starts the compare screen. Each analytics
 * call on the application must write exactly one hit under the global_tracker log tag. Background
 * work runs inline, so both tests can read the results right after their calls.
 */
package tuba.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tuba.tools.hexfull.R;
import tuba.tools.shell.RootHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void runBackgroundWorkAtOnce() {
        // Every BackgroundExecutor task now runs on the calling thread, so the splash's shell
        // start has finished before the assertions run.
        BackgroundExecutor.setExecutor(Runnable::run);
    }

    @Test
    public void splashStartsShellAndOpensCompareScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HexSplash_.class.getName(), launch.getComponent().getClassName());
        HexSplash_ splash = Robolectric.buildActivity(HexSplash_.class, launch).setup().get();
        // Drains the messages posted to the main looper during setup, so whatever the splash
        // posted is done before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(splash.getString(R.string.starting_shell), ((TextView) splash.findViewById(R.id.process_text)).getText().toString());
        assertTrue(RootHelper.getInstance().isHasTerminal());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HexDiffActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void analyticsCallsReachTheTracker() {
        HexApp app = HexApp_.getInstance();
        app.sendScreen("Files");
        app.sendEvent("file", "open", "a.bin");
        app.sendException(new IOException("disk gone"));
        app.sendTiming("diff", "build", "small", 42);
        // A null label: the fifth hit must then carry no label field at all.
        app.sendTiming("diff", "build", null, 7);

        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("global_tracker")) {
            hits.add(item.msg);
        }
        // Exactly one log line per call, in call order, so hits.get(i) matches the i-th send.
        assertEquals(5, hits.size());
        assertTrue(hits.get(0), hits.get(0).contains("screen=Files") && hits.get(0).contains("screenview"));
        assertTrue(hits.get(1), hits.get(1).contains("category=file") && hits.get(1).contains("action=open") && hits.get(1).contains("label=a.bin"));
        assertTrue(hits.get(2), hits.get(2).contains("IOException: disk gone") && hits.get(2).contains("fatal=false"));
        assertTrue(hits.get(3), hits.get(3).contains("time=42") && hits.get(3).contains("name=build") && hits.get(3).contains("label=small"));
        assertFalse(hits.get(4), hits.get(4).contains("label="));
    }
}
