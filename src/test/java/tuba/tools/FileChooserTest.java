/*
 * Robolectric tests of the file chooser screen over a temporary tree: root holds directory sub
 * (with inner.bin), b.txt and a.bin. Each test seeds the remembered last path and launches the
 * screen with a request code, title and suggested file name. It then drives the list, the back
 * key, the add-item dialog and the search field, and reads the adapter's entries and the
 * activity's result. AsyncTask work runs inline, and the main looper is drained after each action.
 */
package tuba.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tuba.tools.fragments.FileChooserFragment;
import tuba.tools.hexfull.R;
import tuba.tools.prefs.SplashHelper;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File root;
    private SplashHelper prefs;
    private ActivityController<HexFileBrowseActivity_> controller;

    @Before
    public void setUp() throws Exception {
        // AsyncTask bodies run on the calling thread, so work the screen starts that way finishes
        // inside the call that triggered it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        root = tmp.newFolder("root");
        assertTrue(new File(root, "sub").mkdir());
        assertTrue(new File(root, "sub/inner.bin").createNewFile());
        assertTrue(new File(root, "b.txt").createNewFile());
        assertTrue(new File(root, "a.bin").createNewFile());
        prefs = new SplashHelper(RuntimeEnvironment.getApplication());
    }

    private HexFileBrowseActivity_ start(String dir) {
        // The chooser opens in the remembered last path, so storing dir here picks the starting
        // directory.
        prefs.lastPath().put(dir);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HexFileBrowseActivity_.class)
                .putExtra("code", 7).putExtra("title", "Pick").putExtra("fileName", "new.bin");
        controller = Robolectric.buildActivity(HexFileBrowseActivity_.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FileChooserFragment fragment(HexFileBrowseActivity_ activity) {
        return (FileChooserFragment) activity.getSupportFragmentManager().findFragmentByTag(FileChooserFragment.TAG);
    }

    private static List<String> names(HexFileBrowseActivity_ activity) {
        List<String> names = new ArrayList<>();
        // Entries are the adapter items' toString values, e.g. ".." for the parent.
        ListAdapter adapter = fragment(activity).getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).toString());
        }
        return names;
    }

    private static void tap(HexFileBrowseActivity_ activity, String name) {
        ListView list = fragment(activity).getListView();
        // indexOf gives -1 for a name that isn't listed, so callers pass only names that are
        // shown.
        int position = names(activity).indexOf(name);
        list.performItemClick(null, position, position);
        idle();
    }

    /** Opens the add item's dialog, fills it and presses OK. */
    private static void create(HexFileBrowseActivity_ activity, int radio, String name) {
        shadowOf(activity).clickMenuItem(R.id.add_item);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) dialog.findViewById(R.id.create_group)).check(radio);
        ((EditText) dialog.findViewById(R.id.file_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void picksAFileThroughDirectories() {
        HexFileBrowseActivity_ activity = start(root.getPath());
        assertEquals("Pick", activity.getSupportActionBar().getTitle());
        // The order is the parent entry, then directories, then files by name, although a.bin was
        // created after b.txt.
        assertEquals(Arrays.asList("..", "sub", "a.bin", "b.txt"), names(activity));
        TextView path = (TextView) activity.findViewById(R.id.path_view);
        // The path label is the current directory prefixed by " > ".
        assertEquals(" > " + root.getPath(), path.getText().toString());

        tap(activity, "sub");
        assertEquals(Arrays.asList("..", "inner.bin"), names(activity));
        // Entering a directory also stores it as the last path.
        assertEquals(new File(root, "sub").getPath(), prefs.lastPath().get());

        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("..", "sub", "a.bin", "b.txt"), names(activity));
        // Back inside the tree moves up one level instead of closing the screen.
        assertFalse(activity.isFinishing());

        tap(activity, "a.bin");
        // Tapping a file ends the screen with the intent's code (7) as the result code and the
        // file's full path in file_name.
        assertEquals(7, shadowOf(activity).getResultCode());
        assertEquals(new File(root, "a.bin").getPath(), shadowOf(activity).getResultIntent().getStringExtra("file_name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStillStopsAtTheStartAfterRotation() {
        HexFileBrowseActivity_ activity = start(root.getPath());
        tap(activity, "sub");
        // recreate() destroys and rebuilds the activity as a configuration change does, and the
        // new instance must keep both the current directory and the way back.
        activity = controller.recreate().get();
        idle();
        assertEquals(Arrays.asList("..", "inner.bin"), names(activity));

        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("..", "sub", "a.bin", "b.txt"), names(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void addItemMakesADirectoryOrReturnsANewName() {
        HexFileBrowseActivity_ activity = start(root.getPath());
        create(activity, R.id.dir_radio, "made");
        assertTrue(new File(root, "made").isDirectory());
        // The new directory shows at once, sorted among the directories ahead of sub.
        assertEquals(Arrays.asList("..", "made", "sub", "a.bin", "b.txt"), names(activity));

        // mkdir fails on an existing name; its message is shown.
        create(activity, R.id.dir_radio, "sub");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("File exists"));

        // The name offered comes from the fileName extra.
        shadowOf(activity).clickMenuItem(R.id.add_item);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("new.bin", ((EditText) dialog.findViewById(R.id.file_name)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK on the untouched dialog returns root and the offered name joined by a slash,
        // and closes the screen.
        assertEquals(root.getPath() + "/new.bin", shadowOf(activity).getResultIntent().getStringExtra("file_name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNameIsIgnored() {
        HexFileBrowseActivity_ activity = start(root.getPath());
        // Both modes are tried with an empty name, and neither may create, report or finish.
        create(activity, R.id.dir_radio, "");
        create(activity, R.id.file_radio, "");
        assertEquals(Arrays.asList("..", "sub", "a.bin", "b.txt"), names(activity));
        // No toast was shown in this test at all, not even an error.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchFiltersAndClosingShowsAll() throws InterruptedException {
        HexFileBrowseActivity_ activity = start(root.getPath());
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search_file_item);
        search.expandActionView();
        ((EditText) search.getActionView()).setText("b");
        // Only b.txt is left: a.bin, which holds a b but doesn't start with one, and the parent
        // entry are both dropped.
        awaitCount(activity, 1);
        assertEquals(Arrays.asList("b.txt"), names(activity));

        search.collapseActionView();
        // Collapsing the search clears the filter and brings back all four entries.
        awaitCount(activity, 4);
    }

    /** The filter runs on its own thread and posts its result to the main looper. */
    private static void awaitCount(HexFileBrowseActivity_ activity, int count) throws InterruptedException {
        // Up to 100 rounds of a 20 ms sleep and a looper drain, about two seconds in all, before
        // the final assert reports the count.
        for (int i = 0; i < 100 && fragment(activity).getListAdapter().getCount() != count; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(count, fragment(activity).getListAdapter().getCount());
    }

    @Test
    public void unreadableDirectoryIsReported() {
        HexFileBrowseActivity_ activity = start(root.getPath());
        tap(activity, "sub");
        // The directory that back returns to is gone, so it can't be listed.
        assertTrue(root.renameTo(new File(tmp.getRoot(), "moved")));
        activity.onBackPressed();
        idle();
        // Listing the missing parent fails with the cant_read_directory toast, and the screen
        // stays put: inner.bin is still listed and the stored last path is still sub.
        assertEquals(activity.getString(R.string.cant_read_directory), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("..", "inner.bin"), names(activity));
        assertEquals(new File(root, "sub").getPath(), prefs.lastPath().get());
    }
}
