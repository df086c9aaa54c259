/*
 * Turns each edit of the value field into bytes and writes them at the hex view's cursor, reading
 * the fragment's mode buttons and charset anew on every change.
 */
package tuba.tools.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes the typed value at the cursor as the mode buttons say. Text that doesn't read in the
 * mode writes nothing.
 */
class EditTextWatcher implements TextWatcher {
    private final HexTableFragment fragment;
    private final TextView view;

    EditTextWatcher(HexTableFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = view.getText().toString();
        byte[] bytes;
        if (fragment.asciiButton.isChecked()) {
            // Ascii mode writes every byte of the text, whatever the capacity; the view drops
            // bytes past the file's end.
            bytes = text.getBytes(fragment.charset);
        } else {
            long value;
            try {
                // Empty text or a value beyond a long throws here, so nothing is written.
                value = Long.parseLong(text, fragment.hexButton.isChecked() ? 16 : 10);
            } catch (NumberFormatException e) {
                return;
            }
            ByteBuffer buffer = ByteBuffer.allocate(fragment.capacity())
                    .order(fragment.leButton.isChecked() ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
            // The casts keep the low bytes: hex 1FF in byte mode writes FF, and hex 1234 as a
            // little-endian short writes 34 12.
            if (buffer.capacity() == 1)
                buffer.put((byte) value);
            else if (buffer.capacity() == 2)
                buffer.putShort((short) value);
            else
                buffer.putInt((int) value);
            bytes = buffer.array();
        }
        fragment.getHexView().write(bytes);
    }
}
