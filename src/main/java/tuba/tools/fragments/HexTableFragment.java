/*
 * One hex table with its edit widgets; the listener classes call in to move the cursor, write
 * values and fold the edit block. showCursor keeps the address and range fields in step with the
 * cursor and the capacity.
 */
package tuba.tools.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.nio.charset.Charset;

import tuba.tools.HexApp;
import tuba.tools.prefs.SplashHelper;
import tuba.tools.ui.HexTable;
import tuba.tools.ui.HexView;

/**
 * A hex table with an edit block: a cursor byte moved by the byte buttons, and a field whose
 * value is written at the cursor as the mode buttons say. HexTableFragment_ binds the views.
 */
public class HexTableFragment extends Fragment {
    SplashHelper preferences;
    HexApp app;

    View editBlock;
    View wrapButton;
    View selectionBasement;
    HexTable hexTable;
    HexView hexView;
    ViewPager pager;
    EditText addressTextView;
    EditText selectFrom;
    EditText selectTo;
    EditText editField;
    ImageView backByteButton;
    ImageView forwardByteButton;
    RadioGroup editModeSelector;
    RadioGroup capacityModeSelector;
    RadioGroup endianModeSelector;
    RadioButton hexButton;
    RadioButton decButton;
    RadioButton asciiButton;
    RadioButton byteButton;
    RadioButton shortButton;
    RadioButton intButton;
    RadioButton leButton;
    RadioButton beButton;

    /**
     * Used by the text column and by text typed in ascii mode.
     */
    Charset charset = Charset.forName("US-ASCII");

    public HexView getHexView() {
        return hexView;
    }

    /**
     * The mode buttons' defaults (hex, byte, little endian) are checked in the layout.
     */
    void initViews() {
        pager.setAdapter(new TabPagerAdapter(this));
        // The shown range's end depends on the capacity, so a change of it redraws the fields.
        capacityModeSelector.setOnCheckedChangeListener((group, checkedId) -> showCursor());
        showCursor();
    }

    public void applyCharset(String charsetName) {
        // An unknown name throws here before anything changes; otherwise the field, which
        // EditTextWatcher uses for ascii input, and the view get the same charset.
        charset = Charset.forName(charsetName);
        hexView.setCharset(charset);
    }

    /**
     * The bytes that a value at the cursor covers.
     */
    int capacity() {
        // Any state other than byte or short counts as int, four bytes.
        return byteButton.isChecked() ? 1 : shortButton.isChecked() ? 2 : 4;
    }

    /**
     * Moves the cursor by delta bytes, staying within the file.
     */
    void moveCursor(int delta) {
        // For example, with 100 bytes and the cursor at 99, +1 gives min(99, 100) = 99; with no
        // file the length is 0 and the cursor lands on 0.
        hexView.setCursor(Math.max(0, Math.min(hexView.length() - 1, hexView.getCursor() + delta)));
        showCursor();
    }

    void showCursor() {
        int cursor = hexView.getCursor();
        addressTextView.setText(String.format("%08X", cursor));
        selectFrom.setText(String.format("%08X", cursor));
        // The range is inclusive: cursor 0x10 as a short shows 00000010 to 00000011.
        selectTo.setText(String.format("%08X", cursor + capacity() - 1));
    }
}
