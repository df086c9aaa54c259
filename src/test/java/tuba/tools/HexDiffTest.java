/*
 * Robolectric tests of the compare screen and of the diff behind it, under native graphics mode.
 * compare answers the two file pickers the screen starts, after which each table shows hex rows of
 * eight bytes with an address and a text column, and differing bytes are coloured. Other tests
 * check three things. DiffTask's blocks, replayed through DiffTableAdapter over the first file,
 * must rebuild the second. Zoom and scroll in one table must be followed by the other. Blocks must
 * survive being written to bytes and read back. Background and AsyncTask work run inline.
 */
package tuba.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tuba.tools.core.DiffException;
import tuba.tools.fragments.ProgressDialogFragment;
import tuba.tools.hexfull.R;
import tuba.tools.patch.ChangeBlock;
import tuba.tools.patch.DiffTableAdapter;
import tuba.tools.patch.DiffTask;
import tuba.tools.patch.RemoveBlock;
import tuba.tools.patch.ReplaceBlock;
import tuba.tools.ui.HexView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HexDiffTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void runBackgroundWorkAtOnce() {
        // Both kinds of background work run on the caller's thread, so a diff is done by the time
        // the pick that started it returns.
        BackgroundExecutor.setExecutor(Runnable::run);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File file(TemporaryFolder tmp, String name, String content) throws IOException {
        File file = tmp.newFile(name);
        // ISO-8859-1 maps each char below 256 to one byte of the same value, so the content string
        // gives the exact file bytes.
        Files.write(file.toPath(), content.getBytes("ISO-8859-1"));
        return file;
    }

    /**
     * Answers the picker that the screen started last, as the file chooser does; gives its intent.
     */
    static Intent pick(Activity activity, File file) {
        // getNextStartedActivity consumes the started intent, so each call answers the next picker
        // in turn.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("file_name", file.getPath()));
        idle();
        return intent;
    }

    static HexDiffActivity_ compare(File first, File second) {
        HexDiffActivity_ activity = Robolectric.buildActivity(HexDiffActivity_.class).setup().get();
        pick(activity, first);
        // The second pick starts the comparison; the first only leads on to the second picker.
        pick(activity, second);
        return activity;
    }

    /**
     * The rows that the table shows.
     */
    static List<String> rows(HexView table) {
        List<String> rows = new ArrayList<>();
        // A list keeps one child view per visible row, so only rows on screen are collected.
        for (int i = 0; i < table.getChildCount(); i++)
            rows.add(((TextView) table.getChildAt(i)).getText().toString());
        return rows;
    }

    /**
     * The characters of a row that carry a mark of the given kind.
     */
    static String marked(HexView table, int row, Class<?> kind) {
        Spanned text = (Spanned) ((TextView) table.getChildAt(row)).getText();
        StringBuilder marked = new StringBuilder();
        // Appends each span's covered text in getSpans order, so several spans on one row
        // concatenate, as in "61a62b".
        for (Object span : text.getSpans(0, text.length(), kind))
            marked.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
        return marked.toString();
    }

    /**
     * The characters of a row that are drawn in the changed bytes' colour.
     */
    private static String changed(HexView table, int row) {
        return marked(table, row, ForegroundColorSpan.class);
    }

    @Test
    public void comparesTwoPickedFiles() throws Exception {
        File first = file(tmp, "first.bin", "Hello, world! 0123456789");
        File second = file(tmp, "second.bin", "Hello, WORLD! 0123456789ab");
        HexDiffActivity_ activity = Robolectric.buildActivity(HexDiffActivity_.class).setup().get();

        Intent firstPick = pick(activity, first);
        assertEquals(HexFileBrowseActivity_.class.getName(), firstPick.getComponent().getClassName());
        // Each picker gets its own request code: 1 for the first file, 2 for the second.
        assertEquals(1, firstPick.getIntExtra("code", 0));
        assertEquals(activity.getString(R.string.select_first_file), firstPick.getStringExtra("title"));
        Intent secondPick = pick(activity, second);
        assertEquals(2, secondPick.getIntExtra("code", 0));
        assertEquals(activity.getString(R.string.select_second_file), secondPick.getStringExtra("title"));
        // The second picker offers the first file's name as its default.
        assertEquals("first.bin", secondPick.getStringExtra("fileName"));

        HexView original = activity.originalTable.getHexView();
        HexView modified = activity.modifiedTable.getHexView();
        // 24 bytes fill three rows of eight, and the addresses are eight-digit hex offsets, so the
        // third row starts at 00000010 (16).
        assertEquals(Arrays.asList(
                "00000000  48 65 6C 6C 6F 2C 20 77  Hello, w",
                "00000008  6F 72 6C 64 21 20 30 31  orld! 01",
                "00000010  32 33 34 35 36 37 38 39  23456789"), rows(original));
        assertEquals(Arrays.asList(
                "00000000  48 65 6C 6C 6F 2C 20 57  Hello, W",
                "00000008  4F 52 4C 44 21 20 30 31  ORLD! 01",
                "00000010  32 33 34 35 36 37 38 39  23456789",
                "00000018  61 62                    ab"), rows(modified));
        // Marked text joins a byte's hex pair and its character, e.g. 77 then w for offset 7
        // against 57 then W.
        assertEquals("77w", changed(original, 0));
        assertEquals("57W", changed(modified, 0));
        // The two bytes only the second file has are marked too, while the equal third row has
        // none.
        assertEquals("61a62b", changed(modified, 3));
        assertEquals("", changed(modified, 2));

        // No progress dialog is left once the diff is done.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
        assertFalse(activity.isFinishing());
    }

    private byte[] applied(File first, ArrayList blocks) throws IOException {
        // Builds the patched view of first and copies it byte by byte, so its length and content
        // can be compared with the target file.
        DiffTableAdapter table = new DiffTableAdapter(first, blocks, false);
        byte[] bytes = new byte[table.length()];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = table.byteAt(i);
        return bytes;
    }

    @Test
    public void diffTurnsTheFirstFileIntoTheSecond() throws Exception {
        File first = file(tmp, "first", "abcdefgh");
        File changed = file(tmp, "changed", "aXYdeZgh");
        File longer = file(tmp, "longer", "abcdefghij");
        File shorter = file(tmp, "shorter", "abcdeQ");

        ArrayList<ChangeBlock> blocks = new DiffTask(first, changed).buildDiff();
        // abcdefgh and aXYdeZgh differ at offsets 1-2 and 5, giving two blocks; the first runs
        // from start 1 to end 3, so end is exclusive.
        assertEquals(2, blocks.size());
        assertEquals(1, blocks.get(0).getStart());
        assertEquals(3, blocks.get(0).getEnd());
        assertEquals(5, blocks.get(1).getStart());
        assertArrayEquals(Files.readAllBytes(changed.toPath()), applied(first, blocks));

        blocks = new DiffTask(first, longer).buildDiff();
        assertEquals(1, blocks.size());
        // Bytes past the end of first form one block from 8 to 10, the length of longer.
        assertEquals(8, blocks.get(0).getStart());
        assertEquals(10, blocks.get(0).getEnd());
        assertArrayEquals(Files.readAllBytes(longer.toPath()), applied(first, blocks));

        blocks = new DiffTask(first, shorter).buildDiff();
        assertEquals(2, blocks.size());
        // abcdeQ replaces offset 5 (f with Q) and drops offsets 6 and 7 (g, h), so a RemoveBlock
        // spans 6 to end 8.
        assertTrue(blocks.get(0) instanceof ReplaceBlock);
        assertTrue(blocks.get(1) instanceof RemoveBlock);
        assertEquals(6, blocks.get(1).getStart());
        assertEquals(8, blocks.get(1).getEnd());
        assertArrayEquals(Files.readAllBytes(shorter.toPath()), applied(first, blocks));

        File missing = new File(tmp.getRoot(), "missing");
        try {
            new DiffTask(first, missing).buildDiff();
            fail();
        } catch (DiffException e) {
            // A file that can't be read raises DiffException, and its message names the file's
            // path.
            assertTrue(e.getMessage(), e.getMessage().contains(missing.getPath()));
        }
    }

    /**
     * A two-finger gesture whose finger gap grows from fromSpan to toSpan in 20-pixel steps; e.g.
     * 180 to 300 sends moves at 180, 200, ..., 300.
     */
    private static void pinch(View view, int fromSpan, int toSpan) {
        touch(view, MotionEvent.ACTION_DOWN, fromSpan);
        // The second finger goes down at pointer index 1, which is encoded in the action's index
        // bits.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, fromSpan);
        for (int span = fromSpan; span <= toSpan; span += 20)
            touch(view, MotionEvent.ACTION_MOVE, span);
        touch(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, toSpan);
    }

    /**
     * One finger at x 10, the other span pixels to its right (none before ACTION_POINTER_DOWN).
     */
    private static void touch(View view, int action, int span) {
        // ACTION_DOWN is the only action sent with one pointer; all later ones carry both fingers.
        int fingers = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + i * span;
            coords[i].y = 20;
        }
        // Down and event times are 0, meta and button state 0, x and y precision 1, and device,
        // edge, source and flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void tablesFollowEachOther() throws Exception {
        File file = file(tmp, "file", "Hello, world! 0123456789");
        // The same file is on both sides, so the two tables' rows can be compared one to one.
        HexDiffActivity_ activity = compare(file, file);
        HexView original = activity.originalTable.getHexView();
        HexView modified = activity.modifiedTable.getHexView();

        // Two fingers on the table move apart: bigger bytes, fewer to a row.
        pinch(original, 180, 300);
        idle();
        String top = rows(original).get(0);
        assertTrue(top, top.length() < "00000000  48 65 6C 6C 6F 2C 20 77  Hello, w".length());
        // The other table took on the same zoom.
        assertEquals(top, rows(modified).get(0));
        // One column set on the modified table is followed by the original, giving one byte per
        // row.
        modified.setZoomColumns(1);
        idle();
        assertEquals("00000000  48  H", rows(original).get(0));

        // The distance from one row's top to the next.
        int row = original.getChildAt(1).getTop() - original.getChildAt(0).getTop();
        original.scrollListBy(3 * row);
        idle();
        // With one byte per row, scrolling three rows puts row 3 first, and the other table
        // follows to address 00000003.
        assertEquals(3, original.getFirstVisiblePosition());
        assertEquals("00000003  6C  l", rows(modified).get(0));

        // Scrolling the modified table moves the original too, from row 3 by two rows to 5, the
        // comma.
        modified.scrollListBy(2 * row);
        idle();
        assertEquals("00000005  2C  ,", rows(original).get(0));
    }

    @Test
    public void blocksAreReadBackFromTheirBytes() throws Exception {
        byte[] bytes = new ReplaceBlock(5, new byte[]{1, 2, 3}, 8).toBytes();
        // toBytes begins with a one-byte type marker, which is checked here and then skipped,
        // because read takes the stream just after it.
        assertEquals(-13, bytes[0]);
        ReplaceBlock replace = ReplaceBlock.read(new ByteArrayInputStream(bytes, 1, bytes.length - 1));
        assertEquals(5, replace.getStart());
        assertEquals(8, replace.getEnd());
        assertEquals(8, replace.getUnchangedStart());
        // For this replace block, the end and the unchanged start are both 8, and the data length
        // is the three bytes given.
        assertEquals(3, replace.getDataLength());

        byte[] removeBytes = new RemoveBlock(4, 9, 9).toBytes();
        assertEquals(-14, removeBytes[0]);
        RemoveBlock remove = RemoveBlock.read(new ByteArrayInputStream(removeBytes, 1, removeBytes.length - 1));
        assertEquals(4, remove.getStart());
        assertEquals(9, remove.getEnd());
        assertEquals(9, remove.getUnchangedStart());

        // A stream that ends too early surfaces as EOFException rather than as a partial block.
        try {
            // The stream ends after one of the three data bytes.
            ReplaceBlock.read(new ByteArrayInputStream(bytes, 1, 13));
            fail();
        } catch (EOFException expected) {
        }
        // The size field (after the marker and the start) set to -1.
        Arrays.fill(bytes, 9, 13, (byte) -1);
        try {
            ReplaceBlock.read(new ByteArrayInputStream(bytes, 1, bytes.length - 1));
            fail();
        } catch (IOException e) {
            // A negative size is rejected, with the value that was read given in the message.
            assertEquals("Invalid data size: -1", e.getMessage());
        }
    }
}
