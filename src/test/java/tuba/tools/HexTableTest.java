/*
 * Robolectric tests of one hex table's edit panel on a ten-byte file: cursor moves, values written
 * at the cursor in the chosen format, text that doesn't parse, and folding the edit block. The
 * helpers look up views in the first table's fragment and drain the main looper after each click
 * or edit.
 */
package tuba.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import tuba.tools.hexfull.R;
import tuba.tools.ui.HexView;

/**
 * The first table of a compare screen that shows a file against itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HexTableTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HexDiffActivity_ activity;
    private HexView hexView;

    @Before
    public void openTable() throws Exception {
        BackgroundExecutor.setExecutor(Runnable::run);
        File file = HexDiffTest.file(tmp, "file.bin", "ABCDEFGH12");
        activity = HexDiffTest.compare(file, file);
        hexView = activity.originalTable.getHexView();
    }

    private View view(int id) {
        return activity.originalTable.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        HexDiffTest.idle();
    }

    private void type(String text) {
        ((TextView) view(R.id.edit_edit)).setText(text);
        HexDiffTest.idle();
    }

    private String firstRow() {
        return HexDiffTest.rows(hexView).get(0);
    }

    @Test
    public void typedValueIsWrittenAtTheCursor() {
        click(R.id.backByteButton);
        assertEquals("00000000", text(R.id.address_text_view));
        for (int i = 0; i < 12; i++)
            click(R.id.forwardByteButton);
        // Twelve steps forward from 0 stop at 9, the last of the ten bytes.
        assertEquals("00000009", text(R.id.address_text_view));
        for (int i = 0; i < 7; i++)
            click(R.id.backByteButton);
        assertEquals("00000002", text(R.id.address_text_view));
        assertEquals("00000002", text(R.id.select_from));
        // A fresh cursor selects just one byte, so both ends of the selection show the cursor
        // address.
        assertEquals("00000002", text(R.id.select_to));

        type("7a");
        assertEquals("00000000  41 42 7A 44 45 46 47 48  ABzDEFGH", firstRow());
        // 7A overwrites C at offset 2, and the written byte is highlighted in both its hex and its
        // character.
        assertEquals("7Az", HexDiffTest.marked(hexView, 0, BackgroundColorSpan.class));
    }

    @Test
    public void valueIsWrittenAsTheModeButtonsSay() {
        ViewPager pager = (ViewPager) view(R.id.pager);
        pager.setCurrentItem(1, false);
        HexDiffTest.idle();
        assertEquals(view(R.id.settings_page).getLeft(), pager.getScrollX());

        // hex, little endian by default
        click(R.id.button_int);
        // Int mode widens the selection to four bytes, 0 to 3.
        assertEquals("00000003", text(R.id.select_to));
        type("A1B2C3D4");
        // Little endian stores A1B2C3D4 low byte first, as D4 C3 B2 A1 over bytes 0-3.
        assertTrue(firstRow(), firstRow().startsWith("00000000  D4 C3 B2 A1 45"));

        click(R.id.button_dec);
        click(R.id.button_short);
        click(R.id.button_be);
        assertEquals("00000001", text(R.id.select_to));
        type("258");
        // Decimal 258 is 0x0102, so as a big-endian short it writes 01 02 over bytes 0-1 and
        // leaves B2 A1.
        assertTrue(firstRow(), firstRow().startsWith("00000000  01 02 B2 A1 45"));

        click(R.id.button_byte);
        type("255");
        assertTrue(firstRow(), firstRow().startsWith("00000000  FF 02 B2 A1 45"));

        click(R.id.button_ascii);
        activity.originalTable.applyCharset("ISO-8859-1");
        HexDiffTest.idle();
        type("\u00e9!");
        // With ISO-8859-1, é and ! are written as one byte each, E9 and 21.
        assertEquals("00000000  E9 21 B2 A1 45 46 47 48  \u00e9!\u00b2\u00a1EFGH", firstRow());
    }

    @Test
    public void textThatDoesNotReadWritesNothing() {
        type("zz");
        click(R.id.button_dec);
        type("1f");
        // zz isn't hex and 1f isn't decimal, so both edits leave the row as it was.
        assertEquals("00000000  41 42 43 44 45 46 47 48  ABCDEFGH", firstRow());
    }

    @Test
    public void wrapButtonFoldsTheEditBlock() {
        int height = hexView.getHeight();
        click(R.id.wrap_button);
        assertEquals(View.GONE, view(R.id.edit_block).getVisibility());
        // Hiding the edit block gives its height to the table, and showing it again restores the
        // exact height.
        assertTrue(hexView.getHeight() > height);
        click(R.id.wrap_button);
        assertEquals(View.VISIBLE, view(R.id.edit_block).getVisibility());
        assertEquals(height, hexView.getHeight());
    }
}
